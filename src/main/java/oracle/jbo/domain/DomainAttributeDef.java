package oracle.jbo.domain;

import java.util.Base64;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes attribute and argument values as XML content.
 */
public final class DomainAttributeDef
{
  private DomainAttributeDef()
  {
  }

  /**
   * Same as {@link #getXMLContentNode(Document, Object, boolean, boolean)} with the plain form of
   * dates.
   */
  public static Node getXMLContentNode(Document doc, Object value, boolean bCDATA)
  {
    return getXMLContentNode(doc, value, bCDATA, false);
  }

  /**
   * Returns the node that holds value: null for a null value, the value's own node when it writes
   * itself, else a text (or CDATA) node with its string form. Byte arrays are written in Base64.
   * @param bCDATA write a CDATA section rather than a text node.
   * @param bReadable write java.util.Date values in the form java.sql.Timestamp reads back.
   */
  public static Node getXMLContentNode(Document doc, Object value, boolean bCDATA, boolean bReadable)
  {
    // Null gives no node, so the caller writes empty content.
    if (value == null)
    {
      return null;
    }
    if (value instanceof XMLDomainInterface)
    {
      // A self-writing value makes its own node; bCDATA and bReadable do not apply to it.
      return ((XMLDomainInterface) value).getXMLContentNode(doc);
    }
    String text;
    if (value instanceof byte[])
    {
      // An array's toString shows only its identity, so bytes are written in Base64 to keep their
      // content.
      text = Base64.getEncoder().encodeToString((byte[]) value);
    }
    else if (bReadable && value.getClass() == java.util.Date.class)
    {
      text = new java.sql.Timestamp(((java.util.Date) value).getTime()).toString();
    }
    else
    {
      text = value.toString();
    }
    return bCDATA ? doc.createCDATASection(text) : doc.createTextNode(text);
  }
}
