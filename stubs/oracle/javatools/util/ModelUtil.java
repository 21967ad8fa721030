// Stand-in for the maker's small model utilities: string and object checks.
package oracle.javatools.util;

/**
 * Null-safe helpers.
 */
public final class ModelUtil
{
  private ModelUtil()
  {
  }

  /** True if s is not null and not empty. */
  public static boolean hasLength(String s)
  {
    return s != null && s.length() > 0;
  }
}
