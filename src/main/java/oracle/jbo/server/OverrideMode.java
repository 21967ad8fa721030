package oracle.jbo.server;

public enum OverrideMode {
}
