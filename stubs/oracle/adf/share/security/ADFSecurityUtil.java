// Stand-in for the maker's security utilities: whether authorization is on in the current context.
package oracle.adf.share.security;

import oracle.adf.share.ADFContext;

/**
 * Security checks of the current context.
 */
public final class ADFSecurityUtil
{
  private ADFSecurityUtil()
  {
  }

  /** True if the current context's security context has authorization on. */
  public static boolean isAuthorizationEnabled()
  {
    return ADFContext.getCurrent().getSecurityContext().isAuthorizationEnabled();
  }
}
