package oracle.jbo.common;

/**
 * String helpers of the framework.
 */
public final class JboStringUtil
{
  private JboStringUtil()
  {
  }

  /**
   * Joins the strings into a buffer sized for them; a null part adds
   * "null", as string concatenation does.
   */
  public static StringBuilder concat(String... parts)
  {
    int len = 0;
    for (int i = 0; i < parts.length; i++)
    {
      // Four is the length of "null". For example, "ab" and null give a capacity of 6 and the text
      // "abnull".
      len += (parts[i] == null) ? 4 : parts[i].length();
    }
    StringBuilder sb = new StringBuilder(len);
    for (int i = 0; i < parts.length; i++)
    {
      sb.append(parts[i]);
    }
    return sb;
  }
}
