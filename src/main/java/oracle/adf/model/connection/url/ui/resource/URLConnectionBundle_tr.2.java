package oracle.adf.model.connection.url.ui.resource;

import oracle.jbo.common.ArrayResourceBundle;

/**
 * Turkish labels for the URL connection screens; each int constant is the index of its string in
 * contents, in the order used by every locale.
 */
public class URLConnectionBundle_tr extends ArrayResourceBundle {
  private static final String nullString = "(null)";
  /**
   * Indices 0 to 11 must stay contiguous; contents holds exactly twelve strings.
   */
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

  public URLConnectionBundle_tr() {
  }

  protected Object[] getContents() {
    return contents;
  }

  /**
   * The ampersand marks the mnemonic letter, for example "&Parola:" uses P.
   */
  private static final Object[] contents = {
    "Ba\u011flant\u0131 Detaylar\u0131",
    "Bu ba\u011flant\u0131 i\u00e7in benzersiz bir ad ve URL u\u00e7 noktas\u0131n\u0131 girin",
    "Yetki Do\u011frulama Detaylar\u0131",
    "Bu ba\u011flant\u0131 i\u00e7in Yetki Do\u011frulama detaylar\u0131n\u0131 girin.",
    "&URL'yi girin:", "Ba\u011flant\u0131 &Ad\u0131:",
    "Yetki Do\u011frulama &T\u00fcr\u00fcn\u00fc Belirle:",
    "&Kullan\u0131c\u0131 Ad\u0131:", "&Parola:",
    "&Adland\u0131r\u0131lm\u0131\u015f Alan:",
    "Proxy &Ana Bilgisayar\u0131n\u0131 Belirle:",
    "Proxy &Ba\u011flant\u0131 noktas\u0131n\u0131 Belirle:"
  };
}
