// Stand-in for the maker's connections JNDI factory: the naming context of the current
// application's connections (META-INF/connections.xml).
package oracle.adf.share.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import oracle.adf.share.ADFContext;

/**
 * Gives the connections context of the current context.
 */
public class InitialContextFactoryImpl implements InitialContextFactory
{
  public InitialContextFactoryImpl()
  {
  }

  public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException
  {
    return ADFContext.getCurrent().getConnectionsContext();
  }
}
