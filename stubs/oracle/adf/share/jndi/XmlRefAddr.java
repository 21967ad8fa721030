// Stand-in for the maker's XML reference address: a JNDI RefAddr whose content is an XML fragment
// (e.g. the description of a connection).
package oracle.adf.share.jndi;

import javax.naming.RefAddr;

import org.w3c.dom.DocumentFragment;

/**
 * A reference address holding a DOM document fragment.
 */
public class XmlRefAddr extends RefAddr
{
  private static final long serialVersionUID = 1L;

  private final DocumentFragment mFragment;

  public XmlRefAddr(String addrType, DocumentFragment fragment)
  {
    super(addrType);
    mFragment = fragment;
  }

  /** The fragment. */
  public Object getContent()
  {
    return mFragment;
  }

  /** The fragment. */
  public DocumentFragment getDocumentFragment()
  {
    return mFragment;
  }
}
