package oracle.binding.meta;

/**
 * The definition of an accessor: an attribute that returns a structure or a collection.
 */
public interface AccessorDefinition extends NamedDefinition {
  /**
   * Returns the structure of the object (or of each element) the accessor returns.
   */
  public StructureDefinition getStructure();

  /**
   * Returns the structure of the collection itself (its own operations), or null.
   */
  public StructureDefinition getCollectionStructure();

  /**
   * Returns whether the accessor returns a collection.
   */
  public boolean isCollection();

  /**
   * Returns whether the accessor returns a collection of scalar values.
   */
  public boolean isScalarCollection();

  /**
   * Returns the definition of the structure that holds the accessor.
   */
  public StructureDefinition getSourceStructure();
}
