package oracle.jbo.script.debug.client.exception;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;

/**
 * Exception class to be thrown when trying to initialize the client a second time.
 */
public class ClientAlreadyInitializedException extends JboException {
    private static final long serialVersionUID = 1L;
    public ClientAlreadyInitializedException() {
        // The message text comes from the CSMessageBundle entry keyed by this id; the message
        // takes no arguments.
        super(CSMessageBundle.class, "25402", null);
    }
}
