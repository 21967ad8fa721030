package oracle.jbo.server;

public class OperationDefinitionImpl extends DefObject {
}
