// Stand-in for the maker's configuration: the parsed sections of adf-config.xml by namespace.
package oracle.adf.share;

import java.util.Collections;
import java.util.Map;

/**
 * The application's configuration, one config object (a map) per namespace.
 */
public class ADFConfig
{
  private final Map<String, Object> mObjects;

  public ADFConfig(Map<String, Object> objects)
  {
    mObjects = Collections.unmodifiableMap(objects);
  }

  /** The config object of the namespace, or null if adf-config.xml has no such section. */
  public Map getConfigObject(String namespace)
  {
    return (Map)mObjects.get(namespace);
  }
}
