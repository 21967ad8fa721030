// Stand-in for the maker's runtime platform factory. No application server is here: the platform
// of a plain JVM, named by the system properties jrf.domain.name and jrf.server.name.
package oracle.jrf;

/**
 * Gives the platform support of this JVM.
 */
public final class ServerPlatformSupportFactory
{
  private static final ServerPlatformSupport sInstance = new ServerPlatformSupport()
  {
    public String getDomainName()
    {
      return System.getProperty("jrf.domain.name", "default_domain");
    }

    public String getServerName()
    {
      return System.getProperty("jrf.server.name", "default_server");
    }
  };

  private ServerPlatformSupportFactory()
  {
  }

  public static ServerPlatformSupport getInstance()
  {
    return sInstance;
  }
}
