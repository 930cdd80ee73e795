/*
 * Handles AES encryption and decryption when the sign type is not SM. encryptAES256Str and
 * decryptAES256(String) fetch the key text from GetStore and use its bytes as the raw AES key.
 * They delegate to the byte-key overloads, which get a Bouncy Castle ECB cipher with PKCS7 padding
 * from getAESCipher and Base64 the ciphertext. The key length picks the AES variant: 32 bytes
 * gives AES-256. A length other than 16, 24 or 32 fails at cipher init and surfaces as a service
 * exception.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * AES加密解密操作类
 */
public class SignWithAES {
    /**
     * Transformation names handed to the "BC" provider; the shown callers always request ECB.
     */
    static String ECB_MODE = "AES/ECB/PKCS7Padding";
    static String GCM_MODE = "AES/GCM/PKCS7Padding";

    /**
     * 获取AES Cipher
     * 
     * @param mode ECB，GCM
     * @param key AES Key
     * @param type Cipher.ENCRYPT_MODE，Cipher.DECRYPT_MODE
     * @return
     */
    private static Cipher getAESCipher(String mode, SecretKeySpec key, int type) {
        // Runs on every call; Security.addProvider leaves the list unchanged and returns -1 if BC
        // is already installed.
        Security.addProvider(new BouncyCastleProvider());
        Cipher cipherInstance = null;
        try {
            // Mode is compared case-insensitively, and any value other than GCM falls through to
            // ECB.
            if ("GCM".equalsIgnoreCase(mode)) {//GCM模式
                cipherInstance = Cipher.getInstance(GCM_MODE, "BC");
                cipherInstance.init(type, key, new GCMParameterSpec(128, "".getBytes()));
            } else {//ECB模式
                cipherInstance = Cipher.getInstance(ECB_MODE, "BC");
                cipherInstance.init(type, key);
            }
        } catch (Exception e) {
            // Covers a missing provider or an invalid key length, wrapping the cause with a
            // localized message.
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("初始化AES Cipher出现异常。", "SignWithAES_0",
                    "ebg-receipt-banks-cmb-ecny", new Object[0]), e);
        }
        return cipherInstance;
    }

    public static String encryptAES256Str(String content) {
        String key = GetStore.getAES();
        // The key text's bytes become the raw key, so a 32-character ASCII key gives a 32-byte
        // AES-256 key.
        return Base64.encode(encryptAES256(content, key.getBytes()));
    }

    /**
     * 解密信息原文
     *
     * @param content       业务原文密文
     * @return 返回业务原文明文
     */
    public static String decryptAES256(String content) {
        String key = GetStore.getAES();
        return decryptAES256(content, key.getBytes());
    }

    /**
     * 按照AES-256标准进行加密
     *
     * @param content      待加密内容
     * @param bytePassword 加密秘钥
     * @return 返回加密后的数据
     */
    public static byte[] encryptAES256(String content, byte[] bytePassword) {
        try {
            SecretKeySpec key = new SecretKeySpec(bytePassword, "AES");
            Cipher cipherInstance = getAESCipher("ECB", key, Cipher.ENCRYPT_MODE);
            byte[] byteContent = content.getBytes("UTF-8");
            // 加密
            return cipherInstance.doFinal(byteContent);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e.getMessage(), e);
        }
    }

    /**
     * AES256解密
     *
     * @param content       密文
     * @param bytePassword 解密秘钥
     * @return 返回解密后的原文
     */
    public static String decryptAES256(String content, byte[] bytePassword) {
        // Null or empty input is rejected with a localized message before any Base64 decoding.
        if (content == null || content.length() == 0) {
            throw EBExceiptionUtil
                    .serviceException(ResManager.loadKDString("返回数据为空，无法解密。", "SignWithAES_1", "ebg-receipt-banks-cmb-ecny", new Object[0]));
        }
        byte[] bContent;
        try {
            // Base64 decoding is wrapped separately so a malformed cipher text reports its own
            // message rather than a cipher error.
            bContent = Base64.decode(content);
        } catch (Exception e1) {
            throw EBExceiptionUtil.serviceException(e1.getMessage(), e1);
        }
        try {
            SecretKeySpec key = new SecretKeySpec(bytePassword, "AES");
            Cipher cipherInstance = getAESCipher("ECB", key, Cipher.DECRYPT_MODE);
            byte[] crypted = cipherInstance.doFinal(bContent);
            // Plaintext is decoded as UTF-8, matching the UTF-8 encoding used by encryptAES256.
            return new String(crypted, "UTF-8");
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e.getMessage(), e);
        }
    }
}
