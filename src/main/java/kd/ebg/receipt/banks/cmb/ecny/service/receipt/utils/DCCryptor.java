/*
 * The national algorithms on BouncyCastle: an SM2 signature over SM3 with the signer id, given as
 * r||s, from a 32-byte private scalar on sm2p256v1; and SM4 in CBC mode with PKCS7 padding.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils;

import java.math.BigInteger;
import java.util.Arrays;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;

/**
 * 国密SM2签名与SM4加解密
 */
public class DCCryptor {
    /**
     * Built once from the sm2p256v1 named curve and reused by every signing call.
     */
    private static final ECDomainParameters SM2_DOMAIN = new ECDomainParameters(GMNamedCurves.getByName("sm2p256v1"));

    /**
     * SM2(SM3)签名，返回r||s共64字节
     */
    public static byte[] CMBSM2SignWithSM3(byte[] id, byte[] privateKey, byte[] msg) throws CryptoException {
        // PlainDSAEncoding gives the signature as r and s side by side, each padded to the 32-byte
        // curve order, instead of a DER sequence.
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
        // BigInteger(1, ...) reads the key bytes as an unsigned big-endian number, so a first byte
        // of 0x80 or more still gives a positive scalar. The id goes into the SM3 digest that is
        // taken ahead of the message, so the verifier must use the same id bytes.
        signer.init(true, new ParametersWithID(new ECPrivateKeyParameters(new BigInteger(1, privateKey), SM2_DOMAIN), id));
        signer.update(msg, 0, msg.length);
        // SM2Signer uses a random k by default, so two signatures over the same message differ but
        // both verify.
        return signer.generateSignature();
    }

    /**
     * Encrypt and decrypt differ only in the direction flag passed to sm4CBC, so both ends must
     * agree on key and iv.
     */
    public static byte[] CMBSM4EncryptWithCBC(byte[] key, byte[] iv, byte[] input) {
        return sm4CBC(true, key, iv, input);
    }

    public static byte[] CMBSM4DecryptWithCBC(byte[] key, byte[] iv, byte[] input) {
        return sm4CBC(false, key, iv, input);
    }

    private static byte[] sm4CBC(boolean encrypt, byte[] key, byte[] iv, byte[] input) {
        // A fresh cipher per call keeps no state between calls. For example, PKCS7 pads a 20-byte
        // input to 32 bytes of ciphertext.
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()), new PKCS7Padding());
        // SM4 takes a 16-byte key and a 16-byte iv, and init throws IllegalArgumentException for
        // other lengths.
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
        // getOutputSize is an upper bound; when decrypting it still counts the pad bytes that
        // doFinal strips.
        byte[] output = new byte[cipher.getOutputSize(input.length)];
        int length = cipher.processBytes(input, 0, input.length, output, 0);
        try {
            // doFinal writes the last block and, on decrypt, removes the padding. A wrong key or
            // corrupted ciphertext usually shows up here as bad padding.
            length += cipher.doFinal(output, length);
        } catch (InvalidCipherTextException e) {
            // Rethrown unchecked, so callers declare nothing.
            throw EBExceiptionUtil.serviceException(e);
        }
        // Trimmed to the bytes actually written: decrypting 32 bytes of a 20-byte plaintext fills
        // 20 of the 32-byte buffer.
        return Arrays.copyOf(output, length);
    }
}
