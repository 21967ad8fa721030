package oracle.jbo;

/**
 * TODO
 */
public interface Transaction 
{
}
