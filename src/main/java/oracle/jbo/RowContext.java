package oracle.jbo;

/**
 * TODO
 */
public interface RowContext 
{
}
