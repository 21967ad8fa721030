// Stand-in for the maker's web-service policy manager: a policy, known by its id.
package oracle.wsm.policy.model;

public interface IPolicy
{
  /** The policy's id: its Name, else its wsu:Id. */
  String getPolicyId();
}
