package oracle.jbo;

/**
 * The names reserved for the variables of expressions.
 */
public interface JboReservedVarNames
{
}
