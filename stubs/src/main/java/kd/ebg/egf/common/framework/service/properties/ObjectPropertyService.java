/* Stand-in for the host framework: saves an account's property into the bank login's settings. */
package kd.ebg.egf.common.framework.service.properties;

import kd.ebg.egf.common.context.RequestContextUtils;

public class ObjectPropertyService {
    public void saveAcntProperties(String key, String value, String accNo) {
        RequestContextUtils.getRequestContext().getSettings().setProperty(key + "." + accNo, value);
    }
}
