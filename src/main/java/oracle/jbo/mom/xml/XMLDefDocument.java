package oracle.jbo.mom.xml;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * A definition document read from XML (by {@link DefXMLParser} or from the metadata store through
 * a {@link DefNodeFactory}).
 */
public class XMLDefDocument extends XMLDocument implements DefDocument
{
  private Object mMdsKey;
  private Object mMdsReference;

  public XMLDefDocument()
  {
  }

  /**
   * @return the root element as a definition element, or null for an empty document.
   */
  public DefElement getRootDefElement()
  {
    // Each call wraps the root anew, so callers must not compare the results by identity.
    Element root = getDocumentElement();
    return (root != null) ? new WrapperDefElement(root) : null;
  }

  public Object getMdsKey()
  {
    return mMdsKey;
  }

  /**
   * The key and the reference are only held here; this class never reads them.
   */
  public void setMdsKey(Object key)
  {
    mMdsKey = key;
  }

  public Object getMdsReference()
  {
    return mMdsReference;
  }

  public void setMdsReference(Object ref)
  {
    mMdsReference = ref;
  }
}
