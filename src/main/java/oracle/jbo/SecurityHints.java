package oracle.jbo;

/**
 * The security hints of a row or attribute.
 */
public interface SecurityHints
{
}
