/*
 * Maps a port's colocation between a Colocation object and an element of the colocation extension
 * type, which holds the URI in an optional uri attribute. The create, unmarshal and marshal
 * methods each return null for a component that is not a Port.
 */
package oracle.adf.model.connection.webservice.impl;

import javax.xml.namespace.QName;

import oracle.adf.model.connection.webservice.api.WebServiceColocation;
import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Port;
import oracle.webservices.model.SerializationException;
import oracle.webservices.model.Serializer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the colocation of ports: an element with the "uri" attribute.
 */
public class WebServiceColocationSerializer implements Serializer {
  private static final String URI = "uri";

  public QName[] getExtensionTypes() {
    return new QName[] { WebServiceColocation.EXTENSION_TYPE };
  }

  public Object create(Factory factory, Component component, QName extensionType, QName qName) {
    return component instanceof Port ? new Colocation() : null;
  }

  public Object unmarshal(Factory factory, Component component, Element element) throws SerializationException {
    if (!(component instanceof Port)) {
      return null;
    }
    Colocation colocation = new Colocation();
    // A missing attribute gives a null URI rather than an empty one, which matches marshal leaving
    // the attribute out for null.
    colocation.setUri(element.hasAttribute(URI) ? element.getAttribute(URI) : null);
    return colocation;
  }

  public Element marshal(Factory factory, Component component, QName qName, Object object,
                         Document document) throws SerializationException {
    // Any WebServiceColocation is written, not only the nested Colocation class.
    if (!(component instanceof Port) || !(object instanceof WebServiceColocation)) {
      return null;
    }
    QName type = WebServiceColocation.EXTENSION_TYPE;
    Element element = document.createElementNS(type.getNamespaceURI(), type.getLocalPart());
    String uri = ((WebServiceColocation)object).getUri();
    // A null URI still produces the element, just without the attribute.
    if (uri != null) {
      element.setAttribute(URI, uri);
    }
    return element;
  }

  /** The colocation of a port. */
  static class Colocation implements WebServiceColocation {
    /**
     * Stays null until set; unmarshal sets null when the element has no uri attribute.
     */
    private String mUri;

    public String getUri() {
      return mUri;
    }

    public void setUri(String uri) {
      mUri = uri;
    }
  }
}
