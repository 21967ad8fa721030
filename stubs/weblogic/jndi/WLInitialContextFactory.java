// Stand-in for the application server's JNDI factory: no server is here, so each provider URL
// gets one in-memory naming context of this JVM, where a host or test binds what remote lookups
// should find.
package weblogic.jndi;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import oracle.adf.share.jndi.ContextImpl;

/**
 * Gives the in-memory context of the environment's {@link Context#PROVIDER_URL}.
 */
public class WLInitialContextFactory implements InitialContextFactory
{
  private static final Map<String, Map<String, Object>> sServers = new ConcurrentHashMap<String, Map<String, Object>>();

  public WLInitialContextFactory()
  {
  }

  public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException
  {
    Object url = environment == null ? null : environment.get(Context.PROVIDER_URL);
    String key = url == null ? "" : url.toString();
    // Unlike WebLogic, nothing connects to a server; each provider URL gets one in-memory map.
    Map<String, Object> bindings = sServers.computeIfAbsent(key,
      k -> java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<String, Object>()));
    return new ServerContext(environment, bindings);
  }

  private static final class ServerContext extends ContextImpl
  {
    ServerContext(Hashtable env, Map<String, Object> bindings)
    {
      super(env, bindings);
    }
  }
}
