package oracle.adf.model.connection.url;

/**
 * The proxy server (host and port) a URL connection goes through.
 */
public class Proxy {
  private final String mHost;
  private final int mPort;

  /**
   * Host and port are taken as given, with no null or range checks.
   */
  public Proxy(String host, int port) {
    mHost = host;
    mPort = port;
  }

  public String getHost() {
    return mHost;
  }

  public int getPort() {
    return mPort;
  }

  public String toString() {
    return mHost + ":" + mPort;
  }
}
