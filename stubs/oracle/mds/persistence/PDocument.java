// Stand-in for the maker's metadata store persistent document: a stored document as read, with
// the version it had then.
package oracle.mds.persistence;

import java.io.ByteArrayInputStream;

import oracle.mds.naming.DocumentName;

import org.xml.sax.InputSource;

/** A document read from the store. */
public class PDocument {

  private final DocumentName mName;
  private final long mVersion;
  private final byte[] mBytes;

  PDocument(DocumentName name, long version, byte[] bytes) {
    mName = name;
    mVersion = version;
    mBytes = bytes;
  }

  public DocumentName getDocumentName() {
    return mName;
  }

  /** The store version the document had when read. */
  public long getVersion() {
    return mVersion;
  }

  /** The document's content for a parser. */
  public InputSource read() {
    InputSource is = new InputSource(new ByteArrayInputStream(mBytes));
    is.setSystemId(mName.getAbsoluteName());
    return is;
  }
}
