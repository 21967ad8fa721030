/*
 * Base resource bundle for the URL adapter's messages: it pairs each key with an English template
 * and exposes the keys as string constants. The static helpers look keys up through one cached
 * bundle loaded by base name, so ResourceBundle can pick a locale variant such as
 * URLMessageArb_ar. format fills numbered placeholders with MessageFormat, and an unknown key
 * makes getString throw MissingResourceException.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class URLMessageArb extends ListResourceBundle
{
  /**
   * Loaded on the first lookup and reused afterwards, so the locale resolved on that first call
   * applies to all later calls.
   */
  private static ResourceBundle instance;

  public URLMessageArb()
  {
  }

  public static final ResourceBundle getBundle()
  {
    if(instance == null)
    {
     instance = ResourceBundle.getBundle("oracle.adfinternal.model.adapter.url.resource.URLMessageArb");
    }
    return instance;
  }

  public static String get(String key)
  {
    return getBundle().getString(key);
  }

  /**
   * Same lookup as get under another name.
   */
  public static String res(String key)
  {
    return get(key);
  }

  /**
   * For example, format(HTTP_METHOD_INVALID_ON_URL, "PUT") gives "The server does not support HTTP
   * PUT on the URL specified." with this bundle.
   */
  public static String format(String key, Object... arguments)
  {
    return MessageFormat.format(get(key), arguments);
  }

  /**
   * ResourceBundle reads this table when building the bundle; each row is a key and its text.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Numbered keys hold templates where {0} takes a value; named keys are the status texts URLUtil
   * shows, and the two AUTH_TYPE texts are also the auth type names createURLConnection accepts.
   */
  static final Object[][] contents =
  {
    {
      "50000", "Failed to create the structure for the URL data control. A " + 
        "connection to the URL source could not be created."
    },
    {
      "50001", "Failed to open the source: \"{0}\"."
    },
    {
      "50002", "Unable to open source before timeout."
    },
    {
      "50003", "Location for the source is not a valid URL: {0}."
    },
    {
      "50004", "Failed to access the URL [{0}]."
    },
    {
      "50005", "Failed to load the source definition for the URL data control."
    },
    {
      "50006", "The URL data control call failed. A connection to the URL source could not be created."
    },
    {
      "50007", "The Input data is invalid/ not available for HTTP PUT method"
    },
    {
      "50008", "Failed to create JSON Stream from MAP. "
    },
    {
      "HTTP_METHOD_INVALID_ON_URL",
      "The server does not support HTTP {0} on the URL specified."
    },
    {"URL_TESTERROR", "Received Error:"},
    {"AUTHENTICATION_REQUIRED", "Authentication is required."},
    {"SOURCE_NOT_FOUND", "The source is not found."},
    {"URL_TESTSUCCESS", "URL Connection Successful."},
    {"REST_TESTSUCCESS", "REST Connection Successful."},
    {"CONNECTION_INVALID_MESSAGE", "Failed to access the data source."},
    {
      "TEST_URLCONN_INVALID", 
        "Failed to establish an URL connection. Please make sure a valid " +
        "URL connection can be established."
    },
    {"AUTH_TYPE_BASIC", "Basic"},
    {"AUTH_TYPE_DIGEST", "Digest"},
    {"PARAM_NAME_DUPLICATE", "Method {0} has duplicate parameter {1}"},
  };
  /**
   * These constants name the table's keys; each must match a row, or get throws.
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
  public static final String TEST_URLCONN_INVALID = "TEST_URLCONN_INVALID";
  public static final String AUTH_TYPE_BASIC = "AUTH_TYPE_BASIC";
  public static final String AUTH_TYPE_DIGEST = "AUTH_TYPE_DIGEST";
  public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";
}
