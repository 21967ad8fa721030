/*
 * Collects the string and character constants shared by the REST model code, on top of those
 * inherited from ServiceCommonConstants. The three _ENCODED strings are the percent-encoded forms
 * of the semicolon, equals and comma characters defined here.
 */
package oracle.adf.model.rest;

import oracle.adf.model.service.ServiceCommonConstants;

public interface RestCommonConstants extends ServiceCommonConstants{
  
  /**
   * As interface fields these are implicitly public static final, and any implementing class can
   * use them unqualified.
   */
  public static final String EMPTY_STRING = "";
  public static final String COLON_STRING = ":";
  public static final String DOT_STRING   = ".";
  public static final String SLASH_STRING = "/";
  public static final char SLASH_CHAR = '/';
  public static final char UNDERSCORE_CHAR = '_';
  public static final char EQUALS_CHAR = '=';
  public static final char SEMICOLON_CHAR = ';';
  public static final char COMMA_CHAR = ',';
  public static final char SPACE_CHAR = ' ';
  public static final char SINGLE_QUOTE_CHAR = '\'';
  public static final char DOT_CHAR = '.';
  public static final char COLON_CHAR = ':';
  public static final char PARENTHESIS_OPEN_CHAR = '(';
  public static final char PARENTHESIS_CLOSE_CHAR = ')';
  public static final String SEMICOLON_CHAR_ENCODED = "%3B";
  public static final String EQUALS_CHAR_ENCODED = "%3D";
  public static final String COMMA_CHAR_ENCODED = "%2C";
  
  public static final String RESOURCE_PATH = "_rest_resource_path_";
  public static final String VERSION_PATH  = "_rest_version_path_";
  public static final String IS_CHILD_RESOURCE_PATH = "_is_child_resource_path_";
  
  // Property name used for the describe cache.
  public static final String DESCRIBE_CACHE = "RESTDescribeCache";
}
