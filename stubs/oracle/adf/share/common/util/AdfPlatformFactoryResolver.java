// Stand-in for the maker's platform resolver: gives the server platform support of this host.
package oracle.adf.share.common.util;

import oracle.adf.share.platform.AdfServerPlatformSupport;

/**
 * Finds the platform support.
 */
public final class AdfPlatformFactoryResolver
{
  private static final AdfServerPlatformSupport sSupport = new AdfServerPlatformSupport();

  private AdfPlatformFactoryResolver()
  {
  }

  public static AdfServerPlatformSupport getAdfServerPlatformSupport()
  {
    return sSupport;
  }
}
