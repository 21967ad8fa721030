/*
 * Holds the Japanese text for the URL adapter's messages, served through the ListResourceBundle
 * mechanism. When a caller asks ResourceBundle for this base name with a Japanese locale, the _ja
 * class is loaded and its key/value rows answer getString. A missing key falls through to the
 * parent bundle. The constants below mirror every key, so the keys, the constants and the sibling
 * locale bundles must all use the same strings for one message ID to work across languages.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

/**
 * The _ja suffix on the class name is what ties this bundle to the Japanese locale during lookup.
 */
public class URLMessageArb_ja extends ListResourceBundle
{
  /**
   * An empty public constructor is required so ResourceBundle can create the bundle by reflection.
   */
  public URLMessageArb_ja()
  {
  }
  /**
   * Returns the static contents array directly; the base class turns the pairs into its lookup
   * map.
   */
  public Object [][] getContents()
  {
    return contents;
  }
  /**
   * Keys match those of the other locale bundles. Values carrying {0} or {1} expect arguments from
   * whoever formats them: PARAM_NAME_DUPLICATE takes two, and 50001, 50003, 50004 and
   * HTTP_METHOD_INVALID_ON_URL take one. Null entries are rejected by ListResourceBundle.
   */
  static final Object[][] contents = {
    {"50000","URL\u30c7\u30fc\u30bf\u30fb\u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\u69cb\u9020\u306e\u4f5c\u6210\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002URL\u30bd\u30fc\u30b9\u3078\u306e\u63a5\u7d9a\u306f\u4f5c\u6210\u3055\u308c\u307e\u305b\u3093\u3067\u3057\u305f\u3002"},
    {"50001","\u30bd\u30fc\u30b9\u306e\u30aa\u30fc\u30d7\u30f3\u306b\u5931\u6557\u3057\u307e\u3057\u305f: \"{0}\"\u3002"},
    {"50002","\u30bf\u30a4\u30e0\u30a2\u30a6\u30c8\u307e\u3067\u306b\u30bd\u30fc\u30b9\u30fb\u30d5\u30a1\u30a4\u30eb\u3092\u30aa\u30fc\u30d7\u30f3\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002"},
    {"50003","\u30bd\u30fc\u30b9\u306e\u5834\u6240\u304c\u6709\u52b9\u306aURL\u3067\u306f\u3042\u308a\u307e\u305b\u3093: {0}\u3002"},
    {"50004","URL [{0}]\u3078\u306e\u30a2\u30af\u30bb\u30b9\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002"},
    {"50005","URL\u30c7\u30fc\u30bf\u30fb\u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\u306e\u30bd\u30fc\u30b9\u5b9a\u7fa9\u306e\u30ed\u30fc\u30c9\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002"},
    {"50006","URL\u30c7\u30fc\u30bf\u30fb\u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\u306e\u30b3\u30fc\u30eb\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002URL\u30bd\u30fc\u30b9\u3078\u306e\u63a5\u7d9a\u306f\u4f5c\u6210\u3055\u308c\u307e\u305b\u3093\u3067\u3057\u305f\u3002"},
    {"50007","\u5165\u529b\u30c7\u30fc\u30bf\u304c\u7121\u52b9/HTTP PUT\u30e1\u30bd\u30c3\u30c9\u306b\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093"},
    {"50008","\u30de\u30c3\u30d7\u304b\u3089\u306eJSON\u30b9\u30c8\u30ea\u30fc\u30e0\u306e\u4f5c\u6210\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002"},
    {"HTTP_METHOD_INVALID_ON_URL","\u30b5\u30fc\u30d0\u30fc\u306f\u6307\u5b9a\u3055\u308c\u305fURL\u306eHTTP {0}\u3092\u30b5\u30dd\u30fc\u30c8\u3057\u3066\u3044\u307e\u305b\u3093\u3002"},
    {"URL_TESTERROR"              , "\u53d7\u4fe1\u30a8\u30e9\u30fc:"},
    {"AUTHENTICATION_REQUIRED"    , "\u8a8d\u8a3c\u304c\u5fc5\u8981\u3067\u3059\u3002"},
    {"SOURCE_NOT_FOUND"           , "\u30bd\u30fc\u30b9\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3002"},
    {"URL_TESTSUCCESS"            , "URL\u63a5\u7d9a\u306b\u6210\u529f\u3057\u307e\u3057\u305f\u3002"},
    {"REST_TESTSUCCESS"           , "REST\u63a5\u7d9a\u306b\u6210\u529f\u3057\u307e\u3057\u305f\u3002"},
    {"CONNECTION_INVALID_MESSAGE" , "\u30c7\u30fc\u30bf\u30fb\u30bd\u30fc\u30b9\u3078\u306e\u30a2\u30af\u30bb\u30b9\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002"},
    {"TEST_URLCONN_INVALID"       , "URL\u63a5\u7d9a\u306e\u78ba\u7acb\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002\u6709\u52b9\u306aURL\u63a5\u7d9a\u3092\u78ba\u7acb\u3067\u304d\u308b\u3053\u3068\u3092\u78ba\u8a8d\u3057\u3066\u304f\u3060\u3055\u3044\u3002"},
    {"AUTH_TYPE_BASIC"            , "\u57fa\u672c"},
    {"AUTH_TYPE_DIGEST"           , "\u30c0\u30a4\u30b8\u30a7\u30b9\u30c8"},
    {"PARAM_NAME_DUPLICATE"       , "\u30e1\u30bd\u30c3\u30c9{0}\u306e\u30d1\u30e9\u30e1\u30fc\u30bf{1}\u304c\u91cd\u8907\u3057\u3066\u3044\u307e\u3059"}   
  };
  /**
   * MSGID_50000 through MSGID_50008 carry the numeric keys as text, for example "50003" for the
   * invalid-location row.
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
   * Each named key constant equals its own identifier, so changing a key in contents means
   * changing the matching constant here too.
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
 	 * These two constants name the authentication-type entries of contents.
 	 */
 	public static final String AUTH_TYPE_BASIC = "AUTH_TYPE_BASIC";
 	public static final String AUTH_TYPE_DIGEST = "AUTH_TYPE_DIGEST";
  /**
   * With this constant every one of the twenty rows in contents has a matching public key.
   */
  public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";
}
