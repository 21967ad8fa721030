package oracle.jbo.server;

public class JboAuditEventStrings extends oracle.jbo.common.CheckedListResourceBundle {
}
