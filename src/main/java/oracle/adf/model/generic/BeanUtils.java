package oracle.adf.model.generic;

import oracle.jbo.common.JboBeanUtils;

/**
 * Reads and writes the properties of the beans and maps that generic (bean-based) data
 * controls serve.
 */
public final class BeanUtils {
  private BeanUtils() {
  }

  /**
   * Returns a property of a bean, or the value of a key of a map; a dotted name
   * ("dept.id") reads the property of the property.
   */
  public static Object getProperty(Object bean, String name) {
    Object value = bean;
    // split takes a regex, so the dot is escaped. Each part is read from the value the previous
    // part gave.
    for (String part : name.split("\\.")) {
      // A null link ends the walk with null rather than failing.
      if (value == null) {
        return null;
      }
      value = JboBeanUtils.getPropertyInMapOrBean(value, part);
    }
    return value;
  }

  /**
   * Sets a property of a bean, or the value of a key of a map.
   */
  public static void setProperty(Object bean, String name, Object value) {
    // The name is used whole; dotted paths are not followed here.
    JboBeanUtils.setPropertyInMapOrBean(bean, name, value);
  }
}
