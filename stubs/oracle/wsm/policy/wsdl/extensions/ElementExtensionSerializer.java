// Stand-in for the maker's web-service policy manager: the shared wsdl4j reader and writer of the
// WS-Policy elements (Policy, PolicyReference), writing an element back as XML text.
package oracle.wsm.policy.wsdl.extensions;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.ExtensionSerializer;
import javax.xml.namespace.QName;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

abstract class ElementExtensionSerializer implements ExtensionSerializer, ExtensionDeserializer
{
  private final String mLocalName;
  private final Class<? extends ElementExtension> mType;

  ElementExtensionSerializer(String localName, Class<? extends ElementExtension> type)
  {
    mLocalName = localName;
    mType = type;
  }

  /** The extension of an element of this serializer's local name. */
  abstract ElementExtension createExtension(QName elementType, Element el);

  /** Reads the element; one of another local name reads as null. */
  @Override
  public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el, Definition def,
                                         ExtensionRegistry extReg) throws WSDLException
  {
    String name = el.getLocalName() != null ? el.getLocalName() : el.getNodeName();
    if (!mLocalName.equals(name.substring(name.indexOf(':') + 1)))
    {
      return null;
    }
    return createExtension(elementType, el);
  }

  /** Writes the extension's element as XML text. */
  @Override
  public void marshall(Class parentType, QName elementType, ExtensibilityElement extension, PrintWriter pw,
                       Definition def, ExtensionRegistry extReg) throws WSDLException
  {
    if (!mType.isInstance(extension))
    {
      throw new WSDLException(WSDLException.INVALID_WSDL, "not a " + mLocalName + " extension: " + extension);
    }
    try
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter sw = new StringWriter();
      t.transform(new DOMSource(((ElementExtension)extension).getElement()), new StreamResult(sw));
      pw.print(sw);
      pw.flush();
    }
    catch (TransformerException e)
    {
      throw new WSDLException(WSDLException.OTHER_ERROR, "cannot write " + mLocalName, e);
    }
  }
}
