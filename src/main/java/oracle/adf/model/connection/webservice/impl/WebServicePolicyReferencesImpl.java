package oracle.adf.model.connection.webservice.impl;

import java.util.LinkedHashSet;
import java.util.Set;

import oracle.adf.model.connection.webservice.api.PolicyReference;
import oracle.adf.model.connection.webservice.api.WebServicePolicyReferences;

/**
 * @deprecated No more supported! Please use WSM API.
 */
@Deprecated
public class WebServicePolicyReferencesImpl
        implements WebServicePolicyReferences {
    /**
     * Insertion order is kept so marshalled output lists references in the order they were added.
     */
    private Set<PolicyReference> references = new LinkedHashSet<PolicyReference>();

    /**
     * @deprecated No more supported! Please use WSM API.
     */
    @Deprecated
    public boolean addPolicyReference(PolicyReference policyReference) {
  throw new UnsupportedOperationException("No more supported! Please use WSM API.");
    }

    /**
     * This method is for internal use only since this class is deprecated.
     */
    public boolean internalAddPolicyReference(PolicyReference policyReference) {
  // A reference whose URI already appears under another category is ignored. Same-category rules:
  // addressing, mtom and wsrm allow one entry, so the newer one replaces it; management and
  // security allow several, and a repeated URI only updates the enabled flag.
  String uri = policyReference.getUri();
  String category = policyReference.getCategory();
  String pcat = null;
  String puri = null;
        PolicyReference rmold = null;
        for (PolicyReference prf : references) {
            pcat = prf.getCategory();
            puri = prf.getUri();
            if (category.equalsIgnoreCase(pcat)) {
                //category matching
                if ("addressing".equals(category)) {
                    //cannot add 2 Addressing policies
                    rmold = prf;
                } else if ("management".equals(category)) {
                    if (uri.equalsIgnoreCase(puri)) {
                        prf.setEnable(policyReference.isEnable());
                        // Returning false tells the caller nothing new was added, though the
                        // existing entry's flag may have changed.
                        return false;
                    }
                } else if ("mtom".equals(category)) {
                    //cannot add 2 MTOM policies
                    rmold = prf;
                } else if ("security".equals(category)) {
                    if (uri.equalsIgnoreCase(puri)) {
                        prf.setEnable(policyReference.isEnable());
                        return false;
                    }
                } else if ("wsrm".equals(category)) {
                    //cannot add 2 reliability policies
                    rmold = prf;
                }
            } else {
                //category not matching
                if (uri.equalsIgnoreCase(puri)) {
                    //referencing the same policy, do nothing
                    return false;
                }
            }
        }
        // Removal happens after the loop, because removing from the set during the for-each would
        // throw ConcurrentModificationException.
        if (rmold != null) {
            //replacing policy
            internalRemovePolicyReference(rmold);
        }
  return references.add(policyReference);
    }

    /**
     * @deprecated No more supported! Please use WSM API.
     */
    @Deprecated
    public boolean removePolicyReference(PolicyReference policyReference) {
        throw new UnsupportedOperationException("No more supported! Please use WSM API.");
    }

    /**
     * This method is for internal use only since this class is deprecated.
     */
    public boolean internalRemovePolicyReference(PolicyReference policyReference) {
        return references.remove(policyReference);
    }

    /**
     * The live set is returned, so callers' changes affect this object directly.
     */
    public Set<PolicyReference> getPolicyReferences() {
        return references;
    }

    public boolean containsPolicyReference(PolicyReference policyReference) {
        return references.contains(policyReference);
    }
}
