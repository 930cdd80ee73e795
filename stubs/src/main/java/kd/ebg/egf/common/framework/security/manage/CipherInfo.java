/* Stand-in for the host framework: stored key content; the stand-in stores it plain. */
package kd.ebg.egf.common.framework.security.manage;

public class CipherInfo {
    private final byte[] fileBytes;

    public CipherInfo(byte[] fileBytes) {
        this.fileBytes = fileBytes;
    }

    public byte[] getFileBytes() {
        return fileBytes;
    }

    public String getCipherVersion() {
        return "plain";
    }
}
