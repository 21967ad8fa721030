/*
 * Supplies German texts for the URL data control's messages as a ListResourceBundle and uses the
 * same twenty keys as the Czech and Danish bundles. Callers look the texts up by the key constants
 * at the bottom. getContents hands the static table to the superclass, which indexes it on first
 * use. Placeholders such as {0} are left for the caller to format.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle selects this class for German locales through its _de suffix.
 */
public class URLMessageArb_de extends ListResourceBundle
{
  @Override
  public Object[][] getContents()
  {
    // The superclass calls this while it builds its lookup map, and every instance shares the one
    // static table this returns.
    return contents;
  }

  /**
   * Each row is a two-element {key, text} pair; a key listed twice would keep the later text, and
   * a null entry fails when the map is built.
   */
  static final Object[][] contents =
    {
    { 
     "50000", 
"Die Struktur f\u00FCr das URL-Data Control konnte nicht erstellt werden. Eine Verbindung zur URL-Quelle konnte nicht hergestellt werden."
    },
    { "50001", "\u00D6ffnen von Quelle nicht erfolgreich: \"{0}\"." },
    { "50002", "Quelle kann nicht vor Timeout ge\u00F6ffnet werden." },
    { "50003", "Speicherort f\u00FCr die Quelle ist keine g\u00FCltige URL: {0}." },
    { "50004", "Zugriff auf URL [{0}] nicht erfolgreich." },
    { 
      "50005",
      "Quelldefinition f\u00FCr das URL-Data Control konnte nicht geladen werden." },
    { 
     "50006", 
"Der Aufruf des URL-Data Controls war nicht erfolgreich. Eine Verbindung zur URL-Quelle konnte nicht hergestellt werden."
    },
    { 
     "50007", 
"Die Eingabedaten sind ung\u00FCltig/nicht verf\u00FCgbar f\u00FCr HTTP-PUT-Methode"
    },

    { "50008", "JSON-Stream kann nicht aus MAP erstellt werden. " },
    { 
      "HTTP_METHOD_INVALID_ON_URL",
      "Der Server unterst\u00FCtzt auf der angegebenen URL kein HTTP {0}." },
    { "URL_TESTERROR", "Empfangener Fehler:" },
    { "AUTHENTICATION_REQUIRED", "Authentifizierung ist erforderlich." },
    { "SOURCE_NOT_FOUND", "Die Quelle wurde nicht gefunden." },
    { "URL_TESTSUCCESS", "URL-Verbindung erfolgreich." },
    { "REST_TESTSUCCESS", "REST-Verbindung erfolgreich." },
    { 
      "CONNECTION_INVALID_MESSAGE",
      "Zugriff auf die Datenquelle war nicht erfolgreich." },
    { 
      "TEST_URLCONN_INVALID",
      "Es konnte keine URL-Verbindung hergestellt werden. Stellen Sie sicher, dass eine g\u00FCltige URL-Verbindung hergestellt werden kann." },
    { "AUTH_TYPE_BASIC", "Basis" },
    { "AUTH_TYPE_DIGEST", "Digest" },
    { "PARAM_NAME_DUPLICATE", "Methode {0} weist den doppelten Parameter {1} auf" }
    
  };

  /**
   * These twenty constants cover every key in contents, with the numbered ids first and the named
   * keys after.
   */
  public static final String MSGID_50000 = "50000";
  public static final String MSGID_50001 = "50001";
  public static final String MSGID_50002 = "50002";
  public static final String MSGID_50003 = "50003";
  public static final String MSGID_50004 = "50004";
  public static final String MSGID_50005 = "50005";
  public static final String MSGID_50006 = "50006";
  public static final String MSGID_50007 = "50007";
  public static final String MSGID_50008 = "50008";
  /**
   * Formatting this key's pattern with the argument GET yields a text that ends in "kein HTTP
   * GET.".
   */
  public static final String HTTP_METHOD_INVALID_ON_URL = "HTTP_METHOD_INVALID_ON_URL";
  public static final String URL_TESTERROR = "URL_TESTERROR";
  public static final String AUTHENTICATION_REQUIRED = "AUTHENTICATION_REQUIRED";
  public static final String SOURCE_NOT_FOUND = "SOURCE_NOT_FOUND";
  public static final String URL_TESTSUCCESS = "URL_TESTSUCCESS";
  public static final String REST_TESTSUCCESS = "REST_TESTSUCCESS";
  public static final String CONNECTION_INVALID_MESSAGE = "CONNECTION_INVALID_MESSAGE";
  public static final String TEST_URLCONN_INVALID = "TEST_URLCONN_INVALID";
  public static final String AUTH_TYPE_BASIC = "AUTH_TYPE_BASIC";
  public static final String AUTH_TYPE_DIGEST = "AUTH_TYPE_DIGEST";
  /**
   * This key's text takes two arguments in order: {0} for the method and {1} for the parameter.
   */
  public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";
}
