package oracle.jbo.mom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.xml.DefElement;

/**
 * Reads a set of type to value mappings:
 * &lt;TypeValueMappings&gt;&lt;Mapping Type="..." Value="..."/&gt;...&lt;/TypeValueMappings&gt;,
 * kept as an ordered map under the element name.
 */
public class GenericPropertyDefImpl implements PropertyDef
{
  public void loadProperty(DefElement xmlElement, HashMap propertyMap)
  {
    LinkedHashMap<String, String> mappings = new LinkedHashMap<String, String>();
    ArrayList children = xmlElement.getChildrenList();
    for (int i = 0; i < children.size(); i++)
    {
      DefElement mapping = (DefElement)children.get(i);
      // Mappings without a Type are ignored; a repeated Type keeps its first position with the
      // last Value, which may be null.
      String type = mapping.getAttribute("Type");
      if (type != null)
        mappings.put(type, mapping.getAttribute("Value"));
    }
    // Keyed by the element name as getElementNameWithoutPrefix returns it, so differently named
    // elements keep separate maps.
    propertyMap.put(JboNameUtil.getElementNameWithoutPrefix(xmlElement.getElementName()), mappings);
  }
}
