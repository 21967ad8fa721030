package oracle.jbo;

/**
 * A named category grouping attributes or operations.
 */
public interface Category
{
  /**
   * Returns the name.
   */
  public String getName();

  /**
   * Sets the kind of members the category groups.
   */
  public void setType(CategoryType type);

  /**
   * The kind of members a category groups.
   */
  public enum CategoryType
  {
    /**
     * The only two kinds setType accepts; a category groups attributes or operations.
     */
    ATTRIBUTE,
    OPERATION
  }
}
