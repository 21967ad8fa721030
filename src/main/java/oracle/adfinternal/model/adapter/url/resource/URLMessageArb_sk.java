/*
 * Provides Slovak text for the URL data control's messages as a ListResourceBundle that
 * ResourceBundle.getBundle can load for a Slovak locale through the _sk class suffix. The contents
 * table maps each of twenty keys to its text, getContents exposes that table to ListResourceBundle
 * for lookup, and public constants give a name to each key. Keys not listed here resolve through
 * the parent bundle.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

/**
 * Lookup is by exact key string, and every value is a String, so getString never needs a cast that
 * could fail here.
 */
public class URLMessageArb_sk extends ListResourceBundle {
  /**
   * ResourceBundle.getBundle needs a public no-argument constructor to create this class
   * reflectively.
   */
  public URLMessageArb_sk() {
    super();
  }

  /**
   * Returns the same static array on every call. ListResourceBundle turns it into a map on first
   * use and answers later lookups from that map.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row is {key, text}. None of these texts contains an apostrophe, which MessageFormat would
   * treat as a quote character and drop along with the text it encloses. Formatting 50003 with
   * "abc" gives "Umiestnenie zdroja nie je platná adresa URL: abc.".
   */
  static final Object[][] contents =
    {
        {"50000",
        "Nepodarilo sa vytvoriť štruktúru dátového ovládacieho prvku URL. Pripojenie k zdroju URL nebolo možné vytvoriť."}, {"50001",
                                                                                                                             "Nepodarilo sa otvoriť zdroj: \"{0}\"."}, {"50002",
                                                                                                                                                                        "Nepodarilo sa otvoriť zdroj pred vypršaním časového limitu."}, {"50003",
                                                                                                                                                                                                                                         "Umiestnenie zdroja nie je platná adresa URL: {0}."}, {"50004",
                                                                                                                                                                                                                                                                                                "Nepodarilo sa pripojiť k adrese URL [{0}]."}, {"50005",
                                                                                                                                                                                                                                                                                                                                                "Nepodarilo sa zaviesť definíciu zdroja pre dátový ovládací prvok URL."}, {"50006",
                                                                                                                                                                                                                                                                                                                                                                                                                                   "Volanie dátového ovládacieho prvku URL zlyhalo. Pripojenie k zdroju URL nebolo možné vytvoriť."}, {"50007",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                  "Vstupné dáta sú neplatné/nie sú k dispozícii pre metódu HTTP PUT"}, {"50008",
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        "Nepodarilo sa vytvoriť prúd JSON z MAP. "},

        {"HTTP_METHOD_INVALID_ON_URL",
        "Server nepodporuje HTTP {0} v zadanej adrese URL."},

        {"URL_TESTERROR", "Prijatá chyba:"},

        {"AUTHENTICATION_REQUIRED", "Vyžaduje sa autentifikácia."},
        {"SOURCE_NOT_FOUND", "Zdroj sa nenašiel."},
        {"URL_TESTSUCCESS", "Pripojenie k adrese URL bolo úspešné."},
        {"REST_TESTSUCCESS", "Pripojenie REST bolo úspešné."},
        {"CONNECTION_INVALID_MESSAGE", "Nepodarilo sa pripojiť k dátovému zdroju."},
        {"TEST_URLCONN_INVALID",
        "Nepodarilo sa vytvoriť pripojenie k adrese URL. Zabezpečte, aby bolo možné vytvoriť platné pripojenie k adrese URL."},

        {"AUTH_TYPE_BASIC", "Základná"},
        {"AUTH_TYPE_DIGEST", "Digest"},
        {"PARAM_NAME_DUPLICATE", "Metóda {0} obsahuje duplicitný parameter {1}"}};

    /**
     * The numeric ids from 50000 to 50008 are kept as strings because bundle keys are Strings.
     * Each constant equals its key in contents.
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
     * The text of 50008 ends in a space that lookup keeps, so output built by joining it with
     * other text shows that space.
     */
    public static final String MSGID_50008 = "50008";

    /**
     * This text fills {0} with the HTTP method name. For "DELETE" it reads "Server nepodporuje
     * HTTP DELETE v zadanej adrese URL.".
     */
    public static final String HTTP_METHOD_INVALID_ON_URL =
      "HTTP_METHOD_INVALID_ON_URL";

    public static final String URL_TESTERROR = "URL_TESTERROR";

    public static final String AUTHENTICATION_REQUIRED =
      "AUTHENTICATION_REQUIRED";

    /**
     * This key maps to a fixed text with no arguments.
     */
    public static final String SOURCE_NOT_FOUND = "SOURCE_NOT_FOUND";

    public static final String URL_TESTSUCCESS = "URL_TESTSUCCESS";

    public static final String REST_TESTSUCCESS = "REST_TESTSUCCESS";

    public static final String CONNECTION_INVALID_MESSAGE =
      "CONNECTION_INVALID_MESSAGE";

    public static final String TEST_URLCONN_INVALID = "TEST_URLCONN_INVALID";

    /**
     * This key maps to a short label with no placeholders, paired with AUTH_TYPE_DIGEST below.
     */
    public static final String AUTH_TYPE_BASIC = "AUTH_TYPE_BASIC";

    public static final String AUTH_TYPE_DIGEST = "AUTH_TYPE_DIGEST";

    /**
     * This key's text takes {0} and {1}. With "find" and "name", MessageFormat gives "Metóda find
     * obsahuje duplicitný parameter name".
     */
    public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";

}
