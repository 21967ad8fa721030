package oracle.jbo.domain;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import java.math.BigDecimal;
import java.math.BigInteger;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.AttributeDef;

/**
 * Converts values between Java types, SQL types and the framework's domains.
 * <p>
 * A conversion registered with {@link #addCustomConverter} wins; then a domain is unwrapped to
 * its plain value, and numbers, strings, booleans, characters and dates convert among
 * themselves. Any other target class is made through its constructor taking the value's class or
 * a String.
 */
public class TypeFactory
{
  /** Custom converters by target class, then by source class. */
  private static final Map<Class, Map<Class, TypeConvMapEntry>> sCustomConverters =
    new HashMap<Class, Map<Class, TypeConvMapEntry>>();

  private TypeFactory()
  {
  }

  /**
   * Registers a conversion into toClass from values of fromClass (and its subclasses).
   */
  public static void addCustomConverter(Class toClass, Class fromClass, TypeConvMapEntry entry)
  {
    synchronized (sCustomConverters)
    {
      Map<Class, TypeConvMapEntry> byFrom = sCustomConverters.get(toClass);
      if (byFrom == null)
      {
        byFrom = new HashMap<Class, TypeConvMapEntry>();
        sCustomConverters.put(toClass, byFrom);
      }
      // Registering the same pair again replaces the earlier converter.
      byFrom.put(fromClass, entry);
    }
  }

  private static TypeConvMapEntry findCustomConverter(Class toClass, Class valClass)
  {
    synchronized (sCustomConverters)
    {
      Map<Class, TypeConvMapEntry> byFrom = sCustomConverters.get(toClass);
      if (byFrom == null)
      {
        return null;
      }
      // The nearest superclass wins, so a converter from java.util.Date also serves
      // java.sql.Timestamp unless one is registered for it. Interfaces are never looked up.
      for (Class c = valClass; c != null; c = c.getSuperclass())
      {
        TypeConvMapEntry e = byFrom.get(c);
        if (e != null)
        {
          return e;
        }
      }
      return null;
    }
  }

  /**
   * Returns val as an instance of javaClass: val itself when it already is one (or when either is
   * null).
   * @throws DataCreationException when the value cannot be converted.
   */
  public static Object getInstance(Class javaClass, Object val)
  {
    // Null passes through unconverted, and so does any value already of the target class.
    if (val == null || javaClass == null || javaClass.isInstance(val))
    {
      return val;
    }
    // Primitive targets use their wrapper, so int.class accepts an Integer as it is.
    if (javaClass.isPrimitive())
    {
      javaClass = wrapperOf(javaClass);
      if (javaClass.isInstance(val))
      {
        return val;
      }
    }
    Class valClass = val.getClass();
    // The static blocks of the TimestampTZ family register their converters on first load.
    initClass(javaClass);
    // Custom converters come before every built-in rule. For a primitive target they are looked up
    // under the wrapper class.
    TypeConvMapEntry custom = findCustomConverter(javaClass, valClass);
    if (custom != null)
    {
      return custom.convert(javaClass, valClass, val);
    }
    try
    {
      Object ret = convert(javaClass, val);
      // A null result is accepted only for a blank string, which stands for null. Any other null
      // means no rule fits.
      if (ret != null || (val instanceof String && ((String) val).trim().length() == 0))
      {
        return ret;
      }
    }
    catch (DataCreationException e)
    {
      // Rethrown as it is, so the type and value of the innermost failure stay in the message.
      throw e;
    }
    catch (RuntimeException e)
    {
      // This covers NumberFormatException, IllegalArgumentException and the ArithmeticException of
      // exact narrowing.
      throw new DataCreationException(javaClass.getName(), val, e);
    }
    throw new DataCreationException(javaClass.getName(), val, null);
  }

  /**
   * Converts the value set into an attribute to the attribute's Java type.
   * @param attrDef the attribute being set.
   * @param javaType the type to convert to.
   * @param value the value given.
   * @param objType the kind of object that owns the attribute, for the error.
   * @param objName the name of that object, for the error.
   * @throws DataCreationException with the attribute named when the value does not convert.
   */
  public static Object convertAttributeValueToType(AttributeDef attrDef, Class javaType, Object value,
                                                   int objType, String objName)
  {
    try
    {
      return getInstance(javaType, value);
    }
    catch (DataCreationException e)
    {
      // Adds the attribute to the same exception object, then lets it propagate.
      e.setAttrInfo(objType, objName, attrDef.getName(), value);
      throw e;
    }
  }

