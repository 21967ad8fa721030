package oracle.jbo;

/**
 * TODO
 */
public interface ViewCriteriaManager 
{
}
