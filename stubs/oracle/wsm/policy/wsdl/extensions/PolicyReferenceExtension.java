// Stand-in for the maker's web-service policy manager: a WS-Policy PolicyReference element found
// in a WSDL, as a wsdl4j extensibility element.
package oracle.wsm.policy.wsdl.extensions;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class PolicyReferenceExtension implements ExtensibilityElement
{
  private final Element mElement;
  private QName mElementType;
  private Boolean mRequired;

  public PolicyReferenceExtension(QName elementType, Element element)
  {
    mElementType = elementType;
    mElement = element;
  }

  /** The URI of the referenced policy. */
  public String getURI()
  {
    return mElement.getAttribute("URI");
  }

  /** The PolicyReference element. */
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
