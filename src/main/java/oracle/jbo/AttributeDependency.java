package oracle.jbo;

/**
 * TODO
 */
public interface AttributeDependency 
{
}
