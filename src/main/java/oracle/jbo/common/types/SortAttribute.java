package oracle.jbo.common.types;

/**
 * One attribute of a sort order: its name and its direction.
 */
public interface SortAttribute
{
  String getName();

  void setName(String name);

  /**
   * True when this attribute sorts from highest to lowest.
   */
  boolean isDescending();

  void setDescending(boolean descending);
}
