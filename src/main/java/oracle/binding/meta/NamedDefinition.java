package oracle.binding.meta;

import java.util.Map;

/**
 * A definition with a name and properties.
 */
public interface NamedDefinition extends Definition {
  /**
   * Returns the short name of this definition.
   */
  public String getName();

  /**
   * Returns the full (dotted) name of this definition.
   */
  public String getFullName();

  /**
   * Returns the value of a property, or null.
   */
  public Object getProperty(String propertyName);

  /**
   * Returns all properties of this definition.
   */
  public Map getProperties();
}
