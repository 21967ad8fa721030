// Stand-in for the maker's runtime platform support: the domain and server the JVM runs as.
package oracle.jrf;

/**
 * Facts of the server the application runs in.
 */
public interface ServerPlatformSupport
{
  /** The name of the server domain. */
  String getDomainName();

  /** The name of this server. */
  String getServerName();
}
