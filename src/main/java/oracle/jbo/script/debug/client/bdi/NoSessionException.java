package oracle.jbo.script.debug.client.bdi;

/**
 * Exception that shall be thrown whenever an action is attempted that
 * can only be performed when the session is up.
 */
public class NoSessionException extends Exception {
}
