// Stand-in for the maker's metadata element (older metadata runtime): an element of a cached
// metadata path with attribute values by key; findElement gives it with the shared
// customizations of the context's site merged in.
package oracle.adf.mds;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adf.mds.internal.MetadataAdapter;
import oracle.adf.mds.internal.MetadataManagerBase;
import oracle.adf.mds.internal.Path;
import oracle.cabo.ui.AttributeKey;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/** A metadata element. */
public class MElement {

  private final String mNamespace;
  private final String mLocalName;
  private final Map<AttributeKey, Object> mAttrs = new LinkedHashMap<>();

  public MElement(String namespace, String localName) {
    mNamespace = namespace;
    mLocalName = localName;
  }

  public String getNamespaceURI() {
    return mNamespace;
  }

  public String getLocalName() {
    return mLocalName;
  }

  /** Sets an attribute value (null removes it). */
  public synchronized void setAttributeValue(AttributeKey key, Object value) {
    if (value == null) {
      mAttrs.remove(key);
    } else {
      mAttrs.put(key, value);
    }
  }

  /** The attribute value under key, or null. */
  public synchronized Object getAttributeValue(MDSContext context, AttributeKey key) {
    return mAttrs.get(key);
  }

  private synchronized MElement copy() {
    MElement e = new MElement(mNamespace, mLocalName);
    e.mAttrs.putAll(mAttrs);
    return e;
  }

  /**
   * The top element cached for ref, with the attributes of the shared customization documents of
   * the context's site (from every adapter reporting them) laid over it.
   */
  public static MElement findElement(MDSContext context, String ref) throws MetadataDefException {
    MetadataManagerBase mdm = context.getMetadataManager();
    Path path = mdm.getBaseCache().peekPath(ref);
    MElement base = path == null ? null : path.getElement();
    if (base == null) {
      throw new MetadataDefException("No metadata element for " + ref);
    }
    if (!path.hasSharedCustomizations()) {
      return base;
    }
    MElement merged = base.copy();
    for (int i = 0; i < mdm.getAdapterListSize(); i++) {
      MetadataAdapter a = mdm.getAdapter(i);
      if (a.hasSharedCustomizations(context, ref)) {
        Element cust = a.readCustomization(context, ref);
        NamedNodeMap atts = cust.getAttributes();
        for (int j = 0; j < atts.getLength(); j++) {
          Attr at = (Attr) atts.item(j);
          String n = at.getLocalName() != null ? at.getLocalName() : at.getName();
          if (!at.getName().startsWith("xmlns")) {
            merged.setAttributeValue(AttributeKey.getAttributeKey(n), at.getValue());
          }
        }
      }
    }
    return merged;
  }
}
