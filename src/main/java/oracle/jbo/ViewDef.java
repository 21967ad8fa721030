package oracle.jbo;

/**
 * TODO
 */
public interface ViewDef extends StructureDef
{
}
