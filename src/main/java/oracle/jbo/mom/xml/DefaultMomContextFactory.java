package oracle.jbo.mom.xml;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Makes the naming context of definitions ({@link XMLContextImpl}).
 */
public class DefaultMomContextFactory implements InitialContextFactory
{
  public Context getInitialContext(Hashtable env) throws NamingException
  {
    // A new context each call, with the environment table passed on as given.
    return new XMLContextImpl(env);
  }
}
