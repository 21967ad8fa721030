package oracle.jbo;

/**
 * TODO
 */
public interface JboContext 
{
}
