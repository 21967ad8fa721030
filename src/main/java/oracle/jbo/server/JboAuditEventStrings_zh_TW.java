/*
 * Holds the twelve audit event strings for the zh_TW locale in an ArrayResourceBundle, each
 * reached through the int constant equal to its position in contents.
 */
package oracle.jbo.server;

import oracle.ide.util.ArrayResourceBundle;

public final class JboAuditEventStrings_zh_TW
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

  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * The blank lines before the closing brace add no entries; the array still has twelve elements,
   * indices 0 to 11.
   */
  private static final Object[] contents =
  { // LOCALIZE THIS
    "建立檢視物件"
    ,"移除檢視物件"
    ,"名稱: {0} "
    ,"新增檢視連結定義"
    ,"移除檢視連結定義"
    ,"新增屬性"
    ,"新增觸發程式"
    ,"新增驗證程式"
    ,"移除觸發程式"
    ,"移除驗證程式"
    ,"名稱: {0}"
    ,"完整名稱: {0}"


  };
}
