package oracle.jbo.mom;

import java.util.HashMap;

import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.xml.DefElement;

/**
 * Reads a simple schema based property: &lt;Name Value="..."/&gt;, or its text when it has no Value
 * attribute, kept under the element name (without prefix); &lt;Name ResId="..."/&gt; keeps its
 * resource id under the name with the ResId suffix, as custom properties do.
 */
public class PropertyDefImpl implements PropertyDef
{
  public void loadProperty(DefElement xmlElement, HashMap propertyMap)
  {
    String name = JboNameUtil.getElementNameWithoutPrefix(xmlElement.getElementName());
    String resId = xmlElement.getAttribute("ResId");
    // A resource id wins over Value and text. Only the suffixed key is set, never the plain name.
    if (resId != null)
    {
      propertyMap.put(name + NamedObjectImpl.RESID_SUFFIX, resId);
      return;
    }
    String value = xmlElement.getAttribute("Value");
    if (value == null)
    {
      // Without a Value attribute the trimmed element text is used. An element with neither adds
      // no entry.
      value = xmlElement.getNodeValue();
      if (value != null)
        value = value.trim();
    }
    if (value != null)
      propertyMap.put(name, value);
  }
}
