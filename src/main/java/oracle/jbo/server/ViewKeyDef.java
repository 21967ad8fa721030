package oracle.jbo.server;

public class ViewKeyDef {
}
