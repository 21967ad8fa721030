// Stand-in for the maker's internal client object of a connections document: holds a connection
// pool per connection class.
package oracle.adfinternal.share.jndi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pools of connections made from one connections document, by connection class name.
 */
public class ConnectionClientObject
{
  private final Map<String, Object> mPools = new ConcurrentHashMap<String, Object>();

  public ConnectionClientObject()
  {
  }

  /** The pool of the connection class, or null. */
  public Object getConnectionPool(String className)
  {
    return mPools.get(className);
  }

  /** Sets the pool of the connection class unless one is there already. */
  public void setConnectionPool(String className, Object pool)
  {
    mPools.putIfAbsent(className, pool);
  }
}
