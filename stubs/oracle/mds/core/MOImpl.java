// Stand-in for the maker's metadata object implementation: a stored document's bytes, parsed into
// an XMLDocument when first asked for.
package oracle.mds.core;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import oracle.mds.melement.MElement;
import oracle.mds.mopart.MOPart;
import oracle.mds.persistence.MDSIOException;
import oracle.mds.persistence.PTransaction;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Document;

/** A metadata object read from the store (or created in a session). */
class MOImpl implements MetadataObject {

  private final MOReference mRef;
  private final long mVersion;
  private final byte[] mBytes;
  private final boolean mMutable;
  private Document mDocument;
  private final ConcurrentHashMap<String, Object> mClientObjects = new ConcurrentHashMap<>();

  MOImpl(MOReference ref, long version, byte[] bytes, Document doc, boolean mutable) {
    mRef = ref;
    mVersion = version;
    mBytes = bytes;
    mDocument = doc;
    mMutable = mutable;
  }

  boolean isMutable() {
    return mMutable;
  }

  long getVersion() {
    return mVersion;
  }

  byte[] getBytes() {
    return mBytes;
  }

  /** Whether this object's document differs from the bytes it was read from. */
  boolean isChanged() throws MDSIOException {
    if (mBytes == null) {
      return true;
    }
    if (mDocument == null) {
      return false;
    }
    return !java.util.Arrays.equals(mBytes, PTransaction.toBytes(mDocument));
  }

  public synchronized Document getDocument() {
    if (mDocument == null) {
      try {
        DOMParser p = new DOMParser();
        org.xml.sax.InputSource is = new org.xml.sax.InputSource(new ByteArrayInputStream(mBytes));
        is.setSystemId(mRef.getName());
        p.parse(is);
        mDocument = p.getDocument();
      } catch (Exception e) {
        throw new IllegalStateException("Cannot parse metadata object " + mRef.getName() + ": " + e.getMessage(), e);
      }
    }
    return mDocument;
  }

  /**
   * This stub ignores includeCustomizationLayerInfo, so no node gets a layer marker, whereas in
   * MDS the flag asks for each node's layer to be recorded.
   */
  public Document getDocument(boolean includeCustomizationLayerInfo) {
    return getDocument();
  }

  public MOKey getMOKey() {
    return new MOKey(mRef.getName(), mVersion);
  }

  public MOReference getReference() {
    return mRef;
  }

  public MElement getMElement() {
    return new MElement(getDocument().getDocumentElement());
  }

  public List<MOPart> getParts() {
    return Collections.singletonList(new MOPart(mRef, getDocument()));
  }

  public Object getClientObject(String key) {
    return mClientObjects.get(key);
  }

  public void setClientObject(String key, Object value) {
    if (value == null) {
      mClientObjects.remove(key);
    } else {
      mClientObjects.put(key, value);
    }
  }

  public String toString() {
    return "MetadataObject[" + mRef.getName() + (mMutable ? ", mutable" : "") + "]";
  }
}
