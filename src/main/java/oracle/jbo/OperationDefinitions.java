package oracle.jbo;

/**
 * TODO
 */
public interface OperationDefinitions 
{
}
