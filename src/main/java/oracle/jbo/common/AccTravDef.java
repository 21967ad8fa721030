package oracle.jbo.common;

import oracle.jbo.Row;

/**
 * An accessor traversal definition: which accessors of the rows of a row set
 * are followed when its rows are collected for a client, and how deep.
 */
public interface AccTravDef
{
  /**
   * Returns the depth limit of the traversal, or Integer.MIN_VALUE when it
   * sets none.
   */
  int getAccTravLimit();

  /**
   * Returns the first qualifier that matches the row, or null.
   */
  AccTravQualifier findMatch(Row row);

  /**
   * Returns the qualifiers of this definition.
   */
  AccTravQualifier[] getAccTravQualifiers();

  /**
   * Whether this definition applies at every level below it.
   */
  boolean isAllLevels();

  /**
   * Returns the definition that applies at all levels, or null.
   */
  AccTravDef getAllLevelsAccTravDef();

  /**
   * Sets the definition that applies at all levels; null clears it.
   */
  void setAllLevelsAccTravDef(AccTravDef def);
}
