package oracle.jbo;

/**
 * The operation (method) definitions of a component.
 */
public interface OperationDefinitions
{
  /**
   * Returns the parameter names of a method, or null.
   */
  public String[] findParameterNames(java.lang.reflect.Method method);
}
