package oracle.jbo.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.NoDefException;
import oracle.jbo.common.FieldType;

/**
 * A registry that stores reference to the definition objects of field types.
 * 1. If a predefined field type is requested, then the relevant FieldTypeDef 
 *    would first be located in the map provided and then be registered.
 * 2. If any other field type is requested, i.e. a custom field type, then its
 *    fully qualified name is looked up in the merged jpx.
 */
public class FieldTypeRegistry {

  /**
   * Lazy singleton without synchronization; concurrent first calls may create more than one
   * instance, which is harmless because the registry holds no state.
   */
  private static FieldTypeRegistry mFieldTypeRegistry = null;
  static final ADFLogger mFieldTypesLogger = ADFLogger.createADFLogger("oracle.adf.model.log.FieldTypes");
  
  // Predefined field types mapped with their fully qualified name
  static final Map<String, String> PREDEFINED_FIELD_TYPES;
  static {
    // Keeps insertion order so that getAllFieldTypes lists predefined types in a stable order.
    PREDEFINED_FIELD_TYPES = new LinkedHashMap<String, String>(3);
    PREDEFINED_FIELD_TYPES.put("EmailAddress","oracle.jbo.domain.fieldtypes.EmailAddress");
  }
  
  public static FieldTypeRegistry getInstance() {
    if(null==mFieldTypeRegistry) {
      mFieldTypeRegistry = new FieldTypeRegistry();
    }
    return mFieldTypeRegistry;
  }

  private FieldTypeRegistry() {
  }
  
  /**
   * Gets the FieldType definition object for the provided type name. Could be 
   * null if it is not found or if loading it leads to an error. Logs a message 
   * in case of the loading error.
   * 
   * @param typeName Name of the field type
   * 
   * @return field type definition object if available
   */
  public FieldType getFieldType(String typeName) {
    // Unknown names return null without any logging; only load failures are logged.
    String typeFullName = getFieldTypeFullName(typeName);
    FieldType retVal = null;
    if (typeFullName!=null) {
      retVal = getFieldTypeInternal(typeFullName);
    }
    return retVal;
  }

  /**
   * Returns the fully qualified name of the field type class.
   * 
   * @param typeName Name of the field type
   * 
   * @return the fully qualified name of the field type class, null if not found
   */
  private String getFieldTypeFullName(String typeName) {
    String typeFullName = null;
    // A predefined name is checked first, so a jpx entry with the same name is ignored.
    if (PREDEFINED_FIELD_TYPES.containsKey(typeName)) {
      typeFullName = PREDEFINED_FIELD_TYPES.get(typeName);
    } else {
      // Not a predefined field type. Check in the jpx
      Map<String,String> fieldTypesFromJpx = MetaObjectManager.getSingleton().getMergedJpx().getFieldTypes();
      if ((fieldTypesFromJpx!=null) && fieldTypesFromJpx.containsKey(typeName)) {
        typeFullName = fieldTypesFromJpx.get(typeName);
      }
    }
    return typeFullName;
  }
  
  /**
   * Retrieves a list of all predefined and custom field type objects.
   * 
   * @return a list of all predefined and custom field type objects
   */
  public List<FieldType> getAllFieldTypes() {
    List<FieldType> retList = new ArrayList<FieldType>();
    FieldType fieldType = null;
    String typeFullName = null;
    // Process predefined field types from the map provided
    for (String typeName : PREDEFINED_FIELD_TYPES.keySet()) {
      typeFullName = PREDEFINED_FIELD_TYPES.get(typeName);
      fieldType = getFieldTypeInternal(typeFullName);
      if (fieldType!=null) {
        retList.add(fieldType);
      }
    }
    // Process field types from jpx
    Map<String,String> fieldTypesFromJpx = MetaObjectManager.getSingleton().getMergedJpx().getFieldTypes();
    if (fieldTypesFromJpx!=null) {
      for (String typeName : fieldTypesFromJpx.keySet()) {
        typeFullName = fieldTypesFromJpx.get(typeName);
        fieldType = getFieldTypeInternal(typeFullName);
        if (fieldType!=null) {
          retList.add(fieldType);
        }
      }
    }
    return retList;
  }
  
  /**
   * Gets the field type definition object for the provided field type class name. 
   * Could be null if it is not found or if loading it leads to an error.
   * 
   * @param typeFullName Fully qualified field type class name
   * 
   * @return field type definition object if available
   */
  private FieldType getFieldTypeInternal(String typeFullName) {
    FieldType retVal = null;
    NoDefException exc = null;
    try {
      // The boolean and the type constant are passed unchanged to the lookup.
      retVal = (FieldType)MetaObjectManager.findMetaObject(typeFullName, 41, FieldType.class, true);
    } catch(NoDefException nde) {
      exc = nde;
    }
    // A plain null result with no exception is also logged, with exc still null.
    if (retVal==null && mFieldTypesLogger.isSevere()) {
      mFieldTypesLogger.severe("Error registering field type: " + typeFullName, exc);
    }
    return retVal;
  }

}
