package oracle.jbo;

/**
 * An object that owns a variable manager.
 */
public interface VariableManagerOwner extends VariableManagerOwnerBase
{
  /**
   * Tells whether this object has variables.
   */
  public boolean hasVariables();

  /**
   * Returns the variable manager, or null.
   */
  public VariableValueManager getVariableManager();

  /**
   * Returns the variable manager, creating it when needed.
   */
  public VariableValueManager ensureVariableManager();
}
