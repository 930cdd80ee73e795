/* Stand-in for the host framework: string helpers. */
package kd.ebg.egf.common.utils.string;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static String byteToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String byteToString(byte[] bytes, String charset) {
        return new String(bytes, Charset.forName(charset));
    }
}
