package oracle.jbo;

/**
 * TODO
 */
public interface SessionContext 
{
}
