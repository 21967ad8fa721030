package oracle.jbo.domain;

import java.io.PrintWriter;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A value that writes itself as XML content.
 */
public interface XMLDomainInterface
{
  /**
   * Returns the node that holds this value in the given document, or null to write nothing.
   */
  Node getXMLContentNode(Document xmlDoc);

  /**
   * Prints the DTD definition of this value's content and returns the content model.
   */
  String printXMLDefinition(Hashtable allDefs, PrintWriter pw, boolean bContainees);
}
