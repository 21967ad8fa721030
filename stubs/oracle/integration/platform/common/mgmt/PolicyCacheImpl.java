// Stand-in for the maker's integration platform: the process-wide cache of policy bindings by
// subject. Bindings are put there by a host's policy manager; a plain JVM has none, so a look-up
// finds nothing.
package oracle.integration.platform.common.mgmt;

import oracle.fabric.common.PolicySubject;
import oracle.fabric.common.mgmt.PolicyBinding;

public class PolicyCacheImpl
{
  private static final PolicyCacheImpl s_cache = new PolicyCacheImpl();

  public static PolicyCacheImpl getPolicyCache()
  {
    return s_cache;
  }

  /** The binding of a subject: none without a host. */
  public PolicyBinding lookupPolicyBinding(PolicySubject subject)
  {
    return null;
  }
}
