// Stand-in for the maker's SOAP runtime: the context of a SOAP message in a handler chain, holding
// the call properties set on it.
package oracle.j2ee.ws.common.soap.message;

import java.util.HashMap;
import java.util.Map;

public class SOAPMessageContext
{
  private final Map<String, Object> mProperties = new HashMap<>();

  public SOAPMessageContext()
  {
  }

  public synchronized void setProperty(String name, Object value)
  {
    mProperties.put(name, value);
  }

  public synchronized Object getProperty(String name)
  {
    return mProperties.get(name);
  }
}
