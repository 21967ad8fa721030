package oracle.jbo;

/**
 * TODO
 */
public interface DataSecurityProvider 
{
}
