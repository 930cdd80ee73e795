/* Stand-in for the host framework: makes login fields; the display flags are not kept here. */
package kd.ebg.egf.common.framework.conf;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getBankLoginConfig(String key, String name, String desc, boolean... flags) {
        return new BankLoginConfig(key, name, null, null);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
            List<MultiLangEnumBridge> sourceNames, List<String> sourceValues, String defaultValue, boolean... flags) {
        return new BankLoginConfig(key, name.getDescription(), sourceValues, defaultValue);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, List<MultiLangEnumBridge> desc,
            List<String> sourceValues, List<MultiLangEnumBridge> sourceNames, String defaultValue, boolean... flags) {
        return new BankLoginConfig(key, name.getDescription(), sourceValues, defaultValue);
    }
}
