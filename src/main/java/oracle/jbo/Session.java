package oracle.jbo;

/**
 * TODO
 */
public interface Session 
{
}
