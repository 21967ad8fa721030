/*
 * Reads and writes JAX-RPC port settings as the serializer of a single extension type in the
 * web-service description model. create and unmarshal build a JaxRpcPortImpl only for Port
 * components and return null for anything else. marshal writes the two class names back to an
 * element named by EXTENSION_TYPE's namespace and local part. Absent attributes read as null and
 * null settings are left out on writing, so unset values stay unset across a round trip.
 */
package oracle.adf.model.connection.webservice.impl;

import javax.xml.namespace.QName;

import oracle.adf.model.connection.webservice.api.JaxRpcPort;
import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Port;
import oracle.webservices.model.SerializationException;
import oracle.webservices.model.Serializer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the JAX-RPC settings of ports: an element with the "service-class" and
 * "interface-class" attributes.
 */
public class JaxRpcSerializer implements Serializer {
  /** The extension type of the settings. */
  public static final QName EXTENSION_TYPE = JaxRpcPort.EXTENSION_TYPE;

  private static final String SERVICE_CLASS = "service-class";
  private static final String INTERFACE_CLASS = "interface-class";

  public QName[] getExtensionTypes() {
    return new QName[] { EXTENSION_TYPE };
  }

  public Object create(Factory factory, Component component, QName extensionType, QName qName) {
    // Only ports carry these settings; other components get no extension object.
    return component instanceof Port ? new JaxRpcPortImpl() : null;
  }

  public Object unmarshal(Factory factory, Component component, Element element) throws SerializationException {
    if (!(component instanceof Port)) {
      return null;
    }
    JaxRpcPort port = new JaxRpcPortImpl();
    port.setServiceClassName(attribute(element, SERVICE_CLASS));
    port.setInterfaceClassName(attribute(element, INTERFACE_CLASS));
    return port;
  }

  public Element marshal(Factory factory, Component component, QName qName, Object object,
                         Document document) throws SerializationException {
    // Both checks guard the cast below: a non-port component or a foreign object yields no
    // element.
    if (!(component instanceof Port) || !(object instanceof JaxRpcPort)) {
      return null;
    }
    JaxRpcPort port = (JaxRpcPort)object;
    Element element = document.createElementNS(EXTENSION_TYPE.getNamespaceURI(), EXTENSION_TYPE.getLocalPart());
    if (port.getServiceClassName() != null) {
      element.setAttribute(SERVICE_CLASS, port.getServiceClassName());
    }
    if (port.getInterfaceClassName() != null) {
      element.setAttribute(INTERFACE_CLASS, port.getInterfaceClassName());
    }
    return element;
  }

  /**
   * DOM getAttribute returns an empty string for a missing attribute, so hasAttribute is checked
   * first to map "missing" to null.
   */
  private static String attribute(Element element, String name) {
    return element.hasAttribute(name) ? element.getAttribute(name) : null;
  }
}
