// Stand-in for the maker's web-service policy manager: the wsdl4j reader and writer of
// a WS-Policy PolicyReference element (as PolicyReferenceExtension), writing it back as XML text.
package oracle.wsm.policy.wsdl.extensions;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class PolicyReferenceExtensionSerializer extends ElementExtensionSerializer
{
  public PolicyReferenceExtensionSerializer()
  {
    super("PolicyReference", PolicyReferenceExtension.class);
  }

  @Override
  ElementExtension createExtension(QName elementType, Element el)
  {
    return new PolicyReferenceExtension(elementType, el);
  }
}
