package oracle.jbo;

/**
 * TODO
 */
public interface WarningContainer 
{
}
