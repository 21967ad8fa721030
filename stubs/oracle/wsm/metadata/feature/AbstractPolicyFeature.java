// Stand-in for the maker's web-service policy manager: the base of the policy features that a
// client configuration carries.
package oracle.wsm.metadata.feature;

public abstract class AbstractPolicyFeature
{
  /** The key under which a client configuration carries its policy feature. */
  public static final String ABSTRACT_POLICY_FEATURE = AbstractPolicyFeature.class.getName();
}
