package oracle.jbo.script.debug.client.exception;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;

/**
 * Exception class to be thrown when trying to use the client before initializing it.
 */
public class ClientNotInitializedException extends JboException {
    private static final long serialVersionUID = 1L;
    public ClientNotInitializedException() {
        // The message text is looked up in CSMessageBundle by this id, with no message arguments.
        super(CSMessageBundle.class, "25403", null);
    }
}
