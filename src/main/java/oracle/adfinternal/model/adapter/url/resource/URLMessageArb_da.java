/*
 * Supplies Danish texts for the URL data control's messages through a ListResourceBundle: a static
 * table of key/text rows, getContents returning it, and String constants naming its keys.
 * ResourceBundle.getBundle chooses this class by its _da suffix, and lookups of keys not present
 * here go to any parent bundle.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

/**
 * Only getContents has to be supplied; handleGetObject and getKeys come from ListResourceBundle.
 */
public class URLMessageArb_da extends ListResourceBundle
{
  @Override
  public Object[][] getContents()
  {
    // ListResourceBundle copies these rows into a map once, on the first lookup, so getString does
    // not see changes made to the array after that point.
    return contents;
  }

  /**
   * Row keys must match the constants below exactly; {0} in rows such as 50001, and {0} and {1} in
   * PARAM_NAME_DUPLICATE, are MessageFormat argument slots, while the escaped double quotes in
   * 50001 and 50004 stay as literal characters in the text.
   */
  static final Object[][] contents =
    {
    { 
     "50000", 
"Kunne ikke oprette strukturen til URL-datastyringen. Der kunne ikke oprettes forbindelse til URL-kilden."
    },
    { "50001", "Kunne ikke \u00E5ben kilden: \"{0}\"." },
    { "50002", "Kunne ikke \u00E5bne kilde f\u00F8r timeout." },
    { "50003", "Kildens placering er ikke en gyldig URL: {0}." },
    { "50004", "Kunne ikke f\u00E5 adgang til URL\"en [{0}]." },
    { "50005", "Kunne ikke indl\u00E6se kildedefinitionen til URL-datastyringen." },
    { 
     "50006", 
"Kald af URL-datastyring fejlede. Der kunne ikke oprettes forbindelse til URL-kilden."
    },
    { "50007", "Inputdata er ugyldige eller utilg\u00E6ngelige til HTTP PUT-metoden" },
    { "50008", "Kunne ikke oprette JSON-stream fra MAP. " },
    { 
      "HTTP_METHOD_INVALID_ON_URL",
      "Serveren underst\u00f8tter ikke HTTP {0} p\u00E5 den angivne URL." },
    { "URL_TESTERROR", "Modtaget fejl:" },
    { "AUTHENTICATION_REQUIRED", "Autentificering kr\u00E6ves." },
    { "SOURCE_NOT_FOUND", "Kilden blev ikke fundet." },
    { "URL_TESTSUCCESS", "Oprettelse af forbindelse til URL er udf\u00F8rt." },
    { "REST_TESTSUCCESS", "Der blev oprettet forbindelse til REST." },
    { 
      "CONNECTION_INVALID_MESSAGE",
      "Kunne ikke oprette adgang til datakilden." },
    { 
      "TEST_URLCONN_INVALID",
"Kunne ikke oprette en URL-forbindelse. Kontroll\u00E9r, at en gyldig URL-forbindelse kan oprettes."
    },
    { "AUTH_TYPE_BASIC", "Grundl\u00E6ggende" },
    { "AUTH_TYPE_DIGEST", "Digest" },
    { "PARAM_NAME_DUPLICATE", "Metoden {0} har en dubleret parameter {1}" }    
  };

  /**
   * getString(MSGID_50004) on this bundle returns the Danish pattern with [{0}] still in it, and
   * the caller supplies the URL.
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
