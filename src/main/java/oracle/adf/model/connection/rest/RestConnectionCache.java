/*
 * Holds RestConnection objects by name in a ConcurrentHashMap; remove closes the connection it
 * takes out, ignores any error from closing, and returns it.
 */
package oracle.adf.model.connection.rest;

import java.util.concurrent.ConcurrentHashMap;

public class RestConnectionCache
{
  private ConcurrentHashMap<String, RestConnection> cache = new ConcurrentHashMap<String, RestConnection>();

  public RestConnection get(String name) {
    RestConnection conn = this.cache.get(name);
    return conn;
  }

  public void put(String name, RestConnection conn) {
    this.cache.put(name, conn);
  }

  public RestConnection remove(String name) {
    // A null name returns null here, since ConcurrentHashMap rejects null keys.
    if (name == null) {
      return null;
    }
    RestConnection conn = null;
    try {
      conn = this.cache.remove(name);

      if (conn != null)
        conn.close();
    }
    catch (Throwable e) {
    }
    return conn;
  }
}
