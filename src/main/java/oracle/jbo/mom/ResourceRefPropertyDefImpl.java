/*
 * Turns the first child of a ResourceRef definition element into a map of type, value and, for
 * External, connectionId, and stores it under the ResourceRef key; any other child name leaves the
 * property map untouched.
 */
package oracle.jbo.mom;

import java.util.ArrayList;
import java.util.HashMap;

import oracle.jbo.mom.xml.DefElement;

/**
 *  Loads the ResourceRef property from its External or Internal child element.
 */
public class ResourceRefPropertyDefImpl implements PropertyDef {

  public void loadProperty(DefElement defEl, HashMap propertyMap) {
    ArrayList childElements = defEl.getChildrenList();
    HashMap resourceRefPropertiesMap = null;
    // Only the first child is read, and an element with no children makes get(0) throw.
    DefElement defElem = (DefElement)childElements.get(0);
    String name = defElem.getElementName();
    if (name.equals("External")) {
        resourceRefPropertiesMap = new HashMap(3);
        resourceRefPropertiesMap.put("connectionId", defElem.readString("connectionId"));
    } else if (name.equals("Internal")) {
        resourceRefPropertiesMap = new HashMap(2);
    } else {
      return;
    }
    resourceRefPropertiesMap.put("type", name);
    resourceRefPropertiesMap.put("value", defElem.readString("value"));
    propertyMap.put("ResourceRef", resourceRefPropertiesMap);
    
  }
}
