package oracle.jbo.server;

public class PDefEntityObject extends PDefComponentObjectBase {
}
