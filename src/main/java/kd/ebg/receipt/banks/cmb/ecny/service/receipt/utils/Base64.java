/*
 * Base64 text for signatures, ciphertexts and key files.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils;

/**
 * Base64编解码
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * 允许换行，便于读取密钥文件
     */
    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
