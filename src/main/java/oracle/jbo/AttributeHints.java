package oracle.jbo;

/**
 * TODO
 */
public interface AttributeHints 
{
}
