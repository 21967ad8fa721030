package oracle.jbo;

/**
 * TODO
 */
public interface OperationContainer 
{
}
