package oracle.jbo;

/**
 * TODO
 */
public interface RowMatchBindValueSupplier 
{
}
