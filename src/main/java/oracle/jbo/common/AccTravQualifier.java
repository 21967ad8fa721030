package oracle.jbo.common;

import oracle.jbo.Row;

/**
 * A part of an accessor traversal definition that applies to some rows: the
 * accessors followed for those rows.
 */
public interface AccTravQualifier
{
  /**
   * Whether the qualifier applies to the row.
   */
  boolean matches(Row row);

  /**
   * Returns the accessors followed for the rows it applies to.
   */
  AccTravInvoke[] getAccTravInvokes();

  /**
   * Returns the definition the qualifier belongs to.
   */
  AccTravDef getParent();

  /**
   * AccTravDefImpl's constructor calls this for each of its qualifiers; the last call wins.
   */
  void setParent(AccTravDef parent);
}
