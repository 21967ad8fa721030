/*
 * Contains the Swedish strings for the connection wizard's panels and prompts. Each int constant
 * is an index into contents, and getContents returns that array. Reordering either the constants
 * or the entries would mislabel fields.
 */
package oracle.adf.model.connection.url.ui.resource;

import oracle.jbo.common.ArrayResourceBundle;

public class URLConnectionBundle_sv extends ArrayResourceBundle {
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

  public URLConnectionBundle_sv() {
  }

  protected Object[] getContents() {
    return contents;
  }

  /**
   * There are twelve entries in constant order. authPrompt = 6 maps to the seventh, "Ange
   * autentiserings&typ:", and portPrompt = 11 maps to the last, "Ange proxy&port:".
   */
  private static final Object[] contents = {
    "Anslutningsdetaljer",
    "Ange ett unikt namn och URL-slutpunkten f\u00f6r den h\u00e4r anslutningen",
    "Autentiseringsdetaljer",
    "Ange autentiseringsdetaljerna f\u00f6r den h\u00e4r anslutningen.",
    "Ange &URL:", "Anslutnings&namn:",
    "Ange autentiserings&typ:",
    "A&nv\u00e4ndarnamn:", "&L\u00f6senord:", "&Sf\u00e4r:",
    "Ange proxy&v\u00e4rd:", "Ange proxy&port:"
  };
}
