package oracle.jbo.server;

import java.util.Map;

import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.xml.DefElement;

/**
 * The annotations of a named object of a component (the component itself, an
 * operation, a parameter, a list of values, a row finder): its name, its
 * description and its annotation properties.
 */
public class NamedObjectAnnotations extends NamedObjectImpl {
  private final ComponentAnnotations mParentAnnotation;
  private String mDescription;

  /**
   * Creates the annotations of a named object of the given component.
   * @param parent the component's annotations
   */
  protected NamedObjectAnnotations(ComponentAnnotations parent) {
    mParentAnnotation = parent;
  }

  /**
   * Returns the annotations of the component this object belongs to.
   */
  public ComponentAnnotations getParentAnnotation() {
    return mParentAnnotation;
  }

  /**
   * Returns the description of the object, or null.
   */
  public String getDescription() {
    return mDescription;
  }

  /**
   * Returns the name of the XML element of these annotations.
   */
  public String getDefXMLElementTag() {
    return "NamedObjectAnnotations";
  }

  /**
   * Reads the name, description and properties from the given element.
   * @param xmlElement the element
   */
  protected void loadFromXMLFile(DefElement xmlElement) {
    setName(xmlElement.readString("Name"));
    // The Description attribute takes precedence; the text of a Description child element is read
    // only when the attribute is absent.
    mDescription = xmlElement.readString("Description");
    if (mDescription == null) {
      DefElement d = xmlElement.findChildElement("Description");
      if (d != null) {
        mDescription = ViewDefImpl.textOf(d);
      }
    }
    Map props = xmlElement.loadPropertiesMap();
    // A null or empty map leaves the current properties as they are rather than replacing them.
    if (props != null && !props.isEmpty()) {
      setPropertyMap(props);
    }
  }
}
