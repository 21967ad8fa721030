/*
 * Raises a JboException whose message comes from CSMessageBundle key 25404, with no arguments and
 * no further state.
 */
package oracle.jbo.script.debug.client.exception;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;

public class NullClientException extends JboException {
    private static final long serialVersionUID = 1L;
    public NullClientException() {
        super(CSMessageBundle.class, "25404", null);
    }
}
