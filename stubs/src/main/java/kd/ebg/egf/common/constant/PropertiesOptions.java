/* Stand-in for the host framework: the yes/no option names. */
package kd.ebg.egf.common.constant;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public interface PropertiesOptions {
    MultiLangEnumBridge YES_NAME = new MultiLangEnumBridge("是", null, null);
    MultiLangEnumBridge NO_NAME = new MultiLangEnumBridge("否", null, null);
}
