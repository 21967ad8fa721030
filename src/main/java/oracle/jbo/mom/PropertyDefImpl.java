package oracle.jbo.mom;

import java.util.HashMap;

import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.xml.DefElement;

/**
 * Reads a simple schema based property: &lt;Name Value="..."/&gt;, or its text when it has no Value
 * attribute, kept under the element name (without prefix).
 */
public class PropertyDefImpl implements PropertyDef
{
  public void loadProperty(DefElement xmlElement, HashMap propertyMap)
  {
    String name = JboNameUtil.getElementNameWithoutPrefix(xmlElement.getElementName());
    String value = xmlElement.getAttribute("Value");
    if (value == null)
    {
      value = xmlElement.getNodeValue();
      if (value != null)
        value = value.trim();
    }
    if (value != null)
      propertyMap.put(name, value);
  }
}
