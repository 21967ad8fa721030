package oracle.binding.meta;

/**
 * The definition of a parameter of an operation.
 */
public interface ParameterDefinition extends NamedDefinition {
  /**
   * Returns the Java type name of the parameter.
   */
  public String getJavaTypeString();
}
