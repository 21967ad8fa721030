/*
 * Sorts Java classes into the kinds the value-binding adapters treat differently: primitive-like
 * (strings, Java primitives, booleans, dates, numbers, row ids, CLOBs and media), arrays, structs
 * and composites. Several domain classes are loaded once, through the context class loader, into
 * static fields. When one of them cannot be loaded its field is null, and every test that depends
 * on it answers false. getArray turns the three array forms into an Object[].
 */
package oracle.jbo.uicli.uix;

import oracle.jbo.common.JBOClass;
import oracle.jbo.domain.Array;
import oracle.jbo.domain.Date;

//
// Java/O-R convenience class for isPrimitive test.
//
final public class PrimitiveTypes {
    public static boolean isBoolean(Class javaClass) {
        // Return true if the class is a boolean or Boolean
        return (Boolean.class.equals(javaClass) || boolean.class.equals(javaClass));
    }

    public static boolean isDate(Class javaClass)
    {
      if (javaClass == null)
        return false; // maybe throw NullPointerException

      // 1. JBO Date
      // 2. Standard util date
      // 3. Timestamp
      
      return (Date.class.isAssignableFrom(javaClass) ||
              java.util.Date.class.isAssignableFrom(javaClass) ||
              isTimestamp(javaClass));
    }

    /**
     * False whenever the timestamp domain class could not be loaded.
     */
    public static boolean isTimestamp(Class javaClass) {
        return _instanceOf(javaClass, _TIMESTAMP_CLASS);
    }

    //
    // Return true if the class is a primitive numeric type, a
    // java.lang.Number or an oracle.jbo.domain.Number
    //
    public static boolean isNumber(Class javaClass) {
        if (javaClass == null)
            return false; // maybe throw NullPointerException

        // Of the Java primitives, only the six numeric types pass, so char, boolean and void do
        // not; boxed numbers pass through java.lang.Number.
        if (javaClass.isPrimitive())
          return (int.class.equals(javaClass) ||
                  double.class.equals(javaClass) ||
                  long.class.equals(javaClass) ||
                  float.class.equals(javaClass) ||
                  byte.class.equals(javaClass) ||
                  short.class.equals(javaClass));
        else
          return (oracle.jbo.domain.Number.class.isAssignableFrom(javaClass) ||
                  Number.class.isAssignableFrom(javaClass));
      
    }

    /**
     * The media interface is looked up on every call rather than cached; if it cannot be found, no
     * class counts as media.
     */
    public static boolean isMedia(Class javaClass) {
        if (javaClass == null) return false;

        Class classOrd;

        try {
            classOrd = JBOClass.forName("oracle.ord.im.OrdDomainIOInterface");
        }
        catch (ClassNotFoundException e) 
        {
            return false;
        }

        return classOrd.isAssignableFrom(javaClass);
    }

    public static boolean isRowID(Class javaClass) {
        return _instanceOf(javaClass, _ROWID_CLASS);
    }


    /**
    * Return true if the class is a "primitive class"
    */
    public static boolean isPrimitive(Class javaClass) {
      // isString runs first and is true for null, so a null class counts as primitive and the
      // later tests, including javaClass.isPrimitive(), never see null.
      return (isString(javaClass) || 
             javaClass.isPrimitive() ||
             isBoolean(javaClass) ||
             isDate(javaClass) ||
             isNumber(javaClass) ||
             isRowID(javaClass) ||
             isClob(javaClass) || 
             isMedia(javaClass));
    }

    public static boolean isString(Class javaClass)
    {
      // Accepting null here is what lets isPrimitive take a null class.
      return (javaClass == null || String.class.equals(javaClass));
    }

    /**
     * Anything neither primitive nor array, so struct classes count as composite here too.
     */
    public static boolean isComposite(Class javaClass) {
        return ((!isPrimitive(javaClass)) && !isArray(javaClass));
    }
    
    public static boolean isArray(Class javaClass)
    {
      // If the array domain class could not be loaded, this answers false even for Java arrays,
      // and _adapt then models them as composites.
      if (javaClass == null || _ARRAY_CLASS == null)
        return false; // maybe throw NullPointerException

      return (javaClass.isArray() ||
              _ARRAY_CLASS.isAssignableFrom(javaClass));
    }
  
    public static boolean isStruct(Class javaClass)
    {
        return _instanceOf(javaClass, _STRUCT_CLASS); 
    }

    public static boolean isClob(Class javaClass)
    {
        return _instanceOf(javaClass, _CLOB_CLASS); 
    }

    public static Object[] getArray(Object arrayInstance) 
    {
        if (arrayInstance == null)
        {
            return null;
        }
        // Object arrays are returned as they are; a primitive Java array is copied into boxed
        // elements, and anything else must be the array domain.
        if (arrayInstance instanceof Object[]) // have to check this?
        {
            return (Object[]) arrayInstance;
        } 
        else if (arrayInstance.getClass().isArray())
        {
            // Example: an int[] {1, 2} becomes an Object[] holding two Integer values.
            int length = java.lang.reflect.Array.getLength(arrayInstance);
            Object[] result = new Object[length];
            for (int i = 0; i < length; i++)
                result[i] = java.lang.reflect.Array.get(arrayInstance, i);
            return result;
        }
        else
        {
            // Any other argument is cast to the array domain, so a non-array value ends in a
            // ClassCastException.
            return ((Array) arrayInstance).getArray();
        }
    }
    
    private static boolean _instanceOf(Class javaClass, Class superClass)
    {
      return (javaClass != null && superClass != null &&
              superClass.isAssignableFrom(javaClass));
    }

    /**
     * Returns null instead of throwing when the class is absent, which the static fields below
     * depend on.
     */
    private static Class _loadClass(String className)
    {
      try
      {
        return 
          Thread.currentThread().getContextClassLoader().loadClass(className);
      }
      catch (ClassNotFoundException e) {}

      return null;
    }

    //
    // Constructor included to prevent instantiation
    //
    private PrimitiveTypes() {}

    /**
     * These fields are set once during class initialization, using the context loader of whichever
     * thread first touches this class.
     */
    private final static Class _ARRAY_CLASS =
      _loadClass("oracle.jbo.domain.Array");
    
    private final static Class _ROWID_CLASS =
      _loadClass("oracle.jbo.domain.RowID");
    
    private final static Class _STRUCT_CLASS =
      _loadClass("oracle.jbo.domain.Struct");
    
    private final static Class _CLOB_CLASS =
      _loadClass("oracle.jbo.domain.ClobDomain");
    
    private final static Class _TIMESTAMP_CLASS =
      _loadClass("oracle.jbo.domain.Timestamp");
}
