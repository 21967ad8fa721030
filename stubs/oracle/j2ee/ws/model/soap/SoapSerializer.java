// Stand-in for the maker's web-service description model (MDDS) implementation: reads and writes
// the SOAP extension of ports and operations. A port's is a "soap" element with address and
// credentials and "proxy", "keyStore" and "trustStore" children; an operation's holds its action.
package oracle.j2ee.ws.model.soap;

import javax.xml.namespace.QName;

import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.SerializationException;
import oracle.webservices.model.Serializer;
import oracle.webservices.model.soap.SoapOperation;
import oracle.webservices.model.soap.SoapPort;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializer implements Serializer
{
  /** The type of the SOAP extension of ports and operations. */
  public static final QName SOAP_EXTENSION_TYPE = SoapPort.EXTENSION_TYPE;

  private static final String SOAP_ACTION = "soapAction";

  public SoapSerializer()
  {
  }

  @Override
  public QName[] getExtensionTypes()
  {
    return new QName[] { SOAP_EXTENSION_TYPE };
  }

  @Override
  public Object create(Factory factory, Component parentComponent, QName extensionType, QName extensionName)
  {
    return parentComponent instanceof Port ? new SoapPortImpl() : null;
  }

  @Override
  public Object unmarshal(Factory factory, Component parentComponent, Element element)
    throws SerializationException
  {
    if (parentComponent instanceof Operation)
    {
      return new SoapOperationImpl(element.hasAttribute(SOAP_ACTION) ? element.getAttribute(SOAP_ACTION) : null);
    }
    SoapPortImpl port = new SoapPortImpl();
    for (String[] stored : SoapPortImpl.STORED)
    {
      Element holder = holder(element, stored[1], null);
      if (holder != null && holder.hasAttribute(stored[2]))
      {
        port.set(stored[0], holder.getAttribute(stored[2]));
      }
    }
    return port;
  }

  @Override
  public Element marshal(Factory factory, Component parentComponent, QName type, Object extension,
                         Document document) throws SerializationException
  {
    Element el = document.createElementNS(SOAP_EXTENSION_TYPE.getNamespaceURI(), SOAP_EXTENSION_TYPE.getLocalPart());
    if (extension instanceof SoapOperation)
    {
      String action = ((SoapOperation)extension).getSoapAction();
      if (action != null)
      {
        el.setAttribute(SOAP_ACTION, action);
      }
    }
    else if (extension instanceof SoapPortImpl)
    {
      for (String[] stored : SoapPortImpl.STORED)
      {
        String value = ((SoapPortImpl)extension).get(stored[0]);
        if (value != null)
        {
          holder(el, stored[1], document).setAttribute(stored[2], value);
        }
      }
    }
    else
    {
      throw new SerializationException("not a SOAP extension: " + extension);
    }
    return el;
  }

  /**
   * The element holding a setting: the "soap" element itself or its child of the name; with a
   * document, a missing child is made.
   */
  private static Element holder(Element soap, String name, Document document)
  {
    if (SOAP_EXTENSION_TYPE.getLocalPart().equals(name))
    {
      return soap;
    }
    for (Node n = soap.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() == Node.ELEMENT_NODE
          && name.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName()))
      {
        return (Element)n;
      }
    }
    if (document == null)
    {
      return null;
    }
    Element child = document.createElementNS(SOAP_EXTENSION_TYPE.getNamespaceURI(), name);
    soap.appendChild(child);
    return child;
  }
}
