package oracle.jbo.mom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import oracle.jbo.mom.xml.DefElement;

/**
 * Reads the columns the attributes of a domain type are stored in:
 * &lt;DomainAttrMappings&gt;&lt;Mapping Attribute="..." Column="..."/&gt;...&lt;/DomainAttrMappings&gt;,
 * kept as an ordered map from attribute to column under "DomainAttrMappings".
 */
public class DomainAttrsPropertyDefImpl implements PropertyDef
{
  public void loadProperty(DefElement xmlElement, HashMap propertyMap)
  {
    LinkedHashMap<String, String> mappings = new LinkedHashMap<String, String>();
    // Every child must be a DefElement. Mappings without an Attribute are ignored, and a repeated
    // Attribute replaces the column but keeps its first position. A missing Column is kept as
    // null.
    ArrayList children = xmlElement.getChildrenList();
    for (int i = 0; i < children.size(); i++)
    {
      DefElement mapping = (DefElement)children.get(i);
      String attr = mapping.getAttribute("Attribute");
      if (attr != null)
        mappings.put(attr, mapping.getAttribute("Column"));
    }
    // Replaces any mapping loaded earlier under this key.
    propertyMap.put("DomainAttrMappings", mappings);
  }
}
