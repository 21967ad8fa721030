package oracle.jbo.server;

public class AttributeDefImpl extends DefObject implements oracle.jbo.AttributeDef {
}
