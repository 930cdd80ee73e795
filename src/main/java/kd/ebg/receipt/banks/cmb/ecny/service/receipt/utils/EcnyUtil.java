/*
 * Resolves the wallet core client number for an account. A value configured in BankBusinessConfig
 * is used as is. Otherwise the number is fetched from the bank through BusModUtil.getBusMod,
 * checked, and saved as account property cmb_cmp_clientId, so later calls find it configured.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.service.properties.ObjectPropertyService;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.banks.cmb.ecny.BankBusinessConfig;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * @Description: 公用方法
 */
public class EcnyUtil {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(EcnyUtil.class);

    public static String getClientId(String accNo) {
        String busMod = BankBusinessConfig.getcmb_cmp_clientId(accNo);
        if (StringUtils.isEmpty(busMod)) {
            logger.info("银企未维护数字钱包核心客户号，从银行获取");
            busMod = BusModUtil.getBusMod();
            String busModName = ResManager.loadKDString("数字钱包核心客户号。", "EcnyUtil_0", "ebg-receipt-banks-cmb-ecny");
            // A null or empty answer from the bank fails the call with a hint to log in to online
            // banking or contact the bank.
            if (StringUtils.isEmpty(busMod)) {
                throw EBExceiptionUtil.payFailException(String.format(ResManager.loadKDString("%s为空，请登陆网银或者联系银行处理。", "EcnyUtil_1", "ebg-receipt-banks-cmb-ecny"), busModName));
            }
            // A comma means several numbers came back. The call fails and asks for one number to
            // be set by hand, and nothing is saved.
            if (busMod.contains(",")) {
                throw EBExceiptionUtil.payFailException(String.format(ResManager.loadKDString("%1$s有多个%2$s，请于账号附加属性中手动配置唯一的‘%3$s’。", "EcnyUtil_2", "ebg-receipt-banks-cmb-ecny"), busModName, busMod, busModName));
            }
            ObjectPropertyService objectPropertyService = SpringContextUtil.getBean(ObjectPropertyService.class);
            // The value is saved only after both checks pass, so a rejected answer is never
            // stored.
            objectPropertyService.saveAcntProperties("cmb_cmp_clientId", busMod, accNo);
        }

        return busMod;
    }
}
