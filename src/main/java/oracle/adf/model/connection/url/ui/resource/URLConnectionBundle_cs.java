/*
 * Holds the Czech strings for a connection wizard with two panels: one for the connection name and
 * URL, and one for authentication and proxy details. Each public int constant is a position in the
 * contents array. getContents returns that array, so each constant selects one entry.
 */
package oracle.adf.model.connection.url.ui.resource;

import oracle.jbo.common.ArrayResourceBundle;

public class URLConnectionBundle_cs extends ArrayResourceBundle {
  private static final String nullString = "(null)";
  public static final int namePanelTitle = 0;
  public static final int namePanelInstrcution = 1;
  public static final int authPanelTitle = 2;
  public static final int authPanelInstruction = 3;
  public static final int urlPrompt = 4;
  public static final int namePrompt = 5;
  public static final int authPrompt = 6;
  public static final int usernamePrompt = 7;
  public static final int passwordPrompt = 8;
  public static final int realmPrompt = 9;
  public static final int hostPrompt = 10;
  public static final int portPrompt = 11;

  public URLConnectionBundle_cs() {
  }

  protected Object[] getContents() {
    return contents;
  }

  /**
   * The entries must stay in constant order, twelve in all, indexes 0 to 11. For example,
   * passwordPrompt = 8 selects the ninth entry, "&Heslo:". Inserting or dropping an entry would
   * shift every later prompt onto the wrong constant.
   */
  private static final Object[] contents = {
    "Podrobnosti p\u0159ipojen\u00ed",
    "Zadejte jedine\u010dn\u00fd n\u00e1zev a koncov\u00fd bod adresy URL pro toto p\u0159ipojen\u00ed",
    "Podrobnosti ov\u011b\u0159ov\u00e1n\u00ed",
    "Zadejte podrobnosti ov\u011b\u0159ov\u00e1n\u00ed pro toto p\u0159ipojen\u00ed.",
    "Zadejte adresu &URL:", "&N\u00e1zev p\u0159ipojen\u00ed:",
    "Zadejte &typ ov\u011b\u0159ov\u00e1n\u00ed:",
    "&U\u017eivatelsk\u00e9 jm\u00e9no:", "&Heslo:", "&Oblast:",
    "Zadejte hostitelsk\u00fd po\u010d\u00edta\u010d proxy &serveru:",
    "Zadejte &port proxy serveru:"
  };
}
