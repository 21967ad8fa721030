package oracle.jbo;

/**
 * TODO
 */
public interface CategoryManagerOwner 
{
}
