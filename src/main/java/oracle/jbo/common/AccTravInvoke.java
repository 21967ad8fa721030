package oracle.jbo.common;

/**
 * One accessor followed in an accessor traversal, with the definition that
 * applies to the rows it gives (null: the rows are collected without
 * following their accessors further, unless an all-levels definition
 * applies).
 */
public interface AccTravInvoke
{
  /**
   * Returns the name of the accessor attribute.
   */
  String getAccName();

  /**
   * Returns the definition applied to the rows this accessor gives, or null.
   */
  AccTravDef getAccTravDef();

  /**
   * Sets that definition; null means the rows are collected without following their accessors
   * further.
   */
  void setAccTravDef(AccTravDef def);
}
