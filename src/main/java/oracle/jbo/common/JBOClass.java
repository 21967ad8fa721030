package oracle.jbo.common;

import java.util.Locale;
import java.util.ResourceBundle;

import oracle.jbo.JboException;

/**
 * Class loading of the framework: classes, data types and resource bundles
 * are looked up through the current class loader, the context class loader of
 * the running thread when there is one, else the loader of the framework.
 */
public final class JBOClass
{
  /**
   * Class.forName cannot load primitive names such as "int", so they map straight to their TYPE
   * classes.
   */
  private static final Object[][] sPrimitives =
    {
      {"int", Integer.TYPE}, {"long", Long.TYPE}, {"short", Short.TYPE},
      {"byte", Byte.TYPE}, {"char", Character.TYPE}, {"boolean", Boolean.TYPE},
      {"float", Float.TYPE}, {"double", Double.TYPE}, {"void", Void.TYPE}
    };

  private JBOClass()
  {
  }

  /**
   * Returns the class loader the framework loads classes through: the
   * context class loader of the running thread, or the loader of the
   * framework when the thread has none.
   */
  public static ClassLoader getCurrentClassLoader()
  {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    // A thread with no context class loader falls back to the framework's loader.
    return (loader != null) ? loader : JBOClass.class.getClassLoader();
  }

  /**
   * Returns the class loader of a class, or the current class loader for a
   * class of the bootstrap loader.
   */
  public static ClassLoader getClassLoader(Class cls)
  {
    ClassLoader loader = (cls == null) ? null : cls.getClassLoader();
    // Classes of the bootstrap loader report a null loader, so the current loader is used.
    return (loader != null) ? loader : getCurrentClassLoader();
  }

  /**
   * Loads a class by its full name through the current class loader, then
   * through the framework's own loader.
   */
  public static Class forName(String className) throws ClassNotFoundException
  {
    if (className == null)
    {
      // A null name is reported as not found rather than as a NullPointerException.
      throw new ClassNotFoundException("null");
    }
    try
    {
      // Loads with initialization, so static initializers run here.
      return Class.forName(className, true, getCurrentClassLoader());
    }
    catch (ClassNotFoundException e)
    {
      ClassLoader own = JBOClass.class.getClassLoader();
      // When both loaders are the same, a retry would fail the same way, so the first failure is
      // rethrown.
      if (own == getCurrentClassLoader())
      {
        throw e;
      }
      return Class.forName(className, true, own);
    }
  }

  /**
   * Returns the class of a data type name: a primitive name ("int"), an
   * array type ("byte[]"), a java.lang name without package ("String") or a
   * full class name.
   *
   * @throws JboException when no such class can be loaded.
   */
  public static Class findDataClass(String typeName)
  {
    // typeName must not be null.
    String name = typeName.trim();
    if (name.endsWith("[]"))
    {
      // Nested arrays recurse: "int[][]" resolves int[], then int, and gives int[][].class.
      Class comp = findDataClass(name.substring(0, name.length() - 2));
      return java.lang.reflect.Array.newInstance(comp, 0).getClass();
    }
    for (int i = 0; i < sPrimitives.length; i++)
    {
      if (sPrimitives[i][0].equals(name))
      {
        return (Class)sPrimitives[i][1];
      }
    }
    try
    {
      return forName(name);
    }
    catch (ClassNotFoundException e)
    {
      // Only unqualified names get java.lang: "String" becomes java.lang.String. If that fails
      // too, the first failure is reported.
      if (name.indexOf('.') < 0)
      {
        try
        {
          return forName("java.lang." + name);
        }
        catch (ClassNotFoundException e2)
        {
          // reported below
        }
      }
      throw new JboException(e);
    }
  }

  /**
   * Loads a custom class that must extend or implement the given base class.
   *
   * @throws JboException when the class cannot be loaded or is not a
   *         subclass of the base.
   */
  public static Class findCustomClass(String className, Class baseClass)
  {
    Class cls;
    try
    {
      cls = forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new JboException(e);
    }
    // A null base class skips the subtype check.
    if (baseClass != null && !baseClass.isAssignableFrom(cls))
    {
      throw new JboException(new ClassCastException(className + " is not a "
                                                    + baseClass.getName()));
    }
    return cls;
  }

  /**
   * Creates an instance of the named class through its no-argument
   * constructor.
   *
   * @throws JboException when the class cannot be loaded or instantiated.
   */
  public static Object newInstance(String className)
  {
    try
    {
      return newInstance(forName(className));
    }
    catch (ClassNotFoundException e)
    {
      throw new JboException(e);
    }
  }

  /**
   * Creates an instance of the class through its no-argument constructor.
   *
   * @throws JboException when the class cannot be instantiated.
   */
  public static Object newInstance(Class cls)
  {
    try
    {
      return cls.getDeclaredConstructor().newInstance();
    }
    catch (java.lang.reflect.InvocationTargetException e)
    {
      Throwable t = e.getTargetException();
      // A runtime exception from the constructor is rethrown as it is; checked exceptions and
      // errors are wrapped.
      if (t instanceof RuntimeException)
      {
        throw (RuntimeException)t;
      }
      throw new JboException(t);
    }
    catch (Exception e)
    {
      // A missing no-argument constructor, an abstract class or denied access all end up here,
      // wrapped.
      throw new JboException(e);
    }
  }

  /**
   * Loads a resource bundle for the locale (the default locale when null)
   * through the current class loader.
   */
  public static ResourceBundle loadResourceBundle(String bundleName, Locale locale)
  {
    if (locale == null)
    {
      locale = Locale.getDefault();
    }
    // A missing bundle throws MissingResourceException.
    return ResourceBundle.getBundle(bundleName, locale, getCurrentClassLoader());
  }
}
