/* Stand-in for the host framework: the host's shared message texts. */
package kd.ebg.receipt.common.utils;

import java.util.Map;

public class PropertiesConstantsUtils {
    private static final Map<String, String> VALUES = Map.of("NOT_DATA", "无数据", "BANK_PROCESS", "银行处理中，请稍后再试");

    public static String getValue(String key) {
        return VALUES.get(key);
    }
}
