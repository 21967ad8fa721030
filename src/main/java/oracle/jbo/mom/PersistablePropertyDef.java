package oracle.jbo.mom;

import oracle.javatools.annotations.Concealed;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *  interface containing APIs for writing a PropertyDef to PDEF xml
 *
 */
@Concealed
public interface PersistablePropertyDef
{
  /**
   * Builds the DOM element for this property inside the given document; refID is passed through to
   * the implementation.
   */
  public Element write(Document xml, String refID);
}
