package oracle.jbo.server;

/**
 * The classes an application module uses on one remote platform: its server
 * class, its server interface and its client proxy.
 */
class RemoteServer {
  private final String mServerClassName;
  private final String mServerInterfaceName;
  private final String mProxyClassName;

  /**
   * Only the names are kept. Nothing is checked or loaded here, and null is accepted.
   */
  RemoteServer(String serverClassName, String serverInterfaceName, String proxyClassName) {
    mServerClassName = serverClassName;
    mServerInterfaceName = serverInterfaceName;
    mProxyClassName = proxyClassName;
  }

  String getServerClassName() {
    return mServerClassName;
  }

  String getServerInterfaceName() {
    return mServerInterfaceName;
  }

  String getProxyClassName() {
    return mProxyClassName;
  }
}
