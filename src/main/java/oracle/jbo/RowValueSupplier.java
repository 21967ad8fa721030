package oracle.jbo;

/**
 * TODO
 */
public class RowValueSupplier 
{
}
