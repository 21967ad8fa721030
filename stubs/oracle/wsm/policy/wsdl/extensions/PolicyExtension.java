// Stand-in for the maker's web-service policy manager: a WS-Policy Policy element found in a WSDL,
// as a wsdl4j extensibility element giving the policy it declares.
package oracle.wsm.policy.wsdl.extensions;

import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.wsm.policy.model.IPolicy;

import org.w3c.dom.Element;

public class PolicyExtension extends ElementExtension
{
  private static final String WSU_NS =
    "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";

  public PolicyExtension(QName elementType, Element element)
  {
    super(elementType, element);
  }

  /** The policy the element declares. */
  public List<IPolicy> getPolicies()
  {
    Element element = getElement();
    String id = element.getAttribute("Name");
    if (id.isEmpty())
    {
      id = element.getAttributeNS(WSU_NS, "Id");
    }
    String policyId = id.isEmpty() ? null : id;
    return Collections.singletonList(new IPolicy()
    {
      @Override
      public String getPolicyId()
      {
        return policyId;
      }

      @Override
      public String toString()
      {
        return "Policy[" + policyId + "]";
      }
    });
  }
}
