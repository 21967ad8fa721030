package oracle.jbo.server;

public interface RowDef {
}
