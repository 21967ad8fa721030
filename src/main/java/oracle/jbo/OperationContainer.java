package oracle.jbo;

/**
 * A definition that holds operation definitions.
 */
public interface OperationContainer
{
  /**
   * Returns the operation definitions of the component.
   */
  public OperationDefinitions getOperationDefinitions();

  /**
   * Returns the operation definitions of its rows.
   */
  public OperationDefinitions getRowOperationDefinitions();
}
