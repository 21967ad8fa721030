package oracle.jbo;

/**
 * TODO
 */
public interface StructureDef 
{
}
