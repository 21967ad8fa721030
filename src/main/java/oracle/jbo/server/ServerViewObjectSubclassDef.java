package oracle.jbo.server;

public interface ServerViewObjectSubclassDef {
}
