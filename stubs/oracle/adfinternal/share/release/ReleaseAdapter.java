// Stand-in for the maker's release adapter of the shared layer: makes naming contexts for a
// class loader.
package oracle.adfinternal.share.release;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.javatools.jndi.LocalInitialContextFactoryBuilder;

/**
 * Release-dependent services of the shared layer.
 */
public class ReleaseAdapter
{
  private static final ReleaseAdapter sInstance = new ReleaseAdapter();

  protected ReleaseAdapter()
  {
  }

  public static ReleaseAdapter getInstance()
  {
    return sInstance;
  }

  /** An initial context over env whose factory is loaded with classLoader. */
  public Context createInitialContext(Hashtable env, ClassLoader classLoader) throws NamingException
  {
    return LocalInitialContextFactoryBuilder.createInitialContext(env, classLoader);
  }
}
