package oracle.jbo;

/**
 * TODO
 */
public interface Category
{
  /**
   * The kind of members a category groups.
   */
  public enum CategoryType
  {
    ATTRIBUTE,
    OPERATION
  }
}
