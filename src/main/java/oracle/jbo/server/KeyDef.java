package oracle.jbo.server;

public class KeyDef {
}
