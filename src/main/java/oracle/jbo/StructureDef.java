package oracle.jbo;

/**
 * The definition of a structure of attributes (of a row, view or entity).
 */
public interface StructureDef
{
  /**
   * Returns the name.
   */
  public String getName();

  /**
   * Returns the full (package qualified) name.
   */
  public String getFullName();

  /**
   * Returns the name of the definition.
   */
  public String getDefName();

  /**
   * Returns the full name of the definition.
   */
  public String getDefFullName();

  /**
   * Returns the attribute definitions.
   */
  public AttributeDef[] getAttributeDefs();

  /**
   * Returns the number of attributes.
   */
  public int getAttributeCount();

  /**
   * Returns the attribute definition with a name; throws NoDefException when there is none.
   */
  public AttributeDef findAttributeDef(String name);

  /**
   * Returns the attribute definition with a name, or null.
   */
  public AttributeDef lookupAttributeDef(String name);

  /**
   * Returns the attribute definition at an index.
   */
  public AttributeDef getAttributeDef(int index);

  /**
   * Returns the index of the attribute with a name, or -1.
   */
  public int getAttributeIndexOf(String name);

  /**
   * Returns the column name used in queries for the attribute at an index.
   */
  public String getColumnNameForQuery(int index);
}
