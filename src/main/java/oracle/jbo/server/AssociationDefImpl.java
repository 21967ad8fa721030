package oracle.jbo.server;

public class AssociationDefImpl extends AssociationDefBase {
}
