package oracle.jbo.server;

public class PDefVariable {
}
