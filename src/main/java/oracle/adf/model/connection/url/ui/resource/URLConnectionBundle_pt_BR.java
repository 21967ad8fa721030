/*
 * Holds the Brazilian Portuguese labels and instructions for the connection wizard's connection
 * and authentication panels. Callers pick a string by one of the int constants, which is its index
 * into contents, and getContents exposes that array.
 */
package oracle.adf.model.connection.url.ui.resource;

import oracle.jbo.common.ArrayResourceBundle;

public class URLConnectionBundle_pt_BR extends ArrayResourceBundle {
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

  public URLConnectionBundle_pt_BR() {
  }

  /**
   * Returns the single static array rather than building one per instance. The empty constructor
   * sets no state, so every instance serves identical text.
   */
  protected Object[] getContents() {
    return contents;
  }

  /**
   * The entries follow constant order. passwordPrompt = 8 picks the ninth entry, "&Senha:", and
   * urlPrompt = 4 picks "Informe o &URL:".
   */
  private static final Object[] contents = {
    "Detalhes da Conex\u00e3o",
    "Informe um nome exclusivo e o ponto final URL para esta conex\u00e3o",
    "Detalhes de Autentica\u00e7\u00e3o",
    "Informe os detalhes de autentica\u00e7\u00e3o para esta conex\u00e3o.",
    "Informe o &URL:", "Nome da &Conex\u00e3o:",
    "Especifique o &Tipo de Autentica\u00e7\u00e3o:",
    "&Nome do usu\u00e1rio:", "&Senha:", "&Realm:",
    "Forne\u00e7a o &Host Proxy:", "Forne\u00e7a a &Porta Proxy:"
  };
}
