package oracle.jbo;

/**
 * TODO
 */
public interface ViewObject extends RowSet, ComponentObject
{
}
