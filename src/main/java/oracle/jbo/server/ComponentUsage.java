package oracle.jbo.server;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A usage of a component object in an application module definition: the
 * component's definition and the client proxy class on each remote platform.
 */
class ComponentUsage {
  private final String mCompDefName;
  private final LinkedHashMap<String, String> mProxyClassNames = new LinkedHashMap<String, String>();

  ComponentUsage(String compDefName) {
    mCompDefName = compDefName;
  }

  String getCompDefName() {
    return mCompDefName;
  }

  void setProxyClassName(String platform, String proxyClassName) {
    // One proxy class per platform. Setting it again replaces it and keeps the platform's place in
    // iteration order.
    mProxyClassNames.put(platform, proxyClassName);
  }

  String getProxyClassName(String platform) {
    return mProxyClassNames.get(platform);
  }

  /**
   * Returns the names of the platforms that have a proxy class.
   */
  Iterator getPlatforms() {
    return mProxyClassNames.keySet().iterator();
  }
}
