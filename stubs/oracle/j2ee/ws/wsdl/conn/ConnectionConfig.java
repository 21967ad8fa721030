// Stand-in for the maker's WSDL reader: the connection settings (proxy, credentials, ...) a WSDL
// is fetched and a port is called with, by name.
package oracle.j2ee.ws.wsdl.conn;

import java.util.Map;
import java.util.TreeMap;

public class ConnectionConfig implements oracle.webservices.ConnectionConfig
{
  private final Map<String, Object> mProperties = new TreeMap<>();

  public ConnectionConfig()
  {
  }

  @Override
  public synchronized Object getProperty(String name)
  {
    return mProperties.get(name);
  }

  /** Sets a setting; a null value removes it. */
  public synchronized void setProperty(String name, Object value)
  {
    if (value == null)
    {
      mProperties.remove(name);
    }
    else
    {
      mProperties.put(name, value);
    }
  }

  /** A copy of the settings. */
  public synchronized Map<String, Object> getProperties()
  {
    return new TreeMap<>(mProperties);
  }

  @Override
  public synchronized String toString()
  {
    // settings named like a password are not shown
    StringBuilder sb = new StringBuilder("ConnectionConfig[");
    for (Map.Entry<String, Object> e : mProperties.entrySet())
    {
      sb.append(e.getKey()).append('=')
        .append(e.getKey().toLowerCase().contains("password") ? "***" : e.getValue()).append(' ');
    }
    return sb.append(']').toString();
  }
}
