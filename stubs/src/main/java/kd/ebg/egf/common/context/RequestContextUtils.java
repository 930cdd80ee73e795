/* Stand-in for the host framework: reads the current bank login's context. */
package kd.ebg.egf.common.context;

public class RequestContextUtils {
    private static RequestContext requestContext = new RequestContext();

    public static RequestContext getRequestContext() {
        return requestContext;
    }

    public static void setRequestContext(RequestContext context) {
        requestContext = context;
    }

    public static String getBankParameterValue(String name) {
        return requestContext.getSettings().getProperty(name);
    }

    public static String getCustomId() {
        return requestContext.getCustomID();
    }

    public static String getCharset() {
        return requestContext.getMetaData().getCharSet();
    }

    public static void setRunningParam(String name, String value) {
        requestContext.getRunningParams().put(name, value);
    }
}
