package oracle.jbo.common;

public class VariableImpl extends NamedObjectImpl implements oracle.jbo.Variable
{
}
