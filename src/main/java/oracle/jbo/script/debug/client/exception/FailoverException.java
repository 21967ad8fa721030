/*
 * Raises a JboException whose message comes from CSMessageBundle key 25400, supplying no message
 * arguments.
 */
package oracle.jbo.script.debug.client.exception;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;

public class FailoverException extends JboException {
    private static final long serialVersionUID = 5423445870241421853L;

    public FailoverException() {
        super(CSMessageBundle.class, "25400", null);
    }

}
