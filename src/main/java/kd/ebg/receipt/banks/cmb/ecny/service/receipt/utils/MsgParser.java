/*
 * Turns bank responses back into readable data, as the mirror of MsgPacker. getReceMsg returns the
 * raw text in pre-cloud mode and otherwise decrypts it with SM or AES, following the configured
 * sign type. getResponse then reads response.head from the decrypted JSON and copies resultcode
 * and resultmsg into a BankResponse.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils;

import com.alibaba.fastjson.JSONObject;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.banks.cmb.ecny.BankBusinessConfig;
import kd.ebg.receipt.banks.cmb.ecny.CmbEcnyMetaDataImpl;

/**
 * 解析响应报文
 */
public class MsgParser {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(MsgParser.class);

    public static String getReceMsg(String msg) {

        //前置模式下响应数据无需解密
        if (BankBusinessConfig.isPreCloud()) {
            logger.info("响应的数据：" + msg);
            return msg;
        }

        // This must be the same sign-type test the packer used, or the decryption below is applied
        // to the wrong cipher text.
        boolean isSM = CmbEcnyMetaDataImpl.SIGN_TYPE_SM.equalsIgnoreCase(RequestContextUtils.getBankParameterValue(CmbEcnyMetaDataImpl.signType));
        String result;
        if (isSM) {
            result = SMUtil.deCipher(msg);
        } else {
            result = SignWithAES.decryptAES256(msg);
        }
        logger.info("解密后的数据：" + result);
        return result;
    }

    public static BankResponse getResponse(String msg){
        // Expects decrypted JSON with a response.head node; if either node is missing, the chained
        // calls throw NullPointerException.
        JSONObject request = JSONObject.parseObject(msg);
        JSONObject response = request.getJSONObject("response");
        JSONObject head = response.getJSONObject("head");
        // Cast rather than getString, so a non-string resultcode or resultmsg throws
        // ClassCastException.
        String resultcode = (String) head.get("resultcode");
        String resultmsg = (String) head.get("resultmsg");
        if (StringUtils.isNotEmpty(resultmsg)) {
            logger.info("错误信息："+resultmsg);
        }
        BankResponse res = new BankResponse();
        res.setResponseCode(resultcode);
        res.setResponseMessage(resultmsg);
        return res;
    }
}
