// Stand-in for the maker's web-service policy manager: a WS-Policy PolicyReference element found
// in a WSDL, as a wsdl4j extensibility element.
package oracle.wsm.policy.wsdl.extensions;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class PolicyReferenceExtension extends ElementExtension
{
  public PolicyReferenceExtension(QName elementType, Element element)
  {
    super(elementType, element);
  }

  /** The URI of the referenced policy. */
  public String getURI()
  {
    return getElement().getAttribute("URI");
  }
}
