package oracle.jbo.server;

public class PackageDefImpl extends MetaObject {
}
