package oracle.jbo;

/**
 * TODO
 */
public interface VariableManagerOwner extends VariableManagerOwnerBase
{
}
