/* Stand-in for the host framework: a logger that prints to standard error, {} taking the arguments. */
package kd.ebg.egf.common.log;

public class EBGLogger {
    protected String name = "";

    public static EBGLogger getInstance() {
        return new EBGLogger();
    }

    public EBGLogger getLogger(Class<?> clazz) {
        EBGLogger logger = new EBGLogger();
        logger.name = clazz.getSimpleName();
        return logger;
    }

    public void info(String message, Object... args) {
        StringBuilder text = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = message.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            text.append(message, from, at).append(arg);
            from = at + 2;
        }
        System.err.println("[" + name + "] " + text.append(message.substring(from)));
    }
}
