/*
 * Gives the same ten provider strings for another locale, indexed by the same constant values as
 * the other bundles in this package. Both getContents and the constants depend on the array order:
 * entry n answers the constant whose value is n. Entries 7 and 9 take formatting arguments.
 */
package oracle.adf.model.connection.url.resource;

import oracle.jbo.common.ArrayResourceBundle;

/**
 * Resource bundle suffix for localized strings.
 */
public class URLBundle_ko extends ArrayResourceBundle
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
   * Hands back the single static array rather than building a new one on each call; its ten
   * elements cover constants 0 through 9.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Keep this order aligned with the constants; for example, ROOT_PATH_PROMPT = 4 reads the fifth
   * string. Entry 7 expects one argument in {0}, and entry 9 expects two, in {0} and {1}.
   */
  static final private Object[] contents =
  {
    new String("URL \uc811\uc18d"),
    new String("URL \uc811\uc18d\uc5d0 \ub300\ud55c \ub9ac\uc18c\uc2a4 \uce74\ud0c8\ub85c\uadf8 \uc5b4\ub311\ud130\uc785\ub2c8\ub2e4."),
    new String("\ud30c\uc77c \uc2dc\uc2a4\ud15c \uc811\uc18d"),
    new String("\uc774 \uc81c\uacf5\uc790\uac00 \ub8e8\ud2b8\ub85c \ud45c\uc2dc\ud574\uc57c \ud558\ub294 \ub514\ub809\ud1a0\ub9ac \uacbd\ub85c\ub97c \uc9c0\uc815\ud558\uc2ed\uc2dc\uc624."),
    new String("\uacbd\ub85c"),
    new String("\uc774 \uc81c\uacf5\uc790 \uc778\uc2a4\ud134\uc2a4\ub85c \ud45c\uc2dc\ub418\uc5b4\uc57c \ud558\ub294 \uc804\uccb4 \ub514\ub809\ud1a0\ub9ac \uacbd\ub85c\ub97c \uc785\ub825\ud558\uc2ed\uc2dc\uc624."),
    new String("\uc811\uc18d\uc744 \uc704\ud55c \ub8e8\ud2b8 \ub514\ub809\ud1a0\ub9ac \uacbd\ub85c\uc785\ub2c8\ub2e4."),
    new String("\uac80\uc0c9 \uc911 \uc608\uc678\uc0ac\ud56d\uc774 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \ud30c\uc77c\uc774 \ubb34\uc2dc\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \ud30c\uc77c=[{0}]"),
    new String("\uc608\uc678\uc0ac\ud56d \ubc1c\uc0dd \ubc0f \ucc98\ub9ac"),
    new String("\ucc38\uc870\uc5d0\uc11c \ud30c\uc77c \uc2dc\uc2a4\ud15c \uc811\uc18d \uc7ac\uc0dd\uc131\uc744 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. \uc811\uc18d=[{0}] \uc624\ub958=[{1}]")
  };
}
