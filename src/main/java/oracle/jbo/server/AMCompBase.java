package oracle.jbo.server;

public abstract class AMCompBase extends DefObject {
}
