package oracle.jbo.common;

import java.io.Serializable;

import oracle.jbo.Variable;

/**
 * An operation on the variables of an object, recorded on one side to be
 * done again on the other: 0 replace a variable, 1 add it when missing, 2
 * remove the variable of a name, 3 set the value of the variable of a name, 4
 * clear all variables.
 */
public class SvcMsgVariable implements Serializable
{
  static final long serialVersionUID = 7453357260947815218L;

  private int mOperation;
  private int mObjectId;
  private Variable mVariable;
  private String mName;
  private Object mValue;

  /**
   * @param operation the operation.
   * @param objectId the id of the object owning the variables, -1 for none.
   * @param var the variable replaced or added, or null.
   * @param name the name of the variable removed or set, or null.
   * @param value the value set, or null.
   */
  public SvcMsgVariable(int operation, int objectId, Variable var, String name, Object value)
  {
    mOperation = operation;
    mObjectId = objectId;
    mVariable = var;
    mName = name;
    mValue = value;
  }

  public int getOperation()
  {
    return mOperation;
  }

  public int getObjectId()
  {
    return mObjectId;
  }

  public Variable getVariable()
  {
    return mVariable;
  }

  /**
   * Returns the name of the variable: the name given, or else the name of the
   * variable given.
   */
  public String getName()
  {
    // Operations 0 and 1 give only a variable, so the name is taken from it. When neither a name
    // nor a variable is given, as for clearing all, this returns null.
    if (mName == null && mVariable != null)
    {
      return mVariable.getName();
    }
    return mName;
  }

  public Object getValue()
  {
    return mValue;
  }
}
