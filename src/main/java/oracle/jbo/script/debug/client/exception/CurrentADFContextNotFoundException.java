package oracle.jbo.script.debug.client.exception;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;

/**
 * Exception class to be thrown when we do not have a current adf context.
 */
public class CurrentADFContextNotFoundException extends JboException {

    private static final long serialVersionUID = 1L;

    public CurrentADFContextNotFoundException() {
        // The message is resolved from CSMessageBundle by this id and takes no arguments.
        super(CSMessageBundle.class, "25405", null);
    }
}
