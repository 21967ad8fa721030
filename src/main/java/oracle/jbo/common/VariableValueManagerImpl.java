package oracle.jbo.common;

public class VariableValueManagerImpl implements oracle.jbo.VariableValueManager
{
}
