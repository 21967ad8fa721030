package oracle.jbo;

/**
 * Finds the definitions a view criteria refers to by name.
 */
public interface ViewCriteriaResolver
{
  /**
   * Returns the structure definition with a full name.
   */
  public StructureDef findStructureDefByName(String fullName);

  /**
   * Returns the view definition with a full name.
   */
  public ViewDef findViewDefByName(String fullName);
}
