package oracle.jbo;

/**
 * TODO
 */
public interface Entity 
{
}
