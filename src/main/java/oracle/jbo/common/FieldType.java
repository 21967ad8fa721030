package oracle.jbo.common;

import java.util.Hashtable;
import java.util.List;

import oracle.jbo.LocaleContext;

/**
 * FieldType describes a classification associated with a datatype.
 *
 */
public interface FieldType {
  /**
   * This is the base datatype that is associated with the FieldType
   */
  String PROP_BASE_DATATYPE = "FIELDTYPE_BASE_DATATYPE";


  
  /**
   * This is the sql type that is associated with the FieldType
   */
  String PROP_SQL_TYPE = "FIELDTYPE_SQL_TYPE";

  /**
   * This is the display name associated with the fieldtype
   */
  String PROP_DISPLAY_NAME = "FIELDTYPE_DISPLAY_NAME";

  
  /**
   * This is the icon associated with the fieldtype
   */
  String PROP_DISPLAY_ICON = "FIELDTYPE_DISPLAY_ICON";
  
  /**
   * This is the description associated with the fieldtype
   */
  String PROP_DESCRIPTION  = "FIELDTYPE_DESCRIPTION";

  /**
   * This is the regular expression to be applied on values of this FieldType in order to
   * determine whether or not the value is of this FieldType
   */
  String PROP_FIELDTYPE_REGEX_PATTERN  = "FIELDTYPE_REGEX_PATTERN";

  /**
   * This is the regex flags to be used when applying PROP_FIELDTYPE_REGEX_PATTERN
   */
  String PROP_FIELDTYPE_REGEX_FLAGS  = "FIELDTYPE_REGEX_FLAGS";
  

  /**
   * Gets name of FieldType that this FieldType represents.
   * @return name of FieldType
   */
  String getName();
  
  /**
   * Gets fully qualified name of FieldType
   * @return full name of FieldType
   */
  String getFullName();
  
  /**
   * Returns the base datatype associated with this FieldType
   * May be null if unrestricted
   * @return base data type for this FieldType
   */
  public Class getBaseDataType();
  
  /**
   * Returns the SQL type associated with this FieldType
   * May be null if unrestricted
   * @return SQL type for this FieldType
   */
  public String getSqlType();
  
  /**
   * This returns the display name associated with the FieldType, this display name is meant to
   * be the short name associated with the FieldType
   * @param locale - Locale associated with contextual name
   * @return The display name of the FieldType
   */
  public String getDisplayName(LocaleContext locale);  
  
  /**
   * This returns the display icon associated with the FieldType.
   * @return The display icon of the FieldType
   */
  public String getDisplayIcon();  

  /**
   * This returns the description associated with the FieldType
   * @param locale - Locale associated with the contextual description
   * @return The description of the FieldType
   */
  public String getDescription(LocaleContext locale);  

  
  
  /**
   * Returns a List of validators associated with the FieldType
   * @return List of validators
   */
  public List getValidators();  

  /**
   * Gets FieldType properties
   * @return Hashtable containing the properties
   */
  Hashtable getProperties(); 

  /**
   * Gets a given property that applies to all locales
   * @param propertyName - The property whose value is to be returned
   * @return Value of the property
   */ 
  Object getProperty(String propertyName); 

  /**
   * Gets a given property that applies to specified locale
   * @param propertyName - The property whose value is to be returned
   * @param locale - The Locale for which the property applies
   * @return Value of the property for given locale
   */ 
  Object getProperty(String propertyName, LocaleContext locale);

}
