/*
 * Loads key material for the current request. The user symmetric key and user private key are
 * looked up by bank login and custom id, and the platform private key by bank version. Each method
 * finds the stored CertInfo and throws a service exception with an upload or configure hint when
 * none exists. It then unwraps the content through CipherInfoUtil and DesUtil.decryptProxyCert and
 * converts the bytes with getKey. All three read RequestContextUtils, so they need a populated
 * request context.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.security.manage.CipherInfo;
import kd.ebg.egf.common.utils.CipherInfoUtil;
import kd.ebg.egf.common.utils.DesUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.banks.cmb.ecny.CmbEcnyMetaDataImpl;
import kd.ebg.receipt.common.model.CertInfo;
import kd.ebg.receipt.common.model.repository.CertRepository;
import kd.ebg.receipt.common.model.repository.UserCertRepository;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * @description: 证书与密钥获取
 */
public class GetStore {
    /**
     * 获取AES
     */
    public static String getAES() {
        UserCertRepository userCertRepository = SpringContextUtil.getBean(UserCertRepository.class);
        // The lookup key aes_key selects the symmetric key record, scoped to the current login and
        // custom id.
        CertInfo certInfo = userCertRepository.findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(CmbEcnyMetaDataImpl.aesKey, RequestContextUtils.getRequestContext().getBankLoginID(), RequestContextUtils.getCustomId());
        if (certInfo == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取用户对称密钥文件失败，请先在银企连接通道菜单上传用户对称密钥文件。", "GetStore_0", "ebg-receipt-banks-cmb-ecny"));
        }
        CipherInfo cipherInfo = CipherInfoUtil.getCipherInfo(certInfo.getFileContent());
        // Decryption takes the record's custom id and cert id, plus the cipher version read from
        // the stored content.
        byte[] fileContent = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(), cipherInfo.getCipherVersion(), certInfo.getCertID());
        return getKey(fileContent);
    }

    /**
     * 获取用户私钥
     */
    public static String getRSA() {
        UserCertRepository userCertRepository = SpringContextUtil.getBean(UserCertRepository.class);
        // Same steps as getAES, but with lookup key rsa_key for the user private key record.
        CertInfo certInfo = userCertRepository.findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(CmbEcnyMetaDataImpl.rsaKey, RequestContextUtils.getRequestContext().getBankLoginID(), RequestContextUtils.getCustomId());
        if (certInfo == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("用户私钥不能为空，请先在银企连接通道菜单上传用户私钥文件。", "GetStore_2", "ebg-receipt-banks-cmb-ecny"));
        }
        CipherInfo cipherInfo = CipherInfoUtil.getCipherInfo(certInfo.getFileContent());
        byte[] fileContent = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(), cipherInfo.getCipherVersion(), certInfo.getCertID());
        return getKey(fileContent);
    }

    /**
     * 获取平台私钥
     */
    public static String getPlateFormRSA() {
        CertRepository certRepository = SpringContextUtil.getBean(CertRepository.class);
        // This key is found per bank version with lookup key plateForm_private_certInfo, not per
        // login, so every login on that version gets the same record.
        CertInfo certInfo = certRepository.findPlateFormCertByBankVersionIDAndBankConfigID(RequestContextUtils.getRequestContext().getBankVersionID(), "plateForm_private_certInfo");
        if (certInfo == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取证书失败，联系银企云管理员配置平台级RSA私钥证书。", "GetStore_3", "ebg-receipt-banks-cmb-ecny"));
        }
        CipherInfo cipherInfo = CipherInfoUtil.getCipherInfo(certInfo.getFileContent());
        byte[] fileContent = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(), cipherInfo.getCipherVersion(), certInfo.getCertID());
        return getKey(fileContent);
    }

    /**
     * 转换为String
     */
    public static String getKey(byte[] fileContent) {
        // All three getters return through here, so the byte-to-text conversion is done in one
        // place.
        return StringUtils.byteToString(fileContent);
    }


}
