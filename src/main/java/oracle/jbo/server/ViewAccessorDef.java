package oracle.jbo.server;

public class ViewAccessorDef extends DefObject {
}
