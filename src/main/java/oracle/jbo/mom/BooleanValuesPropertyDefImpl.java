package oracle.jbo.mom;

import java.util.HashMap;

import oracle.jbo.mom.xml.DefElement;

/**
 * Reads the values that stand for true and false:
 * &lt;BooleanValueMapping TrueValue="Y" FalseValue="N"/&gt;, kept as a map with the keys "true"
 * and "false" under "BooleanValueMapping".
 */
public class BooleanValuesPropertyDefImpl implements PropertyDef
{
  public void loadProperty(DefElement xmlElement, HashMap propertyMap)
  {
    HashMap<String, String> values = new HashMap<String, String>(2);
    // The map always holds both keys, even when the element lacks one of the attributes.
    values.put("true", xmlElement.getAttribute("TrueValue"));
    values.put("false", xmlElement.getAttribute("FalseValue"));
    // This replaces any mapping put earlier into the same property map.
    propertyMap.put("BooleanValueMapping", values);
  }
}
