// Stand-in for the maker's web-service policy manager: a WS-Policy Policy element found in a WSDL,
// as a wsdl4j extensibility element giving the policy it declares.
package oracle.wsm.policy.wsdl.extensions;

import java.util.Collections;
import java.util.List;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

import oracle.wsm.policy.model.IPolicy;

import org.w3c.dom.Element;

public class PolicyExtension implements ExtensibilityElement
{
  private static final String WSU_NS =
    "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";

  private final Element mElement;
  private QName mElementType;
  private Boolean mRequired;

  public PolicyExtension(QName elementType, Element element)
  {
    mElementType = elementType;
    mElement = element;
  }

  /** The policy the element declares. */
  public List<IPolicy> getPolicies()
  {
    String id = mElement.getAttribute("Name");
    if (id.isEmpty())
    {
      id = mElement.getAttributeNS(WSU_NS, "Id");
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

  /** The Policy element. */
  Element getElement()
  {
    return mElement;
  }

  @Override
  public void setElementType(QName elementType)
  {
    mElementType = elementType;
  }

  @Override
  public QName getElementType()
  {
    return mElementType;
  }

  @Override
  public void setRequired(Boolean required)
  {
    mRequired = required;
  }

  @Override
  public Boolean getRequired()
  {
    return mRequired;
  }
}
