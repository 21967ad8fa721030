package oracle.jbo.server;

public class DomainDefImpl extends MetaObject {
}
