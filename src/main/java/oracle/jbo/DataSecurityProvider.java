package oracle.jbo;

/**
 * Provides the data security of a transaction.
 */
public interface DataSecurityProvider
{
}
