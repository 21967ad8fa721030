package oracle.jbo.mom.xml;

/**
 * A parsed definition document: its root element and, when it came from the metadata store,
 * the store's key and reference for it.
 */
public interface DefDocument
{
  /**
   * The root wrapped as a definition element, from which the definition is read.
   */
  public DefElement getRootDefElement();

  /**
   * Key and reference are opaque here; they are whatever the node factory was given when the
   * document was made.
   */
  public Object getMdsKey();

  public void setMdsKey(Object key);

  public Object getMdsReference();

  public void setMdsReference(Object ref);
}
