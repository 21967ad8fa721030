package oracle.binding.meta;

/**
 * The definition of a structure: its attributes, accessors and operations.
 */
public interface StructureDefinition extends NamedDefinition {
  /**
   * Returns the attribute definitions.
   */
  public DefinitionContainer getAttributeDefinitions();

  /**
   * Returns the accessor definitions.
   */
  public DefinitionContainer getAccessorDefinitions();

  /**
   * Returns the operation definitions.
   */
  public DefinitionContainer getOperationDefinitions();

  /**
   * Returns the constructor operation definitions, or null.
   */
  public DefinitionContainer getConstructorOperationDefinitions();

  /**
   * Returns the criteria definitions, or null.
   */
  public DefinitionContainer getCriteriaDefinitions();
}