  private static void initClass(Class cls)
  {
    if (DomainInterface.class.isAssignableFrom(cls))
    {
      try
      {
        // Initialize is true, so the class's static blocks run before the converter lookup. A
        // loaded class does not fail to be found.
        Class.forName(cls.getName(), true, cls.getClassLoader());
      }
      catch (ClassNotFoundException e)
      {
        // the class object is at hand: it is loaded
      }
    }
  }

  private static Class wrapperOf(Class prim)
  {
    if (prim == Integer.TYPE) return Integer.class;
    if (prim == Long.TYPE) return Long.class;
    if (prim == Short.TYPE) return Short.class;
    if (prim == Byte.TYPE) return Byte.class;
    if (prim == Double.TYPE) return Double.class;
    if (prim == Float.TYPE) return Float.class;
    if (prim == Boolean.TYPE) return Boolean.class;
    if (prim == Character.TYPE) return Character.class;
    // void.class and any other unlisted class come back unchanged.
    return prim;
  }

  /**
   * Returns the converted value, or null where a blank string stands for null or no rule fits.
   */
  private static Object convert(Class toClass, Object val)
  {
    if (toClass == String.class)
    {
      // Every value converts to String through toString; a Number domain, for example, gives its
      // plain decimal text.
      return val.toString();
    }
    // A domain converts through its plain value, unless the target is a domain too.
    if (val instanceof DomainInterface && !DomainInterface.class.isAssignableFrom(toClass))
    {
      Object data = ((DomainInterface) val).getData();
      // A domain whose data is itself would recurse without end. null makes getInstance report the
      // failure instead. Recursing through getInstance lets custom converters apply to the plain
      // value.
      return (data == val) ? null : getInstance(toClass, data);
    }
    if (val instanceof String)
    {
      String s = ((String) val).trim();
      // Blank text stands for null and gives no value.
      if (s.length() == 0)
      {
        return null;
      }
      val = s;
    }
    if (toClass == Boolean.class)
    {
      if (val instanceof java.lang.Number)
      {
        // Any nonzero number is true: 0.5 gives true.
        return Boolean.valueOf(((java.lang.Number) val).doubleValue() != 0);
      }
      String s = val.toString();
      if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))
      {
        return Boolean.valueOf(s);
      }
      // Only "true" and "false" are accepted, in any case; "yes" fails.
      throw new IllegalArgumentException(s);
    }
    if (toClass == Character.class)
    {
      String s = val.toString();
      // A quoted character like 'x' gives x.
      if (s.length() == 3 && s.charAt(0) == '\'' && s.charAt(2) == '\'')
      {
        s = s.substring(1, 2);
      }
      if (s.length() != 1)
      {
        throw new IllegalArgumentException(s);
      }
      return Character.valueOf(s.charAt(0));
    }
    if (java.lang.Number.class.isAssignableFrom(toClass) && toClass != Number.class)
    {
      BigDecimal bd = toBigDecimal(val);
      return (bd == null) ? null : fromBigDecimal(toClass, bd);
    }
    if (toClass == Number.class)
    {
      BigDecimal bd = toBigDecimal(val);
      return (bd == null) ? null : new Number(bd);
    }
    if (java.util.Date.class.isAssignableFrom(toClass) || toClass == Date.class
        || Timestamp.class.isAssignableFrom(toClass))
    {
      java.sql.Timestamp ts = toTimestamp(val);
      if (ts != null)
      {
        return fromTimestamp(toClass, ts);
      }
    }
    return construct(toClass, val);
  }

  private static BigDecimal toBigDecimal(Object val)
  {
    if (val instanceof BigDecimal)
    {
      return (BigDecimal) val;
    }
    if (val instanceof BigInteger)
    {
      return new BigDecimal((BigInteger) val);
    }
    // Decimal text of the double: Float 0.1f becomes 0.10000000149011612, since the float is
    // widened first.
    if (val instanceof Double || val instanceof Float)
    {
      return BigDecimal.valueOf(((java.lang.Number) val).doubleValue());
    }
    if (val instanceof java.lang.Number)
    {
      // Other numbers go through longValue, which drops any fraction.
      return BigDecimal.valueOf(((java.lang.Number) val).longValue());
    }
    if (val instanceof Boolean)
    {
      return ((Boolean) val).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
    }
    if (val instanceof String)
    {
      // The text must be a plain decimal number; otherwise NumberFormatException is wrapped by
      // getInstance.
      return new BigDecimal((String) val);
    }
    return null;
  }

  private static Object fromBigDecimal(Class toClass, BigDecimal bd)
  {
    if (toClass == BigDecimal.class || toClass == java.lang.Number.class)
    {
      return bd;
    }
    if (toClass == Double.class)
    {
      return Double.valueOf(bd.doubleValue());
    }
    if (toClass == Float.class)
    {
      return Float.valueOf(bd.floatValue());
    }
    if (toClass == BigInteger.class)
    {
      // Exact conversions throw ArithmeticException rather than round or wrap: 1.5 to Integer
      // fails, and so does 300 to Byte.
      return bd.toBigIntegerExact();
    }
    if (toClass == Long.class)
    {
      return Long.valueOf(bd.longValueExact());
    }
    if (toClass == Integer.class)
    {
      return Integer.valueOf(bd.intValueExact());
    }
    if (toClass == Short.class)
    {
      return Short.valueOf(bd.shortValueExact());
    }
    if (toClass == Byte.class)
    {
      return Byte.valueOf(bd.byteValueExact());
    }
    // Any other Number class is built from the plain decimal text.
    return construct(toClass, bd.toPlainString());
  }

  private static java.sql.Timestamp toTimestamp(Object val)
  {
    if (val instanceof java.sql.Timestamp)
    {
      return (java.sql.Timestamp) val;
    }
    if (val instanceof java.util.Date)
    {
      return new java.sql.Timestamp(((java.util.Date) val).getTime());
    }
    if (val instanceof Date)
    {
      return ((Date) val).timestampValue();
    }
    if (val instanceof Timestamp)
    {
      return ((Timestamp) val).timestampValue();
    }
    if (val instanceof String)
    {
      String s = (String) val;
      // Exactly "hh:mm:ss" is read as a time, on the day java.sql.Time uses for its date part.
      if (s.length() == 8 && s.charAt(2) == ':')
      {
        return new java.sql.Timestamp(java.sql.Time.valueOf(s).getTime());
      }
      // Parse errors name java.sql.Timestamp whatever the target class is.
      return Timestamp.parse(s, java.sql.Timestamp.class);
    }
    if (val instanceof Long)
    {
      // Only a Long is taken as milliseconds since the epoch; an Integer falls through to
      // construction.
      return new java.sql.Timestamp(((Long) val).longValue());
    }
    return null;
  }

  private static Object fromTimestamp(Class toClass, java.sql.Timestamp ts)
  {
    if (toClass == java.sql.Timestamp.class)
    {
      return ts;
    }
    if (toClass == java.sql.Date.class)
    {
      // Only the local calendar date is kept; the time of day is dropped.
      return java.sql.Date.valueOf(ts.toLocalDateTime().toLocalDate());
    }
    if (toClass == java.sql.Time.class)
    {
      // Only the local time of day is kept; the fractional seconds may be lost.
      return java.sql.Time.valueOf(ts.toLocalDateTime().toLocalTime());
    }
    if (toClass == java.util.Date.class)
    {
      return new java.util.Date(ts.getTime());
    }
    if (toClass == Date.class)
    {
      return new Date(ts);
    }
    if (toClass == Timestamp.class)
    {
      return new Timestamp(ts);
    }
    // Other date classes, such as subclasses of Timestamp, are built through their constructors.
    return construct(toClass, ts);
  }

  /**
   * Makes toClass through its public constructor taking the value's class (or a superclass of
   * it), else through the one taking a String.
   */
  private static Object construct(Class toClass, Object val)
  {
    Constructor ctor = null;
    // Walks from the value's class up its superclasses, so the nearest match wins. Constructors
    // taking an interface type are never found.
    for (Class c = val.getClass(); c != null && ctor == null; c = c.getSuperclass())
    {
      try
      {
        ctor = toClass.getConstructor(new Class[] { c });
      }
      catch (NoSuchMethodException e)
      {
        ctor = null;
      }
    }
    Object arg = val;
    if (ctor == null)
    {
      try
      {
        ctor = toClass.getConstructor(new Class[] { String.class });
        // The String constructor receives the value's toString text.
        arg = val.toString();
      }
      catch (NoSuchMethodException e)
      {
        throw new DataCreationException(toClass.getName(), val, e);
      }
    }
    try
    {
      return ctor.newInstance(new Object[] { arg });
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getTargetException();
      // The constructor's own DataCreationException is passed on unwrapped. A thrown Error is
      // wrapped together with its InvocationTargetException.
      if (t instanceof DataCreationException)
      {
        throw (DataCreationException) t;
      }
      throw new DataCreationException(toClass.getName(), val,
                                      (t instanceof Exception) ? (Exception) t : e);
    }
    catch (ReflectiveOperationException e)
    {
      throw new DataCreationException(toClass.getName(), val, e);
    }
  }
}
