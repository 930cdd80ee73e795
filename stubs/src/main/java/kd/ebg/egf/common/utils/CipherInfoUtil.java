/* Stand-in for the host framework: keys are kept in plain files here, so the bytes pass through. */
package kd.ebg.egf.common.utils;

import kd.ebg.egf.common.framework.security.manage.CipherInfo;

public class CipherInfoUtil {
    public static CipherInfo getCipherInfo(byte[] fileContent) {
        return new CipherInfo(fileContent);
    }
}
