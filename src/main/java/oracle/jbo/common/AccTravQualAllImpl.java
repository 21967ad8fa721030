/*
 * Matches every row, so in AccTravDefImpl.findMatch it hides any qualifier listed after it. It
 * returns the accessors given at construction, and the owning definition's constructor sets its
 * parent.
 */
package oracle.jbo.common;

import java.io.Serializable;

import oracle.jbo.Row;

/**
 * A qualifier that applies to every row.
 */
public class AccTravQualAllImpl implements AccTravQualifier, Serializable
{
  private static final long serialVersionUID = 1L;

  private final AccTravInvoke[] mInvokes;
  private AccTravDef mParent;

  public AccTravQualAllImpl(AccTravInvoke[] invokes)
  {
    mInvokes = invokes;
  }

  public boolean matches(Row row)
  {
    return true;
  }

  public AccTravInvoke[] getAccTravInvokes()
  {
    return mInvokes;
  }

  public AccTravDef getParent()
  {
    return mParent;
  }

  public void setParent(AccTravDef parent)
  {
    mParent = parent;
  }
}
