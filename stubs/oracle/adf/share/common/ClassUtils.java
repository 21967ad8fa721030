// Stand-in for the maker's class-loading utilities: the class loader application resources are
// read with.
package oracle.adf.share.common;

import java.io.InputStream;

/**
 * Class loader helpers.
 */
public final class ClassUtils
{
  private ClassUtils()
  {
  }

  /** The thread's context class loader, else the loader of this class. */
  public static ClassLoader getClassLoader()
  {
    ClassLoader l = Thread.currentThread().getContextClassLoader();
    return l != null ? l : ClassUtils.class.getClassLoader();
  }

  /**
   * The thread's context class loader if it sees the same clazz, else the loader of clazz.
   */
  public static ClassLoader getClassLoader(Class clazz)
  {
    ClassLoader l = Thread.currentThread().getContextClassLoader();
    if (l != null && clazz != null)
    {
      try
      {
        if (Class.forName(clazz.getName(), false, l) == clazz)
        {
          return l;
        }
      }
      catch (ClassNotFoundException e)
      {
        // not visible there
      }
    }
    return clazz != null && clazz.getClassLoader() != null ? clazz.getClassLoader() : getClassLoader();
  }

  /** The resource of loader (the default loader if null), or null. */
  public static InputStream getResourceAsStream(ClassLoader loader, String name)
  {
    return (loader != null ? loader : getClassLoader()).getResourceAsStream(name);
  }
}
