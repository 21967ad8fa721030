/*
 * Maps a port's call properties between a Properties object and an element of the call-properties
 * type, whose call-property children each carry one entry in their name and value attributes. The
 * create, unmarshal and marshal methods act only for Port components and return null for any other
 * component.
 */
package oracle.adf.model.connection.webservice.impl;

import java.util.Map;
import java.util.Properties;

import javax.xml.namespace.QName;

import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Port;
import oracle.webservices.model.SerializationException;
import oracle.webservices.model.Serializer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and writes the call properties of ports (the settings a call is made with, such as the
 * user name of WS-Security): a {@link Properties} written as "call-property" elements with
 * "name" and "value" attributes.
 */
public class WebServiceCallPropertiesSerializer implements Serializer {
  /** The extension type of the call properties. */
  public static final QName CALL_PROPERTIES_EXTENSION_TYPE = new QName("http://oracle.com/adf", "call-properties");

  private static final String PROPERTY = "call-property";
  private static final String NAME = "name";
  private static final String VALUE = "value";

  public QName[] getExtensionTypes() {
    return new QName[] { CALL_PROPERTIES_EXTENSION_TYPE };
  }

  public Object create(Factory factory, Component component, QName extensionType, QName qName) {
    // A new, empty Properties for a port; other components get no call-properties extension.
    return component instanceof Port ? new Properties() : null;
  }

  public Object unmarshal(Factory factory, Component component, Element element) throws SerializationException {
    if (!(component instanceof Port)) {
      return null;
    }
    Properties props = new Properties();
    // Only direct children are read; text, comments and other elements are skipped, and a child's
    // namespace is not checked.
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && PROPERTY.equals(localName(n))) {
        Element p = (Element)n;
        // When a name appears twice, the later value wins because setProperty replaces the earlier
        // one.
        props.setProperty(p.getAttribute(NAME), p.getAttribute(VALUE));
      }
    }
    return props;
  }

  public Element marshal(Factory factory, Component component, QName qName, Object object,
                         Document document) throws SerializationException {
    // Returning null for empty properties means a port with no call properties writes no element.
    if (!(component instanceof Port) || !(object instanceof Properties) || ((Properties)object).isEmpty()) {
      return null;
    }
    String ns = CALL_PROPERTIES_EXTENSION_TYPE.getNamespaceURI();
    Element element = document.createElementNS(ns, CALL_PROPERTIES_EXTENSION_TYPE.getLocalPart());
    // Non-string keys or values are written as their String.valueOf text and read back as Strings.
    for (Map.Entry<Object, Object> e : ((Properties)object).entrySet()) {
      Element p = document.createElementNS(ns, PROPERTY);
      p.setAttribute(NAME, String.valueOf(e.getKey()));
      p.setAttribute(VALUE, String.valueOf(e.getValue()));
      element.appendChild(p);
    }
    return element;
  }

  private static String localName(Node n) {
    // getLocalName is null for nodes made by DOM Level 1 methods, so the node name is used
    // instead.
    return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
  }
}
