package oracle.jbo;

/**
 * A collection of variables.
 */
public interface VariableManager
{
  /**
   * Returns the variables.
   */
  public Variable[] getVariables();

  /**
   * Returns the variable with a name; throws NoDefException when there is none.
   */
  public Variable findVariable(String name);

  /**
   * Returns the variable with a name, or null.
   */
  public Variable lookupVariable(String name);

  /**
   * Adds a variable with a name.
   */
  public Variable addVariable(String name);

  /**
   * Adds a variable.
   */
  public void addVariable(Variable var);

  /**
   * Removes the variable with a name.
   */
  public Variable removeVariable(String name);

  /**
   * Returns the owner of this manager.
   */
  public VariableManagerOwnerBase getVarMgrOwnerBase();
}
