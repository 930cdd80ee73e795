/* Stand-in for the host framework: the base of a version's property configuration. */
package kd.ebg.receipt.common.framework.properties;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public abstract class BankPropertyConfig {
    public static final MultiLangEnumBridge CLOUD_TYPE_KEY_S = new MultiLangEnumBridge("SaaS模式", null, null);
    public static final MultiLangEnumBridge CLOUD_TYPE_KEY_N = new MultiLangEnumBridge("标准模式", null, null);

    /**
     * 宿主的公共附加属性，替身中没有
     */
    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems() {
        return new ArrayList<>();
    }

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();
}
