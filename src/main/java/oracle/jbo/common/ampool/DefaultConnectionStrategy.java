package oracle.jbo.common.ampool;

import java.util.Hashtable;

import oracle.jbo.ApplicationModule;
import oracle.jbo.client.Configuration;

/**
 * How an application pool makes and connects its application modules: the class named by the
 * jbo.ampool.connectionstrategyclass setting. This one makes each module from the pool's
 * settings and connects it to the data source they name.
 */
public class DefaultConnectionStrategy
{
  /**
   * Creates the strategy.
   */
  public DefaultConnectionStrategy()
  {
  }

  /**
   * Makes and connects a root application module of the given definition.
   * @param amDefName the full name of the application module definition.
   * @param env the pool's settings.
   */
  public ApplicationModule createApplicationModule(String amDefName, Hashtable env)
  {
    // Each call makes a new root module from the settings as passed; the strategy keeps no state
    // of its own.
    return Configuration.createRootApplicationModule(amDefName, env);
  }
}
