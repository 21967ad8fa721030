/*
 * Supplies one locale's text for the URL connection provider as an array-based resource bundle.
 * Each public int constant is the position of its string in the contents array, and getContents
 * hands that array to the ArrayResourceBundle base class. Because lookup is by position, the
 * constants and the array order must stay in step: adding, removing or reordering an entry means
 * renumbering every later constant. The property entries 0 to 6 are plain text, while the message
 * entries 7 and 9 hold MessageFormat-style placeholders.
 */
package oracle.adf.model.connection.url.resource;

import oracle.jbo.common.ArrayResourceBundle;

/**
 * Resource bundle suffix for localized strings.
 */
public class URLBundle_iw extends ArrayResourceBundle
{
  private static final String nullString = "(null)";

  /**
   * Property value resource id.
   */
  public static final int PROVIDER_NAME = 0;

  /**
   * Property value resource id.
   */
  public static final int PROVIDER_DESCRIPTION = 1;

  /**
   * Property value resource id.
   */
  public static final int PANEL_TITLE = 2;

  /**
   * Property value resource id.
   */
  public static final int PANEL_INSTRUCTIONS = 3;

  /**
   * Property value resource id.
   */
  public static final int ROOT_PATH_PROMPT = 4;

  /**
   * Property value resource id.
   */
  public static final int ROOT_PATH_HELP = 5;

  /**
   * Property value resource id.
   */
  public static final int ROOT_PATH_HINT = 6;

  /**
   * Message resource id.
   */
  public static final int FILE_SKIPPED_IN_SEARCH = 7;

  /**
   * Message resource id.
   */
  public static final int CAUGHT_EXCEPTION = 8;

  /**
   * Message resource id.
   */
  public static final int INVALID_FILE_PROVIDER_REFERENCE = 9;

  /**
   * Returns the shared static array itself, so callers should not modify it; it holds ten entries,
   * one for each constant from 0 through 9.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * The nth element is the text for the constant whose value is n; for example, PANEL_TITLE = 2
   * selects the third string. The placeholder {0} in entry 7 and the placeholders {0} and {1} in
   * entry 9 receive the message arguments, so they must stay in those entries when the text is
   * edited.
   */
  static final private Object[] contents =
  {
    new String("\u05d7\u05d9\u05d1\u05d5\u05e8\u05d9 URL"),
    new String("\u05de\u05ea\u05d0\u05dd \u05e7\u05d8\u05dc\u05d5\u05d2 \u05de\u05e9\u05d0\u05d1\u05d9\u05dd \u05dc\u05d7\u05d9\u05d1\u05d5\u05e8\u05d9 URL"),
    new String("\u05d7\u05d9\u05d1\u05d5\u05e8 \u05dc\u05de\u05e2\u05e8\u05db\u05ea \u05e7\u05d1\u05e6\u05d9\u05dd"),
    new String("\u05e6\u05d9\u05d9\u05df \u05d0\u05ea \u05d4\u05e0\u05ea\u05d9\u05d1 \u05dc\u05e1\u05e4\u05e8\u05d9\u05d9\u05d4 \u05e9\u05e2\u05dc \u05e1\u05e4\u05e7 \u05d6\u05d4 \u05dc\u05d7\u05e9\u05d5\u05e3 \u05db\u05e9\u05d5\u05e8\u05e9 \u05e9\u05dc\u05d5"),
    new String("\u05e0\u05ea\u05d9\u05d1"),
    new String("\u05d4\u05d6\u05df \u05d0\u05ea \u05d4\u05e0\u05ea\u05d9\u05d1 \u05d4\u05de\u05dc\u05d0 \u05dc\u05e1\u05e4\u05e8\u05d9\u05d9\u05d4 \u05e9\u05ea\u05d5\u05e6\u05d2 \u05e2\u05dc \u05d9\u05d3\u05d9 \u05de\u05d5\u05e4\u05e2 \u05e1\u05e4\u05e7 \u05d6\u05d4"),
    new String("\u05e0\u05ea\u05d9\u05d1 \u05dc\u05e1\u05e4\u05e8\u05d9\u05d9\u05ea \u05d4\u05e9\u05d5\u05e8\u05e9 \u05e2\u05d1\u05d5\u05e8 \u05d4\u05d4\u05ea\u05d7\u05d1\u05e8\u05d5\u05ea"),
    new String("\u05d0\u05d9\u05e8\u05e2 \u05d7\u05e8\u05d9\u05d2 \u05d1\u05e2\u05ea \u05d7\u05d9\u05e4\u05d5\u05e9. \u05d4\u05de\u05e2\u05e8\u05db\u05ea \u05ea\u05ea\u05e2\u05dc\u05dd \u05de\u05d4\u05e7\u05d5\u05d1\u05e5. File=[{0}]"),
    new String("\u05d7\u05e8\u05d9\u05d2 \u05e0\u05ea\u05e4\u05e1 \u05d5\u05d8\u05d5\u05e4\u05dc"),
    new String("\u05e0\u05db\u05e9\u05dc\u05d4 \u05d4\u05d9\u05e6\u05d9\u05e8\u05d4 \u05de\u05d7\u05d3\u05e9 \u05e9\u05dc \u05d7\u05d9\u05d1\u05d5\u05e8 \u05dc\u05de\u05e2\u05e8\u05db\u05ea \u05e7\u05d1\u05e6\u05d9\u05dd \u05de\u05d4\u05e4\u05e0\u05d9\u05d4. Connection=[{0}] Error=[{1}]")
  };
}
