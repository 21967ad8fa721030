package oracle.jbo;

/**
 * The definition of a view object.
 */
public interface ViewDef extends StructureDef
{
}
