/*
 * Checked exception with an optional message and nothing else added.
 */
package oracle.jbo.script.debug.client.bdi;

public class MethodNotFoundException extends Exception {
    public MethodNotFoundException() {
	super();
    }
    
    public MethodNotFoundException(String m) {
	super(m);
    }
}
