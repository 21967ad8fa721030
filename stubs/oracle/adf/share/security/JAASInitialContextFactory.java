// Stand-in for the maker's JAAS context factory: makes a security context from an environment
// that holds the JAAS subject.
package oracle.adf.share.security;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Creates {@link SecurityContextImpl}s.
 */
public class JAASInitialContextFactory implements InitialContextFactory
{
  public JAASInitialContextFactory()
  {
  }

  public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException
  {
    return new SecurityContextImpl(environment);
  }
}
