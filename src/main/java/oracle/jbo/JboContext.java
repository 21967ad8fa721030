package oracle.jbo;

/**
 * The naming context of business components.
 */
public interface JboContext
{
}
