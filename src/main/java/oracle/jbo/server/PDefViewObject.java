package oracle.jbo.server;

public class PDefViewObject extends PDefComponentObjectBase {
}
