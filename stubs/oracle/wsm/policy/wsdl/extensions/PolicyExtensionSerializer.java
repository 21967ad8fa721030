// Stand-in for the maker's web-service policy manager: the wsdl4j reader and writer of
// a WS-Policy Policy element (as PolicyExtension), writing it back as XML text.
package oracle.wsm.policy.wsdl.extensions;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class PolicyExtensionSerializer extends ElementExtensionSerializer
{
  public PolicyExtensionSerializer()
  {
    super("Policy", PolicyExtension.class);
  }

  @Override
  ElementExtension createExtension(QName elementType, Element el)
  {
    return new PolicyExtension(elementType, el);
  }
}
