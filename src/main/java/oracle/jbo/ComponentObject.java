package oracle.jbo;

/**
 * TODO
 */
public interface ComponentObject 
{
}
