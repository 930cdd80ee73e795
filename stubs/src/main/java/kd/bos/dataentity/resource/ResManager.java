/* Stand-in for the host framework: resources are not translated here, so the text comes back. */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String resourceID, String systemType, Object... args) {
        return text;
    }
}
