package oracle.jbo.server;

public enum Visibility {
}
