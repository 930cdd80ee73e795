/* Stand-in for the host framework: makes the service exceptions the code throws. */
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {
    public static EBServiceException serviceException(String message) {
        return new EBServiceException(message, null);
    }

    public static EBServiceException serviceException(String message, Throwable cause) {
        return new EBServiceException(message, cause);
    }

    public static EBServiceException serviceException(Throwable cause) {
        return cause instanceof EBServiceException ? (EBServiceException) cause : new EBServiceException(cause.getMessage(), cause);
    }

    public static EBServiceException payFailException(String message) {
        return new EBServiceException(message, null);
    }
}
