package oracle.jbo.server;

public abstract class PDefRow extends PDefComponentObjectBase {
}
