package oracle.jbo.domain;

import org.w3c.dom.Element;

/**
 * Builds a domain value from the XML element that holds it.
 */
public interface XMLDomainReaderFactory
{
  /**
   * Returns the domain read from the element, or null for an empty element.
   */
  DomainInterface createDomainFromXMLElement(Element attrElem);
}
