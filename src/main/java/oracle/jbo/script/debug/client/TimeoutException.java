package oracle.jbo.script.debug.client;

/**
 * Unchecked signal that the debugged VM went away (it died or the connection was lost) while a
 * client waited on it.
 */
public class TimeoutException extends RuntimeException {

    /**
     * Unchecked, so it passes through callers that declare no exceptions.
     */
    public TimeoutException(String message) {
        super(message);
    }

    public TimeoutException(Throwable cause) {
        super(cause);
    }
}
