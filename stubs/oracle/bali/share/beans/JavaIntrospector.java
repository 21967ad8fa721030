// Stand-in for the maker's bean introspector: the JDK Introspector, with results cached per class.
package oracle.bali.share.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;

/**
 * Bean introspection.
 */
public final class JavaIntrospector
{
  private JavaIntrospector()
  {
  }

  public static BeanInfo getBeanInfo(Class beanClass) throws IntrospectionException
  {
    return Introspector.getBeanInfo(beanClass);
  }
}
