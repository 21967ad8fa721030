/*
 * Handles the policies extension for ports and operations by passing the work to
 * WebServicePortPolicyImpl. create makes a new instance of it, and unmarshal and marshal call its
 * static methods of the same names. Every other component gets null from all three methods,
 * through the shared isPolicyHolder check.
 */
package oracle.adf.model.connection.webservice.impl;

import javax.xml.namespace.QName;

import oracle.adf.model.connection.webservice.api.WebServicePolicies;
import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.SerializationException;
import oracle.webservices.model.Serializer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the policies extension of ports and operations (their "security" and
 * "reliability" elements).
 * @deprecated policies are attached through policy references.
 */
@Deprecated
public class WebServicePolicySerializer implements Serializer {
  public QName[] getExtensionTypes() {
    return new QName[] { WebServicePolicies.EXTENSION_TYPE };
  }

  public Object create(Factory factory, Component component, QName extensionType, QName qName) {
    return isPolicyHolder(component) ? new WebServicePortPolicyImpl() : null;
  }

  public Object unmarshal(Factory factory, Component component, Element element) throws SerializationException {
    return isPolicyHolder(component) ? WebServicePortPolicyImpl.unmarshal(factory, component, element) : null;
  }

  public Element marshal(Factory factory, Component component, QName qName, Object object,
                         Document document) throws SerializationException {
    // Unlike unmarshal, marshal also checks the object, so a value that is not WebServicePolicies
    // writes no element.
    if (!isPolicyHolder(component) || !(object instanceof WebServicePolicies)) {
      return null;
    }
    return WebServicePortPolicyImpl.marshal(factory, component, qName, object, document);
  }

  private static boolean isPolicyHolder(Component component) {
    // Operations hold policies as well as ports, unlike the colocation and call-properties
    // extensions, which only ports carry.
    return component instanceof Port || component instanceof Operation;
  }
}
