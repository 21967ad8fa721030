package oracle.jbo.server;

public enum TriggerType {
}
