package oracle.adf.model.utils;

import java.util.HashMap;
import java.util.Map;

import oracle.binding.meta.ArrayListDefinitionContainer;
import oracle.binding.meta.Definition;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.NamedDefinition;
import oracle.binding.meta.OperationDefinition;
import oracle.binding.meta.OperationReturnDefinition;

/**
 * The definition of a built-in operation of a data control or collection (Commit,
 * Rollback, Create, Next, ...): an operation with a fixed name and id that the bindings
 * perform themselves, with no method of the data control behind it.
 */
public class StandardOperationDef implements OperationDefinition {
  private final String mName;
  private final int mOperationId;
  /**
   * Stays null until setParent is called. Without a named parent, the full name is just the name.
   */
  private Definition mParent;
  private final ArrayListDefinitionContainer mParameters = new ArrayListDefinitionContainer();
  /**
   * getProperties returns this map itself, so entries put through it are seen by getProperty.
   */
  private final Map mProperties = new HashMap();

  /**
   * Creates the definition of a built-in operation.
   * @param name the action name (for example "Commit").
   * @param operationId the action's id.
   */
  public StandardOperationDef(String name, int operationId) {
    mName = name;
    mOperationId = operationId;
  }

  /**
   * Sets the structure this operation belongs to.
   */
  public void setParent(Definition parent) {
    mParent = parent;
  }

  public String getName() {
    return mName;
  }

  /**
   * Returns the name qualified with the full name of the parent structure.
   */
  public String getFullName() {
    // For example, a parent whose full name is "DeptDC.Emps" and an operation named "Next" give
    // "DeptDC.Emps.Next". A null or empty parent name gives just "Next".
    if (mParent instanceof NamedDefinition) {
      String parentName = ((NamedDefinition)mParent).getFullName();
      if (parentName != null && parentName.length() > 0) {
        return parentName + "." + mName;
      }
    }
    return mName;
  }

  public Object getProperty(String propertyName) {
    return mProperties.get(propertyName);
  }

  public Map getProperties() {
    return mProperties;
  }

  /**
   * Sets a property of this operation.
   */
  public void setProperty(String name, Object value) {
    mProperties.put(name, value);
  }

  public DefinitionContainer getOperationParameters() {
    return mParameters;
  }

  /**
   * Built-in operations return nothing.
   */
  public OperationReturnDefinition getOperationReturnType() {
    return null;
  }

  public int getOperationId() {
    return mOperationId;
  }

  public boolean isStatic() {
    return false;
  }

  public int getDefinitionType() {
    return TYPE_OPERATION;
  }

  public Definition getDefinitionParent() {
    return mParent;
  }

  /**
   * Because toString gives the full name, it changes once a named parent is set.
   */
  public String toString() {
    return getFullName();
  }
}
