/*
 * Deprecated contract for keeping a set of PolicyReference entries on a web service connection.
 */
package oracle.adf.model.connection.webservice.api;

import java.util.Set;

import javax.xml.namespace.QName;

import oracle.javatools.annotations.Concealed;

@Concealed
public interface WebServicePolicyReferences {
   /**
    * Qualified name under which this policy reference data is stored as an extension.
    */
   QName EXTENSION_TYPE = new QName("http://oracle.com/adf", "policy-references");

   @Deprecated
   boolean addPolicyReference(PolicyReference policyReference);

   @Deprecated
   boolean removePolicyReference(PolicyReference policyReference);

   @Deprecated
   Set<PolicyReference> getPolicyReferences();

   @Deprecated
   boolean containsPolicyReference(PolicyReference policyReference);
}
