/*
 * Provides French text for the connection wizard, indexed by the int constants below. These
 * constants match those of the other language bundles, so one index names the same prompt in every
 * language. getContents returns the twelve-entry array that the lookups read from.
 */
package oracle.adf.model.connection.url.ui.resource;

import oracle.jbo.common.ArrayResourceBundle;

public class URLConnectionBundle_fr extends ArrayResourceBundle {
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

  public URLConnectionBundle_fr() {
  }

  protected Object[] getContents() {
    return contents;
  }

  /**
   * Each label keeps one ampersand inside its text, as in "Mot de &passe :". Position, not
   * wording, ties an entry to a constant, so urlPrompt = 4 gives "Entrez l'&URL :".
   */
  private static final Object[] contents = {
    "D\u00e9tails de connexion",
    "Entrez un nom unique et le point d'extr\u00e9mit\u00e9 d'URL de cette connexion",
    "D\u00e9tails d'authentification",
    "Entrez les d\u00e9tails d'authentification pour cette connexion.",
    "Entrez l'&URL :", "&Nom de connexion :",
    "Sp\u00e9cifiez le &type d'authentification :",
    "Nom &utilisateur :", "Mot de &passe :",
    "&Domaine :",
    "Indiquez l'&h\u00f4te proxy HTTP :",
    "Indiquez le port &proxy :"
  };
}
