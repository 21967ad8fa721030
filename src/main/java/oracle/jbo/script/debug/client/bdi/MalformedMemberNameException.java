/*
 * Package-private checked exception with an optional message and no further state.
 */
package oracle.jbo.script.debug.client.bdi;

class MalformedMemberNameException extends Exception {
    public MalformedMemberNameException() {
	super();
    }

    public MalformedMemberNameException(String m) {
	super(m);
    }
}
