package oracle.jbo.server;

public class ViewDefImpl extends RemotableCompDef {
}
