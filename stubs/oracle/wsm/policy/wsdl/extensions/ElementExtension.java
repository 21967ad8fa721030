// Stand-in for the maker's web-service policy manager: the shared part of the WS-Policy elements
// found in a WSDL (Policy, PolicyReference), each kept as its DOM element.
package oracle.wsm.policy.wsdl.extensions;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

abstract class ElementExtension implements ExtensibilityElement
{
  private final Element mElement;
  private QName mElementType;
  private Boolean mRequired;

  ElementExtension(QName elementType, Element element)
  {
    mElementType = elementType;
    mElement = element;
  }

  /** The element read from the WSDL. */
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
