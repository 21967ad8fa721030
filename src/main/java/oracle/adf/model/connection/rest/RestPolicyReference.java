/*
 * Policy reference for a REST connection, adding an identifier and optional property overrides to
 * the base category, URI and enabled flag. The identifier is always the URI. Overrides are created
 * lazily on the first add and keep the first value given for each name.
 */
package oracle.adf.model.connection.rest;

import java.util.Properties;

import oracle.adf.model.connection.webservice.api.PolicyReference;

public class RestPolicyReference extends PolicyReference {

  final static String CATEGORY = "category";
  final static String URI = "uri";
  final static String ENABLED = "enabled";
  final static String ID = "id";
  final static String NAME = "name";
  final static String VALUE = "value";

  private Properties propertyOverrides;
  private String id;

  public RestPolicyReference(String category, String uri) {
    // Enabled defaults to true.
    this(category, uri, true);
  }
  
  public RestPolicyReference(String category, String uri, boolean enable) {
    super(category, uri, enable);
    id = uri;
  }

  public void addPropertyOverride(String name, String value) {
    if(propertyOverrides == null) {
      propertyOverrides = new Properties();
    }
    // An existing name is not replaced; to change a value, remove the name first and then add it
    // again.
    if (!propertyOverrides.containsKey(name)) {
      propertyOverrides.setProperty(name, value);
    }
  }

  public void removePropertyOverride(String name) {
    if (propertyOverrides != null) {
      if (propertyOverrides.containsKey(name)) {
        propertyOverrides.remove(name);
      }
    }
  }
  
  public String getId() {
    return id;
  }

  boolean includesPropertyOverrides() {
    return propertyOverrides != null && !propertyOverrides.isEmpty();
  }

  /**
   * Returns the live table, or null if nothing was ever added; includesPropertyOverrides checks
   * for both null and empty.
   */
  public Properties getPropertyOverrides() {
    return propertyOverrides;
  }
}
