/* Stand-in for the host framework: keys are kept in plain files here, so the bytes pass through. */
package kd.ebg.egf.common.utils;

public class DesUtil {
    public static byte[] decryptProxyCert(byte[] fileBytes, String customID, String cipherVersion, String certID) {
        return fileBytes;
    }
}
