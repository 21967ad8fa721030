package oracle.jbo;

/**
 * TODO
 */
public interface SortCriteria 
{
}
