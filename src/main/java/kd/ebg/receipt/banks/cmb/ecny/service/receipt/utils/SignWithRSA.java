/*
 * Signs request text with SHA256withRSA when the sign type is not SM. sign(content) reads the
 * Base64 private key text from GetStore. sign(key, content) parses it as a PKCS#8 RSA key through
 * getPrivateKeyFromBytes, signs the UTF-8 bytes and returns the signature Base64-encoded. Each
 * failure is rethrown as a service exception carrying the cause's message.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * SHA256WithRSA签名加签工具类
 */
public class SignWithRSA {
    /**
     * 获取私钥对象
     *
     * @param crtBase64
     * @return
     */
    public static PrivateKey getPrivateKeyFromBytes(String crtBase64, String type) {
        try {
            byte[] baKey = Base64.decode(crtBase64);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // A type of "PKCS", in any case, selects PKCS8EncodedKeySpec and anything else
            // X509EncodedKeySpec; the shown caller always passes "PKCS".
            return keyFactory.generatePrivate(
                    type.equalsIgnoreCase("PKCS") ? new PKCS8EncodedKeySpec(baKey) : new X509EncodedKeySpec(baKey));
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager.loadKDString("读取私钥失败%s。", "SignWithRSA_0", "ebg-receipt-banks-cmb-ecny", new Object[0]),
                            e.getMessage()), e);
        }
    }

    public static String sign(String content) {
        String privateKeyStr = GetStore.getRSA();
        // An empty key stops here, so the error names the missing key instead of a parse failure.
        if (StringUtils.isEmpty(privateKeyStr)) {
            throw EBExceiptionUtil.serviceException(
                    ResManager.loadKDString("找不到RSA密钥。", "SignWithRSA_3", "ebg-receipt-banks-cmb-ecny", new Object[0]));
        }
        return sign(privateKeyStr, content);
    }

    /**
     * 使用用户私钥进行明文数据签名
     *
     * @param privateKeyStr 私钥
     * @param content 待进行签名的原文
     * @return
     */
    public static String sign(String privateKeyStr, String content) {
        try {
            // Parse errors from getPrivateKeyFromBytes are wrapped a second time by the catch
            // below, so the message nests both texts.
            PrivateKey privateKey = getPrivateKeyFromBytes(privateKeyStr, "PKCS");
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager.loadKDString("签名失败%s", "SignWithRSA_4", "ebg-receipt-banks-cmb-ecny",
                            new Object[0]), e.getMessage()), e);
        }
    }
}
