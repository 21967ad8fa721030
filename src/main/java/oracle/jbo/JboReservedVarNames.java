package oracle.jbo;

/**
 * TODO
 */
public interface JboReservedVarNames 
{
}
