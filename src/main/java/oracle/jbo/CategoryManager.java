package oracle.jbo;

/**
 * TODO
 */
public interface CategoryManager 
{
}
