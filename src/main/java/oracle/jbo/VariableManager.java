package oracle.jbo;

/**
 * TODO
 */
public interface VariableManager 
{
}
