/* Stand-in for the host framework: the kind of message being handled. */
package kd.ebg.egf.common.context;

public class EBContext {
    private static final EBContext CONTEXT = new EBContext();
    private String type;

    public static EBContext getContext() {
        return CONTEXT;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
