/* Stand-in for the host framework: a bank login's backup folder, under the settings' bak_path. */
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;

import kd.ebg.egf.common.context.RequestContextUtils;

public class FileStorageUtil {
    public static String getFileBakPath(String bankLoginId) {
        return RequestContextUtils.getBankParameterValue("bak_path") + File.separator + bankLoginId;
    }
}
