package oracle.jbo.common;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import java.util.Map;

import oracle.jbo.JboException;

/**
 * Reads and writes the properties of Java beans (getX/isX and setX methods),
 * and of maps where an object may be either.
 */
public final class JboBeanUtils
{
  private JboBeanUtils()
  {
  }

  /**
   * Returns the value of a bean property, or null when the bean is null or
   * has no readable property of that name.
   *
   * @throws JboException when the getter fails.
   */
  public static Object getProperty(Object bean, String name)
  {
    if (bean == null || name == null)
    {
      return null;
    }
    // A failed introspection throws JboException here, so null is not the only way this method
    // ends without a value.
    PropertyDescriptor pd = findDescriptor(bean.getClass(), name);
    Method getter = (pd == null) ? null : pd.getReadMethod();
    if (getter == null)
    {
      return null;
    }
    return invoke(getter, bean, new Object[0]);
  }

  /**
   * Sets the value of a bean property.
   *
   * @throws JboException when the bean has no writable property of that name,
   *         or the setter fails.
   */
  public static void setProperty(Object bean, String name, Object value)
  {
    // A null bean skips the lookup and ends in the exception below, whose message then reads
    // "null.setX".
    PropertyDescriptor pd = (bean == null) ? null : findDescriptor(bean.getClass(), name);
    Method setter = (pd == null) ? null : pd.getWriteMethod();
    if (setter == null)
    {
      // The message names the missing setter, e.g. "Emp.setSalary" for bean class Emp and name
      // "salary".
      throw new JboException(new NoSuchMethodException(
        (bean == null ? "null" : bean.getClass().getName()) + ".set" + JboNameUtil.toUpperCaseFirstChar(name)));
    }
    invoke(setter, bean, new Object[] { value });
  }

  /**
   * Returns the entry of a map, or the property of a bean.
   */
  public static Object getPropertyInMapOrBean(Object mapOrBean, String name)
  {
    if (mapOrBean instanceof Map)
    {
      return ((Map)mapOrBean).get(name);
    }
    return getProperty(mapOrBean, name);
  }

  /**
   * Puts an entry into a map, or sets the property of a bean.
   */
  public static void setPropertyInMapOrBean(Object mapOrBean, String name, Object value)
  {
    if (mapOrBean instanceof Map)
    {
      ((Map)mapOrBean).put(name, value);
    }
    else
    {
      setProperty(mapOrBean, name, value);
    }
  }

  private static PropertyDescriptor findDescriptor(Class cls, String name)
  {
    try
    {
      // Introspector keeps its results per class, so repeated calls do not scan the class again.
      BeanInfo info = Introspector.getBeanInfo(cls);
      PropertyDescriptor[] pds = info.getPropertyDescriptors();
      for (int i = 0; i < pds.length; i++)
      {
        // The exact name is tried first, so of two properties that differ only in case the exact
        // one wins.
        if (pds[i].getName().equals(name))
        {
          return pds[i];
        }
      }
      // A property named with a leading capital ("XMLElementTag") keeps its case
      // in the bean name; a lower-case request may still mean it.
      String decap = Introspector.decapitalize(name);
      // This pass ignores case, so "xmlElementTag" finds "XMLElementTag". The first match in
      // descriptor order wins.
      for (int i = 0; i < pds.length; i++)
      {
        if (pds[i].getName().equalsIgnoreCase(decap))
        {
          return pds[i];
        }
      }
    }
    catch (IntrospectionException e)
    {
      throw new JboException(e);
    }
    return null;
  }

  private static Object invoke(Method m, Object bean, Object[] args)
  {
    try
    {
      // A public getter declared in a non-public class cannot be called reflectively from here
      // unless it is made accessible.
      if (!m.canAccess(bean))
      {
        m.setAccessible(true);
      }
      return m.invoke(bean, args);
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getTargetException();
      // Runtime exceptions of the getter or setter pass through unwrapped. Only checked ones are
      // wrapped in JboException.
      if (t instanceof RuntimeException)
      {
        throw (RuntimeException)t;
      }
      throw new JboException(t);
    }
    catch (IllegalAccessException e)
    {
      throw new JboException(e);
    }
  }
}
