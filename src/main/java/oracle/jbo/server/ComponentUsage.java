package oracle.jbo.server;

public class ComponentUsage {
}
