/*
 * Supplies Romanian text for twenty message keys of the URL data control as a ListResourceBundle,
 * which ResourceBundle.getBundle can select through the _ro suffix of the class name. The contents
 * table pairs each key with its text, and getContents passes that table to ListResourceBundle,
 * which builds its key map from it. The public constants repeat every key, so callers can name a
 * key without a string literal. A key missing here is looked up in the parent bundle of the chain.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

/**
 * Every value in the table is a String, so getString works for each key. A key found in no bundle
 * of the chain ends in MissingResourceException.
 */
public class URLMessageArb_ro extends ListResourceBundle {
  /**
   * ResourceBundle.getBundle creates the bundle by reflection, so it needs this public no-argument
   * constructor.
   */
  public URLMessageArb_ro() {
    super();
  }

  /**
   * Returns the shared static array itself, not a copy. ListResourceBundle reads it once, when it
   * first builds its lookup map.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row is a {key, text} pair. The marks {0} and {1} are MessageFormat argument slots:
   * formatting HTTP_METHOD_INVALID_ON_URL with "GET" gives "Serverul nu acceptă HTTP GET pt.
   * URL-ul specificat.". A null key or value in any row makes ListResourceBundle throw
   * NullPointerException on the first lookup.
   */
  static final Object[][] contents =
    {
        {"50000",
        "Crearea structurii pentru controlul de date URL a eşuat. O conexiune la sursa URL nu a putut fi creată."}, {"50001",
                                                                                                                    "Sursa: \"{0}\" nu a putut fi deschisă."}, {"50002",
                                                                                                                                                                "Sursa nu a putut fi deschisă înainte de expirare."}, {"50003",
                                                                                                                                                                                                                       "Locaţia sursei nu este un URL valid: {0}."}, {"50004",
                                                                                                                                                                                                                                                                      "Eşec la accesarea URL-ului [{0}]."}, {"50005",
                                                                                                                                                                                                                                                                                                             "A eşuat încărcarea definiţiei sursei pentru controlul de date URL"}, {"50006",
                                                                                                                                                                                                                                                                                                                                                                                    "Apelarea controlului de date URL a eşuat. Nu a putut fi creată o conexiune la sursa URL."}, {"50007",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                  "Datele de intrare sunt nevalide/ nu sunt disponibile pentru metoda HTTP PUT"}, {"50008",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                   "Eşec la crearea fluxului JSON din MAP. "},

        {"HTTP_METHOD_INVALID_ON_URL",
        "Serverul nu acceptă HTTP {0} pt. URL-ul specificat."},

        {"URL_TESTERROR", "Eroare primită:"},

        {"AUTHENTICATION_REQUIRED", "Este obligatorie autentificarea."},
        {"SOURCE_NOT_FOUND", "Sursa nu a fost găsită."},
        {"URL_TESTSUCCESS", "Conexiune URL reuşită"},
        {"REST_TESTSUCCESS", "Conexiune REST reuşită"},
        {"CONNECTION_INVALID_MESSAGE", "Eşec la accesarea sursei de date."},

        {"TEST_URLCONN_INVALID",
        "Eşec la stabilirea unei conexiuni URL. Asiguraţi-vă că se poate stabili o conexiune URL validă."},

        {"AUTH_TYPE_BASIC", "De bază"},
        {"AUTH_TYPE_DIGEST", "Rezumat"},
        {"PARAM_NAME_DUPLICATE", "Metoda {0} are un parametru duplicat {1}"}};

    /**
     * MSGID_50000 through MSGID_50008 hold the numeric message ids as strings. Lookup compares
     * exact strings, so each must equal a key in contents.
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
     * This key's text takes one argument, the HTTP method name, in slot {0}.
     */
    public static final String HTTP_METHOD_INVALID_ON_URL =
      "HTTP_METHOD_INVALID_ON_URL";

    public static final String URL_TESTERROR = "URL_TESTERROR";

    public static final String AUTHENTICATION_REQUIRED =
      "AUTHENTICATION_REQUIRED";

    public static final String SOURCE_NOT_FOUND = "SOURCE_NOT_FOUND";

    public static final String URL_TESTSUCCESS = "URL_TESTSUCCESS";

    public static final String REST_TESTSUCCESS = "REST_TESTSUCCESS";

    public static final String CONNECTION_INVALID_MESSAGE =
      "CONNECTION_INVALID_MESSAGE";

    /**
     * This key's text has no placeholders, so getString returns it unchanged.
     */
    public static final String TEST_URLCONN_INVALID = "TEST_URLCONN_INVALID";

    public static final String AUTH_TYPE_BASIC = "AUTH_TYPE_BASIC";

    public static final String AUTH_TYPE_DIGEST = "AUTH_TYPE_DIGEST";

    /**
     * This key's text takes two arguments. With "getData" and "id", MessageFormat yields "Metoda
     * getData are un parametru duplicat id".
     */
    public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";

}
