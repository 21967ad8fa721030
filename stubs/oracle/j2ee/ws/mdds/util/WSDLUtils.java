// Stand-in for the maker's web-service description model (MDDS) WSDL helpers: finding wsdl4j
// extensibility elements by class or by element type.
package oracle.j2ee.ws.mdds.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

public class WSDLUtils
{
  private WSDLUtils()
  {
  }

  /** The first element of the list that is an instance of the class, or null. */
  public static ExtensibilityElement getExtensibilityElement(List elements, Class type)
  {
    if (elements != null)
    {
      for (Object o : elements)
      {
        if (type.isInstance(o))
        {
          return (ExtensibilityElement)o;
        }
      }
    }
    return null;
  }

  /** Every element of the list whose element type is the given name; empty when none. */
  public static Collection<ExtensibilityElement> getAllExtensibilityElements(List elements, QName elementType)
  {
    List<ExtensibilityElement> found = new ArrayList<>();
    if (elements != null)
    {
      for (Object o : elements)
      {
        if (o instanceof ExtensibilityElement && elementType.equals(((ExtensibilityElement)o).getElementType()))
        {
          found.add((ExtensibilityElement)o);
        }
      }
    }
    return found;
  }
}
