package oracle.jbo;

/**
 * The categories of a definition.
 */
public interface CategoryManager
{
  /**
   * Returns the default category.
   */
  public Category getDefaultCategory();

  /**
   * Returns the category with a name, or null.
   */
  public Category lookupCategory(String categoryName);
}
