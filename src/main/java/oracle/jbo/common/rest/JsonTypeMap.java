package oracle.jbo.common.rest;

import java.math.BigDecimal;
import java.math.BigInteger;

import java.sql.Timestamp;
import java.sql.Types;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.domain.LobStreamInterface;

/**
 * Maps between the JSON types of REST payloads and describe documents and the
 * Java types of attributes.
 */
public final class JsonTypeMap
{
  /** The property of an attribute that names its value map. */
  static final String VALUE_MAP_PROPERTY = "JboValueMapProperty";

  /** The JSON types the framework writes for attributes. */
  public enum JSONType
  {
    STRING, INTEGER, NUMBER, BOOLEAN, DATE, DATETIME, LOB, ARRAY, OBJECT
  }

  private JsonTypeMap()
  {
  }

  /**
   * Returns the JSON type of an attribute, from its Java type (and, for LOBs,
   * its SQL type).
   */
  public static JSONType getJSONType(AttributeDef attrDef)
  {
    // Checked first: a mapped boolean is stored in another Java type (for example a String
    // "Y"/"N") and would otherwise map to STRING.
    if (isMappedBoolean(attrDef))
    {
      return JSONType.BOOLEAN;
    }
    Class type = attrDef.getJavaType();
    int sqlType = attrDef.getSQLType();
    // Checked before the Java type, so that a CLOB attribute typed String comes out as LOB and not
    // as STRING.
    if (sqlType == Types.BLOB || sqlType == Types.CLOB || sqlType == Types.NCLOB
        || (type != null && LobStreamInterface.class.isAssignableFrom(type)))
    {
      return JSONType.LOB;
    }
    return getJSONType(type);
  }

  /**
   * Returns the JSON type of a Java type: STRING for an unknown one.
   */
  public static JSONType getJSONType(Class type)
  {
    if (type == null)
    {
      return JSONType.STRING;
    }
    if (type == Boolean.class || type == Boolean.TYPE)
    {
      return JSONType.BOOLEAN;
    }
    // BigInteger must be matched here, before the Number test below, which would make it NUMBER.
    if (type == Integer.class || type == Long.class || type == Short.class || type == Byte.class
        || type == BigInteger.class || type == Integer.TYPE || type == Long.TYPE
        || type == Short.TYPE || type == Byte.TYPE)
    {
      return JSONType.INTEGER;
    }
    // Catches BigDecimal, Double, Float and any other Number subclass left over.
    if (Number.class.isAssignableFrom(type) || type == Double.TYPE || type == Float.TYPE)
    {
      return JSONType.NUMBER;
    }
    // Timestamp extends java.util.Date, so it must be tested before Date, or DATETIME would never
    // be returned.
    if (Timestamp.class.isAssignableFrom(type))
    {
      return JSONType.DATETIME;
    }
    if (java.util.Date.class.isAssignableFrom(type))
    {
      return JSONType.DATE;
    }
    if (type.isArray() || List.class.isAssignableFrom(type))
    {
      return JSONType.ARRAY;
    }
    if (Map.class.isAssignableFrom(type))
    {
      return JSONType.OBJECT;
    }
    return JSONType.STRING;
  }

  /**
   * Returns the Java type of a JSON type name (one of {@link JSONType}),
   * taking precision and scale (either may be null) into account for
   * numbers: an integer of more than 9 digits is a Long (more than 18: a
   * BigInteger), a number with no scale and at most 9 digits an Integer, any
   * other number a BigDecimal.
   *
   * @throws IllegalArgumentException for a name that is no JSON type.
   */
  public static Class getJavaType(String jsonType, Integer precision, Integer scale)
  {
    // valueOf is case-sensitive, so the name must be upper case. A null name throws
    // NullPointerException.
    JSONType type = JSONType.valueOf(jsonType);
    // A null precision counts as 0: an unsized INTEGER becomes an Integer and an unsized NUMBER a
    // BigDecimal.
    int prec = (precision == null) ? 0 : precision.intValue();
    switch (type)
    {
      case INTEGER:
        // An int holds every 9-digit number (its maximum, 2147483647, has 10 digits), and a long
        // every 18-digit one. So precision 9 gives Integer, 10 gives Long and 19 gives BigInteger.
        if (prec > 18)
        {
          return BigInteger.class;
        }
        return (prec > 9) ? Long.class : Integer.class;
      case NUMBER:
        // For example, precision 5 with scale 0 gives Integer, while precision 5 with scale 2, or
        // with no scale, gives BigDecimal.
        if (scale != null && scale.intValue() == 0 && prec > 0 && prec <= 9)
        {
          return Integer.class;
        }
        return BigDecimal.class;
      case BOOLEAN:
        return Boolean.class;
      case DATE:
        return java.sql.Date.class;
      case DATETIME:
        return Timestamp.class;
      case LOB:
        // LOB content travels as a string.
        return String.class;
      case ARRAY:
        return List.class;
      case OBJECT:
        return Map.class;
      default:
        return String.class;
    }
  }

  /**
   * Returns the Java type of a JSON schema type ("string", "integer",
   * "number", "boolean", "array", "object").
   *
   * @throws IllegalArgumentException for a name that is no JSON type.
   */
  public static Class getJavaTypeFromJsonType(String jsonType)
  {
    // Locale.ENGLISH keeps the conversion independent of the default locale, where "integer" might
    // not upper-case to "INTEGER". Names such as "date" and "lob" are accepted as well.
    return getJavaType(jsonType.toUpperCase(Locale.ENGLISH), null, null);
  }

  /**
   * Whether the attribute holds a boolean kept in other values in the store
   * (e.g. "Y"/"N"): it names a value map.
   */
  public static boolean isMappedBoolean(AttributeDef attrDef)
  {
    return attrDef.getProperty(VALUE_MAP_PROPERTY) != null;
  }

  /**
   * Returns the updateable flag of an attribute for the allowChanges value of
   * a describe document: "always" makes it updateable (2), "never" read-only
   * (0), any other value ("whileNew", "onCreate") updateable while new (1).
   */
  public static byte getAttrUpdatableValue(String allowChanges)
  {
    // No allowChanges value counts as "always".
    if (allowChanges == null || "always".equalsIgnoreCase(allowChanges))
    {
      return 2;
    }
    if ("never".equalsIgnoreCase(allowChanges))
    {
      return 0;
    }
    return 1;
  }
}
