// Stand-in for the maker's metadata object: one XML document of the metadata store as a session
// sees it, with the client objects cached on it.
package oracle.mds.core;

import java.util.List;

import oracle.mds.melement.MElement;
import oracle.mds.mopart.MOPart;

import org.w3c.dom.Document;

/** A document of the store. */
public interface MetadataObject {

  /** The object's document (an XMLDocument); changes to a mutable object's document are saved on flush. */
  Document getDocument();

  /**
   * The object's document. includeCustomizationLayerInfo asks for the customization layer of each
   * node to be recorded (see DOMCustomizationHelper).
   */
  Document getDocument(boolean includeCustomizationLayerInfo);

  /** The key of the version read. */
  MOKey getMOKey();

  MOReference getReference();

  /** The root element as an MElement. */
  MElement getMElement();

  /** The parts of the object (one: the whole document). */
  List<MOPart> getParts();

  /** A client object cached on this object under key, or null. */
  Object getClientObject(String key);

  /** Caches a client object on this object under key. */
  void setClientObject(String key, Object value);
}
