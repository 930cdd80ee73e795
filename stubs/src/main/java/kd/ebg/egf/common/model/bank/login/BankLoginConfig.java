/* Stand-in for the host framework: one bank login field as the version declares it. */
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

import kd.ebg.egf.common.model.bank.ShowByFieldAndVal;

public class BankLoginConfig {
    private final String key;
    private final String name;
    private final List<String> sourceValues;
    private final String defaultValue;
    private ShowByFieldAndVal showByFieldAndVal;

    public BankLoginConfig(String key, String name, List<String> sourceValues, String defaultValue) {
        this.key = key;
        this.name = name;
        this.sourceValues = sourceValues;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public List<String> getSourceValues() {
        return sourceValues;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public ShowByFieldAndVal getShowByFieldAndVal() {
        return showByFieldAndVal;
    }

    public void setShowByFieldAndVal(ShowByFieldAndVal showByFieldAndVal) {
        this.showByFieldAndVal = showByFieldAndVal;
    }
}
