package oracle.jbo.server;

public class AMServiceViewUsage extends DefObject {
}
