/*
 * Keeps the name of one followed accessor, fixed at construction, and the definition for the rows
 * it yields, which stays null until setAccTravDef is called.
 */
package oracle.jbo.common;

import java.io.Serializable;

/**
 * An accessor followed by name.
 */
public class AccTravInvokeImpl implements AccTravInvoke, Serializable
{
  private static final long serialVersionUID = 1L;

  private final String mAccName;
  private AccTravDef mAccTravDef;

  public AccTravInvokeImpl(String accName)
  {
    mAccName = accName;
  }

  public String getAccName()
  {
    return mAccName;
  }

  public AccTravDef getAccTravDef()
  {
    return mAccTravDef;
  }

  public void setAccTravDef(AccTravDef def)
  {
    mAccTravDef = def;
  }
}
