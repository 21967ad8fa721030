package oracle.jbo;

/**
 * TODO
 */
public interface VariableManagerOwnerBase 
{
}
