/*
 * Name-keyed get, set and remove operations on object-valued properties.
 */
package oracle.jbo;

public interface PropertyManager {
  Object getProperty(String propName);
  void setProperty(String propName, Object value);
  void removeProperty(String propName);
}
