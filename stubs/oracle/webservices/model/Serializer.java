// Stand-in for the maker's web-service description model (MDDS): the reader and writer of one or
// more extension types of model components.
package oracle.webservices.model;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface Serializer
{
  /** The extension types this serializer reads and writes. */
  QName[] getExtensionTypes();

  /** Makes a new, empty extension for a component, or null. */
  Object create(Factory factory, Component parentComponent, QName extensionType, QName extensionName);

  /** Reads an extension (or component) from its element, or returns null. */
  Object unmarshal(Factory factory, Component parentComponent, Element extensionElement)
    throws SerializationException;

  /** Writes an extension (or component) as an element of the document, or returns null. */
  Element marshal(Factory factory, Component parentComponent, QName type, Object extension, Document document)
    throws SerializationException;
}
