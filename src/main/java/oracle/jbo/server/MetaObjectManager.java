package oracle.jbo.server;

public class MetaObjectManager extends oracle.jbo.mom.DefinitionManager {
}
