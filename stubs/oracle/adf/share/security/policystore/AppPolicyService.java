// Stand-in for the maker's application policy service: the roles granted to the current user.
package oracle.adf.share.security.policystore;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.identitymanagement.ADFRole;

/**
 * The application roles of the current user, taken from the security context of the current
 * context.
 */
public class AppPolicyService
{
  public AppPolicyService()
  {
  }

  /** The names of the roles granted to the current user. */
  public List<String> getAllGrantedRoleNames()
  {
    List<String> names = new ArrayList<String>();
    for (String r : ADFContext.getCurrent().getSecurityContext().getUserRoles())
    {
      names.add(r);
    }
    return names;
  }

  /** The roles granted to the current user. */
  public List<ADFRole> getGrantedRoles()
  {
    List<ADFRole> roles = new ArrayList<ADFRole>();
    for (String r : getAllGrantedRoleNames())
    {
      roles.add(new ADFRole(r));
    }
    return roles;
  }
}
