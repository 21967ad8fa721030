// Stand-in for the maker's web-service policy manager: the wsdl4j reader and writer of
// a WS-Policy Policy element (as PolicyExtension), writing it back as XML text.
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

public class PolicyExtensionSerializer implements ExtensionSerializer, ExtensionDeserializer
{
  private static final String LOCAL_NAME = "Policy";

  public PolicyExtensionSerializer()
  {
  }

  /** Reads the element; one that is no Policy element reads as null. */
  @Override
  public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el, Definition def,
                                         ExtensionRegistry extReg) throws WSDLException
  {
    String name = el.getLocalName() != null ? el.getLocalName() : el.getNodeName();
    if (!LOCAL_NAME.equals(name.substring(name.indexOf(':') + 1)))
    {
      return null;
    }
    return new PolicyExtension(elementType, el);
  }

  /** Writes the extension's element as XML text. */
  @Override
  public void marshall(Class parentType, QName elementType, ExtensibilityElement extension, PrintWriter pw,
                       Definition def, ExtensionRegistry extReg) throws WSDLException
  {
    if (!(extension instanceof PolicyExtension))
    {
      throw new WSDLException(WSDLException.INVALID_WSDL, "not a Policy extension: " + extension);
    }
    try
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter sw = new StringWriter();
      t.transform(new DOMSource(((PolicyExtension)extension).getElement()), new StreamResult(sw));
      pw.print(sw);
      pw.flush();
    }
    catch (TransformerException e)
    {
      throw new WSDLException(WSDLException.OTHER_ERROR, "cannot write Policy", e);
    }
  }
}
