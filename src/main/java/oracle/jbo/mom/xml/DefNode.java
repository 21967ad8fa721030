package oracle.jbo.mom.xml;

/**
 * A node (element, attribute or text) of a definition document, whether it was read from XML or
 * from JSON.
 */
public interface DefNode
{
  public String getNodeName();

  public String getNodeValue();

  /**
   * @return one of the org.w3c.dom.Node type codes.
   */
  public short getNodeType();

  public String getLocalName();

  public String getNamespaceURI();

  /**
   * @return true if the node was read from a JSON document.
   */
  default public boolean isJSON()
  {
    // Nodes read from XML keep this default; only JSON-backed nodes return true.
    return false;
  }
}
