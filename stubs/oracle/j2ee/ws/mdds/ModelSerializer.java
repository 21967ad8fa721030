// Stand-in for the maker's web-service description model (MDDS) reader and writer: stores a model,
// service, port or operation as an XML element with its extensions (each written by the
// serializer registered for its type) and reads it back.
package oracle.j2ee.ws.mdds;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.model.ComponentImpl;
import oracle.j2ee.ws.model.MessageImpl;
import oracle.j2ee.ws.model.ModelImpl;
import oracle.j2ee.ws.model.OperationImpl;
import oracle.j2ee.ws.model.PortImpl;
import oracle.j2ee.ws.model.ServiceImpl;
import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.SerializationException;
import oracle.webservices.model.Serializer;
import oracle.webservices.model.Service;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ModelSerializer implements Serializer
{
  /** The namespace of the model's own elements. */
  public static final String MDDS_NS = "http://oracle.com/oracle/webservices/mdds";

  public static final QName MODEL_TYPE = new QName(MDDS_NS, "model");
  public static final QName SERVICE_TYPE = new QName(MDDS_NS, "service");
  public static final QName PORT_TYPE = new QName(MDDS_NS, "port");
  public static final QName OPERATION_TYPE = new QName(MDDS_NS, "operation");
  public static final QName INPUT_TYPE = new QName(MDDS_NS, "input");
  public static final QName OUTPUT_TYPE = new QName(MDDS_NS, "output");

  private static final String ATTRIBUTE = "attribute";

  public ModelSerializer()
  {
  }

  @Override
  public QName[] getExtensionTypes()
  {
    return new QName[] { MODEL_TYPE, SERVICE_TYPE, PORT_TYPE, OPERATION_TYPE };
  }

  @Override
  public Object create(Factory factory, Component parentComponent, QName extensionType, QName extensionName)
  {
    return null;
  }

  // ---------------------------------------------------------------- writing

  @Override
  public Element marshal(Factory factory, Component parentComponent, QName type, Object extension,
                         Document document) throws SerializationException
  {
    if (!(extension instanceof Component))
    {
      throw new SerializationException("not a model component: " + extension);
    }
    Component c = (Component)extension;
    Element el = document.createElementNS(MDDS_NS, c.getType().getLocalPart());
    if (c instanceof Operation)
    {
      Operation op = (Operation)c;
      setAttr(el, "name", op.getOperationName());
      setAttr(el, "input", op.getInputName());
      setAttr(el, "output", op.getOutputName());
    }
    else if (c.getName() != null)
    {
      el.setAttribute("name", c.getName().toString());
    }
    if (c instanceof Port)
    {
      Port port = (Port)c;
      if (port.getBindingName() != null)
      {
        el.setAttribute("binding", port.getBindingName().toString());
      }
      if (port.getPortTypeName() != null)
      {
        el.setAttribute("portType", port.getPortTypeName().toString());
      }
    }
    marshalExtensions(factory, c, el, document);
    if (c instanceof Operation)
    {
      Operation op = (Operation)c;
      el.appendChild(marshalMessage(factory, (MessageImpl)op.getInputMessage(), document));
      el.appendChild(marshalMessage(factory, (MessageImpl)op.getOutputMessage(), document));
    }
    for (Component child : c.getComponents())
    {
      el.appendChild(marshal(factory, c, child.getType(), child, document));
    }
    return el;
  }

  private Element marshalMessage(Factory factory, MessageImpl message, Document document)
    throws SerializationException
  {
    Element el = document.createElementNS(MDDS_NS, message.getType().getLocalPart());
    if (message.getMessageQName() != null)
    {
      el.setAttribute("message", message.getMessageQName().toString());
    }
    for (QName name : message.getExtensionAttributeNames())
    {
      Element attr = document.createElementNS(MDDS_NS, ATTRIBUTE);
      attr.setAttribute("name", name.toString());
      attr.setAttribute("value", String.valueOf(message.getExtensionAttribute(name)));
      el.appendChild(attr);
    }
    marshalExtensions(factory, message, el, document);
    return el;
  }

  /** Appends each extension that has a registered serializer; others are not stored. */
  private static void marshalExtensions(Factory factory, Component c, Element el, Document document)
    throws SerializationException
  {
    for (QName type : c.getExtensionTypes())
    {
      Serializer serializer = factory.getSerializer(type);
      if (serializer == null)
      {
        continue;
      }
      for (Object ext : c.getAllExtensions(type))
      {
        Element extEl = serializer.marshal(factory, c, type, ext, document);
        if (extEl != null)
        {
          if (extEl.getOwnerDocument() != document)
          {
            extEl = (Element)document.importNode(extEl, true);
          }
          el.appendChild(extEl);
        }
      }
    }
  }

  private static void setAttr(Element el, String name, String value)
  {
    if (value != null)
    {
      el.setAttribute(name, value);
    }
  }

  // ---------------------------------------------------------------- reading

  /**
   * Reads a model, service, port or operation by the element's local name; a model element of
   * another name (such as a types element) reads as a model. The component is not added to the
   * parent.
   */
  @Override
  public Object unmarshal(Factory factory, Component parentComponent, Element element)
    throws SerializationException
  {
    String kind = localName(element);
    ComponentImpl c;
    if (SERVICE_TYPE.getLocalPart().equals(kind))
    {
      c = new ServiceImpl(factory, qname(element, "name"));
    }
    else if (PORT_TYPE.getLocalPart().equals(kind))
    {
      PortImpl port = new PortImpl(factory, qname(element, "name"));
      port.setBindingName(qname(element, "binding"));
      port.setPortTypeName(qname(element, "portType"));
      c = port;
    }
    else if (OPERATION_TYPE.getLocalPart().equals(kind))
    {
      c = new OperationImpl(factory, attr(element, "name"), attr(element, "input"), attr(element, "output"));
    }
    else
    {
      c = new ModelImpl(factory, qname(element, "name"));
    }
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() != Node.ELEMENT_NODE)
      {
        continue;
      }
      Element child = (Element)n;
      String childKind = localName(child);
      if (isOwn(child) && isChildKind(c, childKind))
      {
        c.addComponent((Component)unmarshal(factory, c, child));
      }
      else if (isOwn(child) && c instanceof OperationImpl && INPUT_TYPE.getLocalPart().equals(childKind))
      {
        unmarshalMessage(factory, (MessageImpl)((Operation)c).getInputMessage(), child);
      }
      else if (isOwn(child) && c instanceof OperationImpl && OUTPUT_TYPE.getLocalPart().equals(childKind))
      {
        unmarshalMessage(factory, (MessageImpl)((Operation)c).getOutputMessage(), child);
      }
      else
      {
        unmarshalExtension(factory, c, child);
      }
    }
    return c;
  }

  private static boolean isChildKind(Component c, String kind)
  {
    return (c instanceof Model && SERVICE_TYPE.getLocalPart().equals(kind))
        || (c instanceof Service && PORT_TYPE.getLocalPart().equals(kind))
        || (c instanceof Port && OPERATION_TYPE.getLocalPart().equals(kind));
  }

  private void unmarshalMessage(Factory factory, MessageImpl message, Element element) throws SerializationException
  {
    message.setMessageQName(qname(element, "message"));
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() != Node.ELEMENT_NODE)
      {
        continue;
      }
      Element child = (Element)n;
      if (isOwn(child) && ATTRIBUTE.equals(localName(child)))
      {
        message.setExtensionAttribute(QName.valueOf(child.getAttribute("name")), child.getAttribute("value"));
      }
      else
      {
        unmarshalExtension(factory, message, child);
      }
    }
  }

  /** Reads an extension element with the serializer of its qualified name; unknown ones are skipped. */
  private static void unmarshalExtension(Factory factory, Component c, Element child) throws SerializationException
  {
    QName type = new QName(child.getNamespaceURI() == null ? "" : child.getNamespaceURI(), localName(child));
    Serializer serializer = factory.getSerializer(type);
    if (serializer != null)
    {
      Object ext = serializer.unmarshal(factory, c, child);
      if (ext != null)
      {
        c.addExtension(type, ext);
      }
    }
  }

  private static boolean isOwn(Element el)
  {
    String ns = el.getNamespaceURI();
    return ns == null || ns.isEmpty() || MDDS_NS.equals(ns);
  }

  private static String localName(Element el)
  {
    String name = el.getLocalName();
    if (name == null)
    {
      name = el.getNodeName();
      int colon = name.indexOf(':');
      if (colon >= 0)
      {
        name = name.substring(colon + 1);
      }
    }
    return name;
  }

  private static String attr(Element el, String name)
  {
    return el.hasAttribute(name) ? el.getAttribute(name) : null;
  }

  private static QName qname(Element el, String name)
  {
    String value = attr(el, name);
    return value == null || value.isEmpty() ? null : QName.valueOf(value);
  }
}
