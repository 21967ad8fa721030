// Stand-in for the maker's security context: who the current user is (name, JAAS subject,
// roles) and whether security is on.
package oracle.adf.share.security;

import java.security.Principal;

import javax.security.auth.Subject;

/**
 * The security state of the current context.
 */
public interface SecurityContext
{
  /** The user's name; "anonymous" when nobody is authenticated. */
  String getUserName();

  /** The user's principal, or null when nobody is authenticated. */
  Principal getUserPrincipal();

  /** The JAAS subject of the user (may be empty). */
  Subject getSubject();

  /** The names of the user's roles. */
  String[] getUserRoles();

  /** True if the user has the named role. */
  boolean isUserInRole(String role);

  /** True if a user is authenticated. */
  boolean isAuthenticated();

  /** True if authorization checks are on. */
  boolean isAuthorizationEnabled();

  /** True if the data is secured through database (XS) security. */
  boolean isXSMode();
}
