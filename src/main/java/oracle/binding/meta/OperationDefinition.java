package oracle.binding.meta;

/**
 * The definition of an operation (a method) of a structure.
 */
public interface OperationDefinition extends NamedDefinition {
  /**
   * Returns the parameter definitions, in order.
   */
  public DefinitionContainer getOperationParameters();

  /**
   * Returns the definition of the return value, or null.
   */
  public OperationReturnDefinition getOperationReturnType();

  /**
   * Returns the operation's id.
   */
  public int getOperationId();

  /**
   * Returns whether the operation is static.
   */
  public boolean isStatic();
}
