/*
 * Gives the Canadian French strings for the connection wizard's name, URL, authentication and
 * proxy fields. The int constants index into contents in the same order as the other bundles, and
 * getContents returns that array so each constant maps to one label.
 */
package oracle.adf.model.connection.url.ui.resource;

import oracle.jbo.common.ArrayResourceBundle;

public class URLConnectionBundle_fr_CA extends ArrayResourceBundle {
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
  /**
   * portPrompt = 11 is the highest index. contents holds twelve entries, so every constant from 0
   * to 11 resolves to a string.
   */
  public static final int portPrompt = 11;

  public URLConnectionBundle_fr_CA() {
  }

  protected Object[] getContents() {
    return contents;
  }

  /**
   * The order and text are the same as in the French bundle except at indexes 7, 10 and 11, the
   * user name label and the two proxy prompts.
   */
  private static final Object[] contents = {
    "D\u00e9tails de connexion",
    "Entrez un nom unique et le point d'extr\u00e9mit\u00e9 d'URL de cette connexion",
    "D\u00e9tails d'authentification",
    "Entrez les d\u00e9tails d'authentification pour cette connexion.",
    "Entrez l'&URL :", "&Nom de connexion :",
    "Sp\u00e9cifiez le &type d'authentification :",
    "&Nom d'utilisateur :", "Mot de &passe :",
    "&Domaine :",
    "Indiquez l'&h\u00f4te mandataire :",
    "Indiquez le port &mandataire :"
  };
}
