/*
 * Supplies the Hebrew-locale text for the URL adapter's messages as a ListResourceBundle keyed by
 * string IDs. ResourceBundle.getBundle creates the class when the requested locale resolves to the
 * _iw suffix, reads getContents to build its lookup table, and then serves getString by key. Keys
 * absent here are looked up in the parent bundle chain. The public String constants repeat every
 * key so callers can name a message without typing the literal, so each constant's value must stay
 * identical to its key in contents, or lookups through it throw MissingResourceException.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

/**
 * The bundle is found by class name: base name plus the _iw suffix, which is the code Java uses
 * for Hebrew. Renaming the class or moving its package stops locale lookup from finding it.
 */
public class URLMessageArb_iw extends ListResourceBundle
{
  /**
   * ResourceBundle.getBundle instantiates bundles reflectively, so this public no-argument
   * constructor has to stay.
   */
  public URLMessageArb_iw()
  {
  }
  /**
   * Hands back the shared static array itself, not a copy; ListResourceBundle builds its key map
   * from these pairs.
   */
  public Object [][] getContents()
  {
    return contents;
  }
  /**
   * Each row is a key followed by its text. ListResourceBundle rejects a null key or value, and a
   * repeated key would quietly replace the earlier row. Rows whose text holds {0} or {1}, such as
   * 50001, 50003, 50004 and HTTP_METHOD_INVALID_ON_URL, leave argument substitution to the caller,
   * and PARAM_NAME_DUPLICATE needs two arguments.
   */
  static final Object[][] contents = {
    {"50000","\u05e0\u05db\u05e9\u05dc \u05d1\u05d9\u05e6\u05d9\u05e8\u05ea \u05d4\u05de\u05d1\u05e0\u05d4 \u05dc\u05e4\u05e7\u05d3 \u05d4\u05e0\u05ea\u05d5\u05e0\u05d9\u05dd \u05e9\u05dc \u05d4-URL. \u05d0\u05d9 \u05d0\u05e4\u05e9\u05e8 \u05dc\u05d9\u05e6\u05d5\u05e8 \u05d7\u05d9\u05d1\u05d5\u05e8 \u05dc\u05de\u05e7\u05d5\u05e8 \u05d4-URL."},
    {"50001","\u05e0\u05db\u05e9\u05dc \u05d1\u05e4\u05ea\u05d9\u05d7\u05ea \u05d4\u05de\u05e7\u05d5\u05e8: \"{0}\"."},
    {"50002","\u05d0\u05d9 \u05d0\u05e4\u05e9\u05e8 \u05dc\u05e4\u05ea\u05d5\u05d7 \u05d0\u05ea \u05d4\u05de\u05e7\u05d5\u05e8 \u05dc\u05e4\u05e0\u05d9 \u05e4\u05e1\u05e7 \u05d4\u05d6\u05de\u05df."},
    {"50003","\u05de\u05d9\u05e7\u05d5\u05dd \u05d4\u05de\u05e7\u05d5\u05e8 \u05d0\u05d9\u05e0\u05e0\u05d5 URL \u05ea\u05e7\u05e3: {0}."},
    {"50004","\u05e0\u05db\u05e9\u05dc\u05d4 \u05d4\u05d2\u05d9\u05e9\u05d4 \u05dc-URL [{0}]."},
    {"50005","\u05e0\u05db\u05e9\u05dc \u05d1\u05d8\u05e2\u05d9\u05e0\u05ea \u05d4\u05d2\u05d3\u05e8\u05ea \u05d4\u05de\u05e7\u05d5\u05e8 \u05dc\u05e4\u05e7\u05d3 \u05d4\u05e0\u05ea\u05d5\u05e0\u05d9\u05dd \u05e9\u05dc \u05d4-URL."},
    {"50006","\u05d4\u05e7\u05e8\u05d9\u05d0\u05d4 \u05dc\u05e4\u05e7\u05d3 \u05d4\u05e0\u05ea\u05d5\u05e0\u05d9\u05dd \u05e9\u05dc \u05d4-URL \u05e0\u05db\u05e9\u05dc\u05d4. \u05d0\u05d9 \u05d0\u05e4\u05e9\u05e8 \u05dc\u05d9\u05e6\u05d5\u05e8 \u05d7\u05d9\u05d1\u05d5\u05e8 \u05dc\u05de\u05e7\u05d5\u05e8 \u05d4-URL."},
    {"50007","\u05e0\u05ea\u05d5\u05e0\u05d9 \u05d4\u05e7\u05dc\u05d8 \u05dc\u05d0 \u05ea\u05e7\u05e4\u05d9\u05dd/\u05dc\u05d0 \u05d6\u05de\u05d9\u05e0\u05d9\u05dd \u05dc\u05e9\u05d9\u05d8\u05ea HTTP PUT"},
    {"50008","\u05d9\u05e6\u05d9\u05e8\u05ea \u05ea\u05d6\u05e8\u05d9\u05dd JSON \u05de-MAP \u05e0\u05db\u05e9\u05dc\u05d4. "},
    {"HTTP_METHOD_INVALID_ON_URL","\u05d4\u05e9\u05e8\u05ea \u05d0\u05d9\u05e0\u05d5 \u05ea\u05d5\u05de\u05da \u05d1-HTTP {0} \u05d1\u05db\u05ea\u05d5\u05d1\u05ea \u05d4-URL \u05e9\u05e6\u05d5\u05d9\u05e0\u05d4."},
    {"URL_TESTERROR"              , "\u05e9\u05d2\u05d9\u05d0\u05d4 \u05e9\u05d4\u05ea\u05e7\u05d1\u05dc\u05d4:"},
    {"AUTHENTICATION_REQUIRED"    , "\u05d3\u05e8\u05d5\u05e9 \u05d0\u05d9\u05de\u05d5\u05ea."},
    {"SOURCE_NOT_FOUND"           , "\u05d4\u05de\u05e7\u05d5\u05e8 \u05dc\u05d0 \u05e0\u05de\u05e6\u05d0."},
    {"URL_TESTSUCCESS"            , "\u05d4\u05d7\u05d9\u05d1\u05d5\u05e8 \u05dc\u05db\u05ea\u05d5\u05d1\u05ea \u05d4-URL \u05d4\u05e6\u05dc\u05d9\u05d7."},
      {"REST_TESTSUCCESS"            , "\u05d4\u05ea\u05d7\u05d1\u05e8\u05d5\u05ea \u05dc-REST \u05d4\u05e6\u05dc\u05d9\u05d7\u05d4."},
    {"CONNECTION_INVALID_MESSAGE" , "\u05d4\u05d2\u05d9\u05e9\u05d4 \u05dc\u05de\u05e7\u05d5\u05e8 \u05d4\u05e0\u05ea\u05d5\u05e0\u05d9\u05dd \u05e0\u05db\u05e9\u05dc\u05d4."},
    {"TEST_URLCONN_INVALID"       , "\u05d4\u05e7\u05de\u05ea \u05d7\u05d9\u05d1\u05d5\u05e8 \u05dc\u05db\u05ea\u05d5\u05d1\u05ea URL \u05e0\u05db\u05e9\u05dc\u05d4. \u05d5\u05d3\u05d0 \u05e9\u05d0\u05e4\u05e9\u05e8 \u05dc\u05d4\u05e7\u05d9\u05dd \u05d7\u05d9\u05d1\u05d5\u05e8 \u05ea\u05e7\u05e3 \u05dc\u05db\u05ea\u05d5\u05d1\u05ea URL."},
    {"AUTH_TYPE_BASIC"            , "\u05d1\u05e1\u05d9\u05e1\u05d9" },
    {"AUTH_TYPE_DIGEST"           , "\u05ea\u05e7\u05e6\u05d9\u05e8"},
    {"PARAM_NAME_DUPLICATE"       , "\u05dc\u05e9\u05d9\u05d8\u05d4 {0} \u05d9\u05e9 \u05e4\u05e8\u05de\u05d8\u05e8 \u05db\u05e4\u05d5\u05dc {1}"}
    
  };
  /**
   * The numeric keys are stored as strings: MSGID_50000 is "50000", matching the first row of
   * contents, and so on through 50008.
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
   * From here on each named constant's value is its own name, so HTTP_METHOD_INVALID_ON_URL
   * selects the row whose first element is that same text.
   */
  public static final String HTTP_METHOD_INVALID_ON_URL = "HTTP_METHOD_INVALID_ON_URL";
  public static final String URL_TESTERROR = "URL_TESTERROR";
  public static final String AUTHENTICATION_REQUIRED = "AUTHENTICATION_REQUIRED";
  public static final String SOURCE_NOT_FOUND = "SOURCE_NOT_FOUND";
  public static final String URL_TESTSUCCESS = "URL_TESTSUCCESS";
  public static final String REST_TESTSUCCESS = "REST_TESTSUCCESS";
  public static final String CONNECTION_INVALID_MESSAGE = "CONNECTION_INVALID_MESSAGE";
  public static final String TEST_URLCONN_INVALID = "TEST_URLCONN_INVALID";
	/**
	 * AUTH_TYPE_BASIC and AUTH_TYPE_DIGEST key the two authentication-type rows near the end of
	 * contents.
	 */
	public static final String AUTH_TYPE_BASIC = "AUTH_TYPE_BASIC";
	public static final String AUTH_TYPE_DIGEST = "AUTH_TYPE_DIGEST";
  /**
   * This is the last of twenty constants, nine numeric and eleven named, one for each row in
   * contents; a new row needs a matching constant here.
   */
  public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";
}
