/*
 * Stand-in for the host framework: one property of a bank version. Its current value is the bank
 * login's stored value for the key (or key.account), else its default.
 */
package kd.ebg.receipt.common.framework.properties;

import java.util.List;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class PropertyConfigItem {
    private String key;
    private String name;
    private List<String> defaultValues;

    public static PropertyConfigItem builder() {
        return new PropertyConfigItem();
    }

    public PropertyConfigItem build() {
        return this;
    }

    public PropertyConfigItem key(String key) {
        this.key = key;
        return this;
    }

    public PropertyConfigItem name(String name) {
        this.name = name;
        return this;
    }

    public PropertyConfigItem mlName(MultiLangEnumBridge mlName) {
        return name(mlName.getDescription());
    }

    public PropertyConfigItem desc(String desc) {
        return this;
    }

    public PropertyConfigItem isAccNo(boolean isAccNo) {
        return this;
    }

    public PropertyConfigItem sourceNames(List<MultiLangEnumBridge> sourceNames) {
        return this;
    }

    public PropertyConfigItem sourceValues(List<String> sourceValues) {
        return this;
    }

    public PropertyConfigItem defaultValues(List<String> defaultValues) {
        this.defaultValues = defaultValues;
        return this;
    }

    public PropertyConfigItem mustInput(boolean mustInput) {
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getCurrentValue() {
        String defaultValue = defaultValues == null ? null : defaultValues.get(0);
        return RequestContextUtils.getRequestContext().getSettings().getProperty(key, defaultValue);
    }

    public String getCurrentValueWithObjectID(String objectID) {
        return RequestContextUtils.getRequestContext().getSettings().getProperty(key + "." + objectID);
    }
}
