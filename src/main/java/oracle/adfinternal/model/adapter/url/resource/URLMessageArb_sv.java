/*
 * Serves Swedish text for the URL data control's messages through a ListResourceBundle, chosen by
 * ResourceBundle.getBundle from the _sv suffix for a Swedish locale. ListResourceBundle gets the
 * key and text rows from getContents and answers lookups from a map it builds once from them. Each
 * public constant holds one of the twenty keys, so callers look up by constant, not by literal. A
 * missing key falls back to the parent bundle.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

/**
 * All values are Strings, so getString can fetch any key in the table without a
 * ClassCastException.
 */
public class URLMessageArb_sv extends ListResourceBundle {
  /**
   * ResourceBundle.getBundle calls this public no-argument constructor by reflection.
   */
  public URLMessageArb_sv() {
    super();
  }

  /**
   * Exposes the static table directly. ListResourceBundle reads it when it first builds its lookup
   * map.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Rows are {key, text} pairs. For example, 50004 formatted with "x.json" gives "Kunde inte komma
   * åt URL:en [x.json].". The colon in "URL:en" has no meaning to MessageFormat, so it prints as
   * written. A null in any row causes NullPointerException on the first lookup.
   */
  static final Object[][] contents =
    {
        {"50000",
        "Kunde inte skapa strukturen för URL-datakontrollen. En anslutning till URL-källan kunde inte skapas."}, {"50001",
                                                                                                                  "Kunde inte öppna källan: \"{0}\"."}, {"50002",
                                                                                                                                                         "Kunde inte öppna källan innan tidsgränsen."}, {"50003",
                                                                                                                                                                                                         "Platsen för källan är inte en giltig URL: {0}."}, {"50004",
                                                                                                                                                                                                                                                             "Kunde inte komma åt URL:en [{0}]."}, {"50005",
                                                                                                                                                                                                                                                                                                    "Kunde inte ladda källdefinitionen för URL-datakontrollen."}, {"50006",
                                                                                                                                                                                                                                                                                                                                                                   "Anropet till URL-datakontrollen misslyckades. En anslutning till URL-källan kunde inte skapas."}, {"50007",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                     "Indata är ogiltiga/inte tillgängliga för HTTP PUT-metod"}, {"50008",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                  "Kunde inte skapa JSON-ström från MAP. "},

        {"HTTP_METHOD_INVALID_ON_URL",
        "Servern stödjer inte HTTP {0} på den angivna URL-adressen."},

        {"URL_TESTERROR", "Mottaget fel:"},

        {"AUTHENTICATION_REQUIRED", "Autentisering är obligatorisk."},
        {"SOURCE_NOT_FOUND", "Källan finns inte."},
        {"URL_TESTSUCCESS", "URL-anslutning etablerades."},
        {"REST_TESTSUCCESS", "REST-anslutningen upprättades."},
        {"CONNECTION_INVALID_MESSAGE", "Kunde inte komma åt datakällan."},
        {"TEST_URLCONN_INVALID",
        "Kunde inte etablera en URL-anslutning. Kontrollera att det går att etablera en giltig URL-anslutning."},

        {"AUTH_TYPE_BASIC", "Bas"},
        {"AUTH_TYPE_DIGEST", "Hashvärde"},
        {"PARAM_NAME_DUPLICATE", "Metoden {0} har dubblettparametern {1}"}};

    /**
     * MSGID_ constants name the numeric ids 50000 to 50008. Each one's value must stay identical
     * to its key in contents.
     */
    public static final String MSGID_50000 = "50000";

    public static final String MSGID_50001 = "50001";

    public static final String MSGID_50002 = "50002";

    public static final String MSGID_50003 = "50003";

    public static final String MSGID_50004 = "50004";

    public static final String MSGID_50005 = "50005";

    public static final String MSGID_50006 = "50006";

    public static final String MSGID_50007 = "50007";

    /**
     * Message 50008 keeps its trailing space when it is looked up.
     */
    public static final String MSGID_50008 = "50008";

    /**
     * This key's text has one argument slot, {0}, for the HTTP method.
     */
    public static final String HTTP_METHOD_INVALID_ON_URL =
      "HTTP_METHOD_INVALID_ON_URL";

    /**
     * This text ends with a colon and takes no arguments.
     */
    public static final String URL_TESTERROR = "URL_TESTERROR";

    public static final String AUTHENTICATION_REQUIRED =
      "AUTHENTICATION_REQUIRED";

    public static final String SOURCE_NOT_FOUND = "SOURCE_NOT_FOUND";

    public static final String URL_TESTSUCCESS = "URL_TESTSUCCESS";

    public static final String REST_TESTSUCCESS = "REST_TESTSUCCESS";

    public static final String CONNECTION_INVALID_MESSAGE =
      "CONNECTION_INVALID_MESSAGE";

    /**
     * This key maps to a fixed two-sentence text with no placeholders.
     */
    public static final String TEST_URLCONN_INVALID = "TEST_URLCONN_INVALID";

    public static final String AUTH_TYPE_BASIC = "AUTH_TYPE_BASIC";

    public static final String AUTH_TYPE_DIGEST = "AUTH_TYPE_DIGEST";

    /**
     * This text takes a method name in {0} and a parameter name in {1}. With "read" and "id" it
     * gives "Metoden read har dubblettparametern id".
     */
    public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";

}
