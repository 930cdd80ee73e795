/*
 * Provides the SM-family operations used when the sign type is SM. It offers two SM2-with-SM3
 * signatures, one with the user key and one with the platform key, and SM4-CBC encryption and
 * decryption with the symmetric key, all Base64 on the wire. Keys are fetched from GetStore on
 * every call. The signing ID and the SM4 IV both come from getID_IV, so they depend on the
 * configured login name. The static block registers Bouncy Castle if no "BC" provider exists yet.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils;

import java.security.Security;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.banks.cmb.ecny.CmbEcnyMetaDataImpl;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * sm验签加密工具类
 */
public class SMUtil {

    private static String getAES_KEY_NULL_MSG(){
        return ResManager.loadKDString("对称密钥文件内容为空。", "SMUtil_0", "ebg-receipt-banks-cmb-ecny", new Object[0]);
    }
    private static String getPLAT_KEY_NULL_MSG(){
        return ResManager.loadKDString("平台密钥文件内容为空。", "SMUtil_1", "ebg-receipt-banks-cmb-ecny", new Object[0]);
    }
    private static String getUSER_KEY_NULL_MSG(){
        return ResManager.loadKDString("用户私钥文件内容为空。", "SMUtil_2", "ebg-receipt-banks-cmb-ecny", new Object[0]);
    }

    static {
        // The guard avoids adding a second instance when another class has already registered
        // "BC".
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    /**
     *  获取签名字符串
     * @param content
     * @return
     */
    public static String signUser(String content) {
        // Every failure, including the empty-key check inside the try, is rewrapped by
        // serviceException(e).
        try {
            String privkey = GetStore.getRSA();
            if (StringUtils.isEmpty(privkey)) {
                throw EBExceiptionUtil.serviceException(getUSER_KEY_NULL_MSG());
            }
            // The private key is stored Base64 and decoded to raw bytes; the content is signed as
            // UTF-8 bytes and the signature returned Base64-encoded.
            byte[] signature = DCCryptor.CMBSM2SignWithSM3(getID_IV(), Base64.decode(privkey),
                content.getBytes("UTF-8"));
            return Base64.encode(signature);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * Same steps as signUser but with the platform key; the packer uses it in SaaS mode to sign
     * the user signature text.
     */
    public static String signKingdee(String content) {
        try {
            String privkey = GetStore.getPlateFormRSA();
            if (StringUtils.isEmpty(privkey)) {
                throw EBExceiptionUtil.serviceException(getPLAT_KEY_NULL_MSG());
            }
            byte[] signature = DCCryptor.CMBSM2SignWithSM3(getID_IV(), Base64.decode(privkey), content.getBytes("UTF-8"));
            return Base64.encode(signature);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * 加密
     * @param content
     * @return
     */
    public static String encrypt(String content) {
        try {
            String key = GetStore.getAES();
            if (StringUtils.isEmpty(key)) {
                throw EBExceiptionUtil.serviceException(getAES_KEY_NULL_MSG());
            }
            // Unlike the signing keys, the symmetric key is not Base64-decoded: the bytes of its
            // string, in the default charset, are the raw SM4 key.
            byte[] enInput = DCCryptor.CMBSM4EncryptWithCBC(key.getBytes(), getID_IV(), content.getBytes("UTF-8"));
            return Base64.encode(enInput);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * 解密
     * @param content
     * @return
     */
    public static String deCipher(String content) {
        // Unlike encrypt there is no try/catch here, so Base64 or decryption errors propagate in
        // their original form.
        String key = GetStore.getAES();
        if (StringUtils.isEmpty(key)) {
            throw EBExceiptionUtil.serviceException(getAES_KEY_NULL_MSG());
        }
        byte[] plainBytes = DCCryptor.CMBSM4DecryptWithCBC(key.getBytes(), getID_IV(),
                Base64.decode(content));
        return StringUtils.byteToString(plainBytes, "UTF-8");
    }

    /**
     * 以登录名补足到16位作为ID和IV
     */
    private static byte[] getID_IV() throws EBServiceException {
        String uid = RequestContextUtils.getBankParameterValue(CmbEcnyMetaDataImpl.LGNNAM);
        String userid = uid + "0000000000000000";
        // The login name is padded with zeros and cut to 16 bytes; for example, "U12345" becomes
        // "U123450000000000", a name longer than 16 keeps its first 16 characters, and a null name
        // gives "null000000000000".
        return userid.substring(0, 16).getBytes();
    }
}
