/*
 * Supplies the German strings for the connection wizard: two panel titles with their instructions,
 * then labels for URL, name, authentication type, user name, password, realm, proxy host and proxy
 * port. The int constants give each string's position in contents, and getContents returns that
 * whole array.
 */
package oracle.adf.model.connection.url.ui.resource;

import oracle.jbo.common.ArrayResourceBundle;

public class URLConnectionBundle_de extends ArrayResourceBundle {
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

  public URLConnectionBundle_de() {
  }

  protected Object[] getContents() {
    return contents;
  }

  /**
   * The order here must match the constants. realmPrompt = 9 reads the tenth entry, "&Realm:", and
   * hostPrompt = 10 reads "&Geben Sie den Proxyhost an:".
   */
  private static final Object[] contents = {
    "Verbindungsdetails",
    "Geben Sie einen eindeutigen Namen und den URL-Endpunkt f\u00fcr diese Verbindung ein",
    "Authentifizierungsdetails",
    "Geben Sie die Authentifizierungsdetails f\u00fcr diese Verbindung ein.",
    "&Geben Sie die URL ein:", "A&nmeldename:",
    "&Geben Sie den Authentifizierungstyp an:",
    "&Benutzername:", "&Kennwort:", "&Realm:",
    "&Geben Sie den Proxyhost an:",
    "&Geben Sie den Proxyport an:"
  };
}
