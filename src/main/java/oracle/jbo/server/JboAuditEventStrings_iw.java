/*
 * Supplies twelve audit event strings for the iw locale as an ArrayResourceBundle. Each int
 * constant is the position of its message in contents, so the constants and the array must stay in
 * the same order.
 */
package oracle.jbo.server;

import oracle.ide.util.ArrayResourceBundle;

public final class JboAuditEventStrings_iw
  extends ArrayResourceBundle
{
  public static final int CreateViewObject = 0;
  public static final int RemoveViewObject = 1;
  public static final int ViewObjectNamePrompt = 2;
  public static final int AddViewLinkDef = 3;
  public static final int RemoveViewLinkDef = 4;
  public static final int AddAttributeDef = 5;
  public static final int AddTrigger = 6;
  public static final int AddValidator = 7;
  public static final int RemoveTrigger = 8;
  public static final int RemoveValidator = 9;
  public static final int NamePrompt = 10;
  public static final int FullNamePrompt = 11;

  /**
   * Returns the static array itself, not a copy.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Order is significant here: contents[11] is the FullNamePrompt message with its {0}
   * placeholder.
   */
  private static final Object[] contents =
    { // LOCALIZE THIS

      "צור אובייקט מבט"
      ,"הסר ViewObject"
      ,"שם: {0} "
      ,"הוסף הגדרת קישור מבט"
      ,"הסר הגדרת קישור מבט"
      ,"הוסף תכונה"
      ,"הוסף טריגר"
      ,"הוסף מאמת"
      ,"הסר טריגר"
      ,"הסר מאמת"
      ,"שם: {0}"
      ,"שם מלא: {0}"};

}
