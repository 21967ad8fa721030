package oracle.jbo.server;

public class ViewAttributeDefImpl extends AttributeDefImpl {
}
