// Stand-in for the maker's policy service lookup.
package oracle.adf.share.security.policystore;

import oracle.adf.share.security.AppPolicyServiceNotSupportedException;

/**
 * Gives the application policy service.
 */
public final class PolicyServiceUtil
{
  private static final AppPolicyService sService = new AppPolicyService();

  private PolicyServiceUtil()
  {
  }

  /** The policy service of the application. */
  public static AppPolicyService getAppPolicyService() throws AppPolicyServiceNotSupportedException
  {
    return sService;
  }
}
