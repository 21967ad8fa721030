package oracle.jbo.domain;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes a variable's value as XML content and reads it back, for values whose type does not
 * write itself.
 */
public interface ValueSerializer
{
  /**
   * Returns the node that holds value in the document, or null to write nothing.
   */
  Node getXMLContentNode(Document xmlDoc, Object value);

  /**
   * Returns the value held by the element.
   */
  Object getXMLContentValue(Element elem);
}
