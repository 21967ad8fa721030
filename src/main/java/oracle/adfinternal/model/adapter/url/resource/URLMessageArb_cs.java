/*
 * Supplies Czech texts for the URL data control's errors, connection test results and
 * authentication labels as a ListResourceBundle. getContents exposes the static key/text table,
 * which ListResourceBundle turns into a lookup map on first access, and the String constants name
 * the same keys for callers. Patterns holding {0} or {1} come back unformatted, for a caller to
 * fill in with MessageFormat.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class by its _cs suffix for Czech locales, and keys that are
 * absent here fall through to any parent bundle.
 */
public class URLMessageArb_cs extends ListResourceBundle
{
  @Override
  public Object[][] getContents()
  {
    // The shared array itself is returned, not a copy; a null key or text makes the map building
    // throw NullPointerException, and a repeated key keeps only its last text.
    return contents;
  }

  /**
   * Twenty rows: nine numbered ids 50000 to 50008, then eleven named keys; the Unicode escapes
   * keep the source ASCII.
   */
  static final Object[][] contents =
    {
    { 
     "50000", 
"Selhalo vytvo\u0159en\u00ed struktury pro \u0159\u00EDzen\u00ED dat adresy URL. Nen\u00ED mo\u017En\u00E9 vytvo\u0159it p\u0159ipojen\u00ED ke zdroji URL."
    },
    { "50001", "Selhalo otev\u0159en\u00ED zdroje: \"{0}\"." },
    { "50002", "Nebylo mo\u017En\u00E9 otev\u0159\u00EDt zdroj p\u0159ed vypr\u0161en\u00EDm \u010Dasov\u00E9 lh\u016Fty." },
    { "50003", "Um\u00EDst\u011Bn\u00ED zdroje nen\u00ED platnou adresou URL: {0}." },
    { "50004", "Selhalo p\u0159ipojen\u00ED k adrese URL [{0}]." },
    { "50005", "Selhalo na\u010Dten\u00ED definice zdroje pro \u0159\u00EDzen\u00ED dat URL." },
    { 
     "50006", 
"Vol\u00E1n\u00ED \u0159\u00EDzen\u00ED dat adresy URL selhalo. Nen\u00ED mo\u017En\u00E9 vytvo\u0159it p\u0159ipojen\u00ED ke zdroji URL."
    },
    { "50007", "Vstupn\u00ED data jsou neplatn\u00E9 nebo nejsou k dispozici pro metodu HTTP PUT" },
    { "50008", "Selhalo vytvo\u0159en\u00ED proudu JSON z MAP. " },
    
    { "HTTP_METHOD_INVALID_ON_URL", "Server nepodporuje HTTP {0} na zadan\u00E9 adrese URL." },
    { "URL_TESTERROR", "P\u0159ijat\u00E1 chyba:" },
    { "AUTHENTICATION_REQUIRED", "Je vy\u017Eadov\u00E1no ov\u011B\u0159en\u00ED." },
    { "SOURCE_NOT_FOUND", "Zdroj nebyl nalezen." },
    { "URL_TESTSUCCESS", "P\u0159ipojen\u00ED URL bylo \u00FAsp\u011B\u0161n\u00E9." },
    { "REST_TESTSUCCESS", "P\u0159ipojen\u00ED REST bylo \u00FAsp\u011B\u0161n\u00E9." },
    { "CONNECTION_INVALID_MESSAGE", "Selhalo p\u0159ipojen\u00ED ke zdroji dat." },
    { 
      "TEST_URLCONN_INVALID", 
"Selhalo nav\u00E1z\u00E1n\u00ED p\u0159ipojen\u00ED adresy URL. Zajist\u011Bte, aby bylo mo\u017En\u00E9 nav\u00E1zat platn\u00E9 p\u0159ipojen\u00ED adresy URL."
    },
    { "AUTH_TYPE_BASIC", "Z\u00E1kladn\u00ED" },
    { "AUTH_TYPE_DIGEST", "Algoritmus Digest" },
    { "PARAM_NAME_DUPLICATE", "Metoda {0} obsahuje duplicitn\u00ED parametr {1}" }
  };
  
  /**
   * Each constant equals a key in contents, so getString(MSGID_50001) yields the text stored under
   * "50001".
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
   * From here on, each key is the constant's own name.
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
  public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";
}
