// Stand-in for the maker's server platform support: facts of the application server the
// application runs in. No server is here: a plain Java host.
package oracle.adf.share.platform;

import oracle.adf.share.ADFContext;

/**
 * The server platform of a plain Java host.
 */
public class AdfServerPlatformSupport
{
  /** A deployed application. */
  public static class Application
  {
    private final String mName;

    public Application(String name)
    {
      mName = name;
    }

    /** The name the application is deployed under. */
    public String getDeploymentName()
    {
      return mName;
    }
  }

  public AdfServerPlatformSupport()
  {
  }

  /** The current application: named after the current context's application. */
  public Application getApplication()
  {
    return new Application(ADFContext.getCurrent().getApplicationName());
  }

  /**
   * The class of the platform's JTA transactions that has a getXid(); none on a plain host, so
   * the caller falls back to the transaction's toString.
   */
  public String getJtaTransactionXidClassName()
  {
    return null;
  }
}
