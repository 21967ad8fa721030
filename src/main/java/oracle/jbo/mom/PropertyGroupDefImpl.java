package oracle.jbo.mom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class represents a property, which itself, is a collection of property values.
 * Each such element will be represented as a map (essentially the set of attributes within
 * the element), which is stored as a single value in the parent property map.
 */
@Concealed
public class PropertyGroupDefImpl implements PropertyDef
{
  private final String propertyType;

  public PropertyGroupDefImpl(String propertyType)
  {
    this.propertyType = propertyType;
  }

  @Override
  public final void loadProperty(DefElement xmlElement, HashMap propertyMap)
  {
    // The whole group is stored under one key, the property type, so a second element of the same
    // type replaces the first.
    propertyMap.put(propertyType, getPropertyMapValue(xmlElement));
  }

  /** create the map according to the property type and its elements
   *   @param xmlElement this is the property element root
   */
  Object getPropertyMapValue(DefElement xmlElement)
  {
    // Only the first child element is read, and any others are ignored. An element with no
    // children causes get(0) to throw.
    ArrayList childElements = xmlElement.getChildrenList();
    DefElement defElem = (DefElement)childElements.get(0);
    return createPropertyElementMap(defElem);
  }


  final Map<String, String> createPropertyElementMap(DefElement defElem)
  {
    //create the property map for the value. It should have a key named "PropertyType" and
    //the passed in defElem based on property type name
    ArrayList<DefNode> attributes = defElem.getAttrsList();
    // The capacity leaves one extra slot for the PropertyType entry.
    Map<String, String> propertyElementMap =
      new HashMap<String, String>(attributes.size() + 1);
    for (DefNode attribute : attributes)
    {
      propertyElementMap.put(attribute.getNodeName(),
                             attribute.getNodeValue());
    }
    // PropertyType is put after the attributes, so it replaces an attribute of the same name.
    propertyElementMap.put("PropertyType", defElem.getElementName());
    return propertyElementMap;
  }

  //creating property elements service for non-standard xml wrapper
  static final Map<String, String> createPropertyElementMap(Node node)
  {
    //create the property map for the value. It should have a key named "PropertyType" and
    //the passed in node based on property type name
    NamedNodeMap attributes = node.getAttributes();
    Map<String, String> propertyElementMap =
      new HashMap<String, String>(attributes.getLength() + 1);
    for (int i = 0; i < attributes.getLength(); i++)
    {
      propertyElementMap.put(attributes.item(i).getNodeName(),
                             attributes.item(i).getNodeValue());
    }
    // Unlike the DefElement version, this uses the raw DOM node name, so any namespace prefix
    // stays in the value.
    propertyElementMap.put("PropertyType", node.getNodeName());
    return propertyElementMap;
  }
}
