package oracle.jbo.server;

public abstract class AssociationDefBase extends MetaObject {
}
