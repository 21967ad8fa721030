package oracle.jbo;

/**
 * TODO
 */
public interface SecurityHints 
{
}
