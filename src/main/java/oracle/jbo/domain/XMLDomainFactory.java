package oracle.jbo.domain;

import org.w3c.dom.Element;

/**
 * Builds a value from the XML element written when the value was passivated.
 */
public interface XMLDomainFactory
{
  /**
   * Returns the value read from the element, or null for an empty element.
   */
  Object createDomainFromSerializedXML(Element attrElem);
}
