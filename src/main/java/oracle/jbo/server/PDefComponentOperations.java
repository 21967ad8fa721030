package oracle.jbo.server;

public class PDefComponentOperations extends ComponentOperations {
}
