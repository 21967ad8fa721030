package oracle.jbo;

/**
 * TODO
 */
public interface SessionData 
{
}
