package oracle.jbo.mom;

import java.util.HashMap;

import oracle.jbo.mom.xml.DefElement;

/**
 * Reads one kind of schema based property from its definition element into a property map.
 */
public interface PropertyDef
{
  /**
   * Reads the property element and puts the property into the map.
   */
  public void loadProperty(DefElement xmlElement, HashMap propertyMap);
}
