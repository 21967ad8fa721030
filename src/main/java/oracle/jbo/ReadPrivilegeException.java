/*
 * Final security exception built from CSMessageBundle message 24008, with objName as its single
 * argument.
 */
package oracle.jbo;

public final class ReadPrivilegeException extends JboSecurityException {
    public ReadPrivilegeException(String objName) {
        super(CSMessageBundle.class, "24008", new Object[]{objName});
    }
    
    static final long serialVersionUID = -5253317837330108858L;
}
