package oracle.jbo;

/**
 * TODO
 */
public interface AttributeDef 
{
}
