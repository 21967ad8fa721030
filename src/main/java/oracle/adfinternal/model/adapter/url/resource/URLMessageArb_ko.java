/*
 * Provides the Korean text for the URL adapter's messages as a ListResourceBundle. ResourceBundle
 * picks this class for a Korean locale by its _ko suffix, loads the key/text pairs from
 * getContents, and returns text by key. A key that is missing here is resolved from the parent
 * bundle. Every key also appears as a public constant, and those constants must keep exactly the
 * key strings used in contents.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

/**
 * Locale resolution matches the _ko suffix, so the class name and package must keep the shared
 * base name.
 */
public class URLMessageArb_ko extends ListResourceBundle
{
  /**
   * ResourceBundle needs this public no-argument constructor to create the bundle reflectively.
   */
  public URLMessageArb_ko()
  {
  }
  /**
   * Gives ListResourceBundle the static contents array itself, from which it builds its lookup
   * map.
   */
  public Object [][] getContents()
  {
    return contents;
  }
  /**
   * Twenty key/text rows, the same keys as the sibling bundles. Text with {0} or {1} leaves
   * substitution to the caller, and PARAM_NAME_DUPLICATE expects two arguments. A duplicate key
   * would overwrite the earlier row.
   */
  static final Object[][] contents = {
    {"50000","URL \ub370\uc774\ud130 \uc81c\uc5b4\uc5d0 \ub300\ud55c \uad6c\uc870 \uc0dd\uc131\uc744 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. URL \uc18c\uc2a4\uc5d0 \ub300\ud55c \uc811\uc18d\uc744 \uc0dd\uc131\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4."},
    {"50001","\uc18c\uc2a4 \uc5f4\uae30 \uc2e4\ud328: \"{0}\"."},
    {"50002","\uc2dc\uac04 \ucd08\uacfc \uc804\uc5d0 \uc18c\uc2a4\ub97c \uc5f4 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4."},
    {"50003","\uc18c\uc2a4\uc5d0 \ub300\ud55c \uc704\uce58\uac00 \uc801\ud569\ud55c URL\uc774 \uc544\ub2d8: {0}."},
    {"50004","URL [{0}] \uc561\uc138\uc2a4\ub97c \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4."},
    {"50005","URL \ub370\uc774\ud130 \uc81c\uc5b4\uc5d0 \ub300\ud55c \uc18c\uc2a4 \uc815\uc758 \ub85c\ub4dc\ub97c \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4."},
    {"50006","URL \ub370\uc774\ud130 \uc81c\uc5b4 \ud638\ucd9c\uc744 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. URL \uc18c\uc2a4\uc5d0 \ub300\ud55c \uc811\uc18d\uc744 \uc0dd\uc131\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4."},
    {"50007","\uc785\ub825 \ub370\uc774\ud130\uac00 \ubd80\uc801\ud569\ud558\uac70\ub098 HTTP PUT \uba54\uc18c\ub4dc\uc5d0 \ud574\ub2f9 \uc785\ub825 \ub370\uc774\ud130\ub97c \uc0ac\uc6a9\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4."},
    {"50008","MAP\uc5d0\uc11c JSON \uc2a4\ud2b8\ub9bc \uc0dd\uc131\uc744 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. "},
    {"HTTP_METHOD_INVALID_ON_URL","\uc11c\ubc84\uc758 \uc9c0\uc815\ub41c URL\uc5d0\uc11c HTTP {0}\uc774(\uac00) \uc9c0\uc6d0\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4."},
    {"URL_TESTERROR"              , "\uc218\uc2e0 \uc624\ub958:"},
    {"AUTHENTICATION_REQUIRED"    , "\uc778\uc99d\uc774 \ud544\uc694\ud569\ub2c8\ub2e4."},
    {"SOURCE_NOT_FOUND"           , "\uc18c\uc2a4\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4."},
    {"URL_TESTSUCCESS"            , "URL \uc811\uc18d\uc744 \uc131\uacf5\ud588\uc2b5\ub2c8\ub2e4."},
    {"REST_TESTSUCCESS"           , "REST \uc811\uc18d\uc744 \uc131\uacf5\ud588\uc2b5\ub2c8\ub2e4."},
    {"CONNECTION_INVALID_MESSAGE" , "\ub370\uc774\ud130 \uc18c\uc2a4 \uc561\uc138\uc2a4\ub97c \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4."},
    {"TEST_URLCONN_INVALID"       , "URL \uc811\uc18d \uc124\uc815\uc744 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. \uc801\ud569\ud55c URL \uc811\uc18d\uc744 \uc124\uc815\ud560 \uc218 \uc788\ub294\uc9c0 \ud655\uc778\ud558\uc2ed\uc2dc\uc624."},
    {"AUTH_TYPE_BASIC"            , "\uae30\ubcf8" },
    {"AUTH_TYPE_DIGEST"           , "Digest"},
    {"PARAM_NAME_DUPLICATE"       , "{0} \uba54\uc18c\ub4dc\uc5d0 \uc911\ubcf5\ub41c \ub9e4\uac1c\ubcc0\uc218 {1}\uc774(\uac00) \uc788\uc2b5\ub2c8\ub2e4."} 
  };
  /**
   * The numeric message IDs are strings, so MSGID_50008 is "50008", not a number.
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
   * The named constants hold their own identifiers, matching the non-numeric keys in contents.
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
   * These two constants key the authentication-type rows.
   */
  public static final String AUTH_TYPE_BASIC = "AUTH_TYPE_BASIC";
  public static final String AUTH_TYPE_DIGEST = "AUTH_TYPE_DIGEST";
  /**
   * This is the final constant, so nine numeric and eleven named keys cover all twenty rows.
   */
  public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";
}
