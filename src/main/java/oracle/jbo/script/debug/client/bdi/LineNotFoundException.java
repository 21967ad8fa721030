/*
 * Checked exception with an optional message and no further state.
 */
package oracle.jbo.script.debug.client.bdi;

public class LineNotFoundException extends Exception {
    public LineNotFoundException() {
	super();
    }
    
    public LineNotFoundException(String m) {
	super(m);
    }
}
