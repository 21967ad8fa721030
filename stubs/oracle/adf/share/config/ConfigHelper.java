// Stand-in for the maker's configuration helper: reads property elements of adf-config.xml.
package oracle.adf.share.config;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helpers for configuration callbacks.
 */
public final class ConfigHelper
{
  private ConfigHelper()
  {
  }

  /**
   * Reads the {@code <property name="..." value="..."/>} children of el into a map (the value may
   * also be the element's text). Returns null if el has none.
   */
  public static Map loadADFConfigPropertyElementsInMap(Element el)
  {
    Map<String, String> map = null;
    NodeList children = el.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node n = children.item(i);
      if (n.getNodeType() != Node.ELEMENT_NODE)
      {
        continue;
      }
      String local = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
      if (!"property".equalsIgnoreCase(local))
      {
        continue;
      }
      Element p = (Element)n;
      String name = p.getAttribute("name");
      String value = p.hasAttribute("value") ? p.getAttribute("value") : p.getTextContent().trim();
      if (name.length() > 0)
      {
        if (map == null)
        {
          map = new HashMap<String, String>();
        }
        map.put(name, value);
      }
    }
    return map;
  }
}
