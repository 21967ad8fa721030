package oracle.jbo;

/**
 * TODO
 */
public interface CriteriaAdapter 
{
}
