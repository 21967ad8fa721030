package oracle.binding.meta;

/**
 * The definition of an operation's return value.
 */
public interface OperationReturnDefinition extends NamedDefinition {
  /**
   * Returns whether the return value is a structure or collection (an accessor) rather than
   * a scalar.
   */
  public boolean isAccessor();

  /**
   * Returns the Java type name of the return value.
   */
  public String getJavaTypeString();
}
