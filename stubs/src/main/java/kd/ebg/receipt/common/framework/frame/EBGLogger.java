/* Stand-in for the host framework: the receipt logger, handing on to the common one. */
package kd.ebg.receipt.common.framework.frame;

public class EBGLogger extends kd.ebg.egf.common.log.EBGLogger {

    public static EBGLogger getInstance() {
        return new EBGLogger();
    }

    @Override
    public EBGLogger getLogger(Class<?> clazz) {
        EBGLogger logger = new EBGLogger();
        logger.name = clazz.getSimpleName();
        return logger;
    }
}
