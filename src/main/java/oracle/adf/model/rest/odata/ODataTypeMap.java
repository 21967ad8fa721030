/*
 * Resolves an Edm-prefixed OData primitive type name to a Java class through a fixed, unmodifiable
 * enum-keyed table. Everything up to and including "Edm." is cut off, and the rest must match an
 * enum constant exactly or IllegalArgumentException is thrown. Guid and TimeOfDay have no table
 * entry, so they resolve to null.
 */
package oracle.adf.model.rest.odata;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.jbo.common.JboTypeMap;

/**
 *
 * Type map between OData Types and Java Types
 * Guid and TimeOfDay have no Java type mapping.
 */
class ODataTypeMap
{

  private enum ODataType
  {
    Binary, Boolean, Byte, Date, DateTime, DateTimeOffset, Double, Decimal, Duration, Guid, Int16, Int32, Int64, SByte, Single, String, TimeOfDay;
    
    static ODataType getODataType(String type)
    {
      if (type == null)
      {
        throw new IllegalArgumentException();
      }

      for (ODataType v : values())
      {
        if (type.equals(v.toString()))
        {
          return v;
        }
      }
      throw new IllegalArgumentException();
    }

  };

  private static final Map<ODataType, Class> oDataToJavaTypeMap;
  private static final String EDM_PREFIX = "Edm.";
  private static final String DOUBLE="DOUBLE";
  
  static
  {
    Map<ODataType, Class> map = new HashMap<ODataType, Class>(7);
    map.put(ODataType.Binary, String.class);
    map.put(ODataType.Boolean, Boolean.class);
    map.put(ODataType.Byte, Short.class);
    map.put(ODataType.Date, Timestamp.class);
    map.put(ODataType.DateTime, Timestamp.class);
    map.put(ODataType.DateTimeOffset, Timestamp.class);
    map.put(ODataType.Decimal, BigDecimal.class);
    map.put(ODataType.Double, Double.class);
    map.put(ODataType.Duration, BigDecimal.class);
    map.put(ODataType.Int16, Short.class);
    map.put(ODataType.Int32, Integer.class);
    map.put(ODataType.Int64, Long.class);
    map.put(ODataType.SByte, Short.class);
    map.put(ODataType.Single, Float.class);
    map.put(ODataType.String, String.class);
    oDataToJavaTypeMap = Collections.unmodifiableMap(map);
  }

  static Class getJavaType(String oDataType)
  {
    // E.g. "Edm.Int32" becomes "Int32" and resolves to Integer.
    return oDataToJavaTypeMap.get(ODataType.getODataType(oDataType.substring(oDataType.indexOf(EDM_PREFIX) + EDM_PREFIX.length())));
  }

  static Class getJavaType(String oDataType, Integer precision,
                           Integer scale)
  {
    //remove the prefix in the ODataType.
    oDataType = oDataType.substring(oDataType.indexOf(EDM_PREFIX) + EDM_PREFIX.length());
     try
     {
         // Decimal and Double with a precision ask JboTypeMap for a class name built from
         // precision and scale (scale 0 when absent); other types, or a missing precision, use the
         // table.
         return(((precision != null) && (isDecimalType(oDataType)))  ?  
                    (Class.forName(JboTypeMap.columnTypeToJavaType(DOUBLE,precision.intValue(),(scale == null) ? 0 : scale.intValue()))) : 
                    oDataToJavaTypeMap.get(ODataType.getODataType(oDataType)));
     } 
     catch (ClassNotFoundException e) {
         // If that class name cannot be loaded, the plain table entry is used instead.
         return oDataToJavaTypeMap.get(ODataType.getODataType(oDataType));
     }
  }
  private static boolean isDecimalType(String oDataType) {
      return (oDataType.equals(ODataType.Decimal.name()) || oDataType.equals(ODataType.Double.name()));
  }
}
