// Stand-in for the maker's metadata store persistence transaction: collects document saves and
// writes them to the store together on commit.
package oracle.mds.persistence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.xml.parser.v2.XMLPrintDriver;

import org.w3c.dom.Document;

/** Saves made in one transaction. */
public class PTransaction {

  private final PManager mManager;
  private final Map<String, byte[]> mChanges = new LinkedHashMap<>();
  private final Map<String, Long> mExpected = new LinkedHashMap<>();

  PTransaction(PManager manager, PContext context) {
    mManager = manager;
  }

  /** The XML text of a document, as the store keeps it. */
  public static byte[] toBytes(Document content) throws MDSIOException {
    try {
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      XMLPrintDriver pd = new XMLPrintDriver(bo);
      pd.setFormatPrettyPrint(false);
      pd.printDocument(content);
      pd.flush();
      return bo.toByteArray();
    } catch (IOException e) {
      throw new MDSIOException("Cannot write the document", e);
    }
  }

  /**
   * Saves content as the new text of doc. With overwrite false, the commit fails with
   * ConcurrentDocChangeException if the stored document changed since doc was read.
   */
  public void saveDocument(PDocument doc, boolean overwrite, Document content) throws MDSIOException {
    String name = doc.getDocumentName().getAbsoluteName();
    mChanges.put(name, toBytes(content));
    if (!overwrite) {
      mExpected.putIfAbsent(name, doc.getVersion());
    }
  }

  /** Writes the saved documents to the store. */
  public void commit() throws MDSIOException {
    try {
      mManager.write(mChanges, mExpected);
    } finally {
      mChanges.clear();
      mExpected.clear();
    }
  }

  /** Drops the saved documents. */
  public void rollback() throws MDSIOException {
    mChanges.clear();
    mExpected.clear();
  }
}
