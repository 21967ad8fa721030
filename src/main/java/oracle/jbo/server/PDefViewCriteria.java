package oracle.jbo.server;

import java.util.Map;

import oracle.jbo.ViewCriteria;
import oracle.jbo.mom.xml.DefElement;

/**
 * A view criteria applied to a view usage or a view accessor, with the
 * properties that personalize it.
 */
public class PDefViewCriteria extends DefObject {
  /**
   * Creates an empty applied view criteria.
   */
  public PDefViewCriteria() {
    super(SCOPE_BASE);
  }

  public String getDefXMLElementTag() {
    return "ViewCriteriaUsage";
  }

  /**
   * Copies the name and properties of another applied view criteria.
   */
  public void copyFrom(PDefViewCriteria other) {
    setName(other.getName());
    Map props = other.getPropertyMap();
    // When the other criteria has no property map, this one keeps its own map.
    if (props != null) {
      // The properties go into a new map, so a later change to either map does not reach the
      // other.
      setPropertyMap(new java.util.HashMap(props));
    }
  }

  /**
   * Applies the personalized properties to a view criteria.
   * @param vc the criteria, a copy of the view definition's
   */
  public void applyPersonalization(ViewCriteria vc) {
    Map props = getPropertyMap();
    if (props != null) {
      for (Object o : props.entrySet()) {
        Map.Entry e = (Map.Entry) o;
        vc.setProperty((String) e.getKey(), e.getValue());
      }
    }
  }

  /**
   * Reads the criteria usage from its element.
   */
  public void loadXMLContents(DefElement xmlElement) {
    setName(xmlElement.readString("Name"));
    loadProperties(xmlElement);
    // A criteria usage that was just loaded matches its saved form, so it is not marked as
    // changed.
    setDirty(false);
  }
}
