/* Stand-in for the host framework: reads receipt fields from a file name, split on getFileSplit(). */
package kd.ebg.receipt.common.framework.receipt.parse.impl;

import java.time.LocalDate;
import java.util.regex.Pattern;

public abstract class AbstractFileParser {
    private String[] parsed;

    /**
     * 去掉扩展名后按分隔符拆分
     */
    public void parse(String fileName) {
        int dot = fileName.lastIndexOf('.');
        parsed = (dot < 0 ? fileName : fileName.substring(0, dot)).split(Pattern.quote(getFileSplit()));
    }

    public String getParsedString(int index) {
        return parsed[index];
    }

    public abstract String getAccNo();

    public abstract LocalDate getDate();

    public abstract String getReceiptNo();

    public abstract String getFileSplit();

    public abstract String getBankVersion();
}
