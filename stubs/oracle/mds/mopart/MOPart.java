// Stand-in for the maker's metadata object part: a part of a metadata object (here the whole
// document) that changes and conflicts are recorded for.
package oracle.mds.mopart;

import oracle.mds.core.MOReference;

import org.w3c.dom.Document;

/** A part of a metadata object. */
public class MOPart {

  private final MOReference mRef;
  private final Document mDocument;

  public MOPart(MOReference ref, Document document) {
    mRef = ref;
    mDocument = document;
  }

  /** The object the part belongs to. */
  public MOReference getMOReference() {
    return mRef;
  }

  /** The part's content. */
  public Document getDocument() {
    return mDocument;
  }
}
