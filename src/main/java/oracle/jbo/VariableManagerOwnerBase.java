package oracle.jbo;

/**
 * An object that may own variables.
 */
public interface VariableManagerOwnerBase
{
}
