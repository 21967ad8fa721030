package oracle.binding.meta;

/**
 * The definition of a data control: its root structure.
 */
public interface DataControlDefinition extends NamedDefinition {
  /**
   * Returns the structure of the data control's root object.
   */
  public StructureDefinition getStructure();
}
