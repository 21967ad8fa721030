package oracle.jbo;

/**
 * TODO
 */
public interface ViewCriteriaResolver 
{
}
