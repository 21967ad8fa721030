/*
 * Final security exception built from CSMessageBundle message 24009, with objName as its single
 * argument.
 */
package oracle.jbo;

public final class UpdatePrivilegeException extends JboSecurityException {
    public UpdatePrivilegeException(String objName) {
        super(CSMessageBundle.class, "24009", new Object[]{objName});
    }
    static final long serialVersionUID = -520829803687886906L;
}
