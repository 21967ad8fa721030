/*
 * Holds a set of REST policy references, with duplicates decided by element equality.
 */
package oracle.adf.model.connection.rest;

import java.util.HashSet;
import java.util.Set;

public class RestPolicyReferences {
  
  /**
   * Initial capacity of 5.
   */
  private Set<RestPolicyReference> policyReferenceSet = new HashSet<RestPolicyReference>(5);
  
  
  public RestPolicyReferences() {
    super();
  }
  
  public void addPolicyReference(RestPolicyReference policyReference) {
    policyReferenceSet.add(policyReference);
  }
  
  public void removePolicyReference(RestPolicyReference policyReference) {
    if (policyReferenceSet.contains(policyReference)){
      policyReferenceSet.remove(policyReference);
    }
  }
  
  /**
   * Returns the live set, so changes made through it affect this holder.
   */
  public Set<RestPolicyReference> getPolicyReferences() {
    return policyReferenceSet;
  }
  
  public boolean isEmpty() {
    return policyReferenceSet.isEmpty();
  }

  /**
   * @return the number of policy references.
   */
  public int size() {
    return policyReferenceSet.size();
  }

}
