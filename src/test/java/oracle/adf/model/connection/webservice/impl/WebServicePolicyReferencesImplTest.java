/*
 * Checks how WebServicePolicyReferencesImpl treats each policy category. A second addressing
 * reference replaces the first. A repeated security reference only updates the enabled flag. The
 * same policy under another category is refused. Lookups and removals match category and policy
 * regardless of case.
 */
package oracle.adf.model.connection.webservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.adf.model.connection.webservice.api.PolicyReference;

import org.junit.jupiter.api.Test;

class WebServicePolicyReferencesImplTest
{
  @Test
  void categoryRulesDecideWhetherAReferenceIsAddedReplacedOrMerged()
  {
    WebServicePolicyReferencesImpl refs = new WebServicePolicyReferencesImpl();
    assertTrue(refs.internalAddPolicyReference(new PolicyReference("addressing", "wsaddr1")));
    // a second addressing policy replaces the first
    assertTrue(refs.internalAddPolicyReference(new PolicyReference("addressing", "wsaddr2")));
    assertEquals(1, refs.getPolicyReferences().size());
    // The upper-case category and policy still match the stored lower-case reference.
    assertTrue(refs.containsPolicyReference(new PolicyReference("ADDRESSING", "WSADDR2")));

    // a repeated security policy only takes the new enabled flag
    assertTrue(refs.internalAddPolicyReference(new PolicyReference("security", "usernametoken")));
    // Returns false but still updates the flag, as the loop below confirms. The count stays at 2.
    assertFalse(refs.internalAddPolicyReference(new PolicyReference("security", "UsernameToken", false)));
    assertEquals(2, refs.getPolicyReferences().size());
    for (PolicyReference pr : refs.getPolicyReferences())
    {
      if (pr.getCategory().equals("security"))
        assertFalse(pr.isEnable());
    }

    // the same policy under another category is ignored
    assertFalse(refs.internalAddPolicyReference(new PolicyReference("management", "usernametoken")));
    // The capitalised category matches, so the security reference is removed and only the
    // addressing one is left.
    assertTrue(refs.internalRemovePolicyReference(new PolicyReference("Security", "usernametoken")));
    assertEquals(1, refs.getPolicyReferences().size());
  }
}
