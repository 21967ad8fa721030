package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One entry of the value map of an attribute whose stored values stand for
 * other values (a boolean kept as "Y"/"N"): the value as its Java string
 * ("true") and the value stored.  An attribute's value map is its
 * <code>JboValueMapProperty</code> property: the name of a domain definition
 * whose properties map Java strings to stored values
 * (<code>Property Name="true" Value="Y"</code>), a map, or the text
 * <code>true=Y,false=N</code>.
 */
public class JboValueMap {
  /** The property of an attribute that holds its value map. */
  public static final String VALUE_MAP_PROPERTY = "JboValueMapProperty";

  private final String mJavaStringValue;
  private final Object mStorageValue;

  /**
   * @param javaStringValue the value as its Java string
   * @param storageValue the value stored
   */
  public JboValueMap(String javaStringValue, Object storageValue) {
    mJavaStringValue = javaStringValue;
    mStorageValue = storageValue;
  }

  /**
   * Returns the value as its Java string.
   */
  public String getJavaStringValue() {
    return mJavaStringValue;
  }

  /**
   * Returns the value stored, of the attribute's Java type.
   */
  public Object getStorageValue() {
    return mStorageValue;
  }

  /**
   * Returns the value map of the attribute, in order; empty when it has none.
   * Stored values given as text are converted to the attribute's Java type.
   */
  public static List<JboValueMap> getValueMapForAttribute(AttributeDefImpl attr) {
    List<JboValueMap> res = new ArrayList<JboValueMap>();
    Object prop = attr.getProperty(VALUE_MAP_PROPERTY);
    // Map entries keep the map's own order, and keys become strings.
    if (prop instanceof Map) {
      for (Object o : ((Map) prop).entrySet()) {
        Map.Entry e = (Map.Entry) o;
        res.add(new JboValueMap(String.valueOf(e.getKey()), storageValue(attr, e.getValue())));
      }
    } else if (prop != null && prop.toString().indexOf('=') < 0) {
      Map domainMap = DomainDefImpl.findDefObject(prop.toString().trim()).getPropertyMap();
      if (domainMap != null) {
        for (Object o : domainMap.entrySet()) {
          Map.Entry e = (Map.Entry) o;
          // Only properties with a string name and a string value become entries.
          if (e.getKey() instanceof String && e.getValue() instanceof String) {
            res.add(new JboValueMap((String) e.getKey(), storageValue(attr, e.getValue())));
          }
        }
      }
    } else if (prop != null) {
      // "true=Y,false=N" gives ("true", Y) and ("false", N). Commas and semicolons both separate
      // pairs. A pair with no name, like "=X", or with no '=' is skipped.
      for (String pair : prop.toString().split("[,;]")) {
        int eq = pair.indexOf('=');
        if (eq > 0) {
          res.add(new JboValueMap(pair.substring(0, eq).trim(), storageValue(attr, pair.substring(eq + 1).trim())));
        }
      }
    }
    return res;
  }

  private static Object storageValue(AttributeDefImpl attr, Object value) {
    // Only text is converted; a value of any other type is kept as it is.
    return value instanceof String ? attr.convertToJava(value) : value;
  }
}
