package oracle.binding.meta;

/**
 * A metadata definition of the binding layer. Each kind of definition has a type code
 * ({@link #getDefinitionType()}).
 */
public interface Definition {
  /** Type code of a data control definition. */
  public static final int TYPE_DATACONTROL = 10;
  /** Type code of a structure definition. */
  public static final int TYPE_STRUCTURE = 20;
  /** Type code of an attribute definition. */
  public static final int TYPE_ATTRIBUTE = 30;
  /** Type code of an accessor definition. */
  public static final int TYPE_ACCESSOR = 40;
  /** Type code of a parameter definition. */
  public static final int TYPE_PARAMETER = 50;
  /** Type code of an operation definition. */
  public static final int TYPE_OPERATION = 60;
  /** Type code of an operation return definition. */
  public static final int TYPE_OPERATION_RETURN = 100;
  /** Type code of a criteria definition. */
  public static final int TYPE_CRITERIA = 110;

  /**
   * Returns the type code of this definition.
   */
  public int getDefinitionType();

  /**
   * Returns the definition that holds this one, or null for a root.
   */
  public Definition getDefinitionParent();
}
