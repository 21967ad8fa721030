// Stand-in for the maker's local JNDI builder: an InitialContext whose factory class is loaded
// through a given class loader instead of the thread's.
package oracle.javatools.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;
import javax.naming.spi.InitialContextFactory;

/**
 * Makes initial contexts for a class loader.
 */
public final class LocalInitialContextFactoryBuilder
{
  private LocalInitialContextFactoryBuilder()
  {
  }

  /**
   * An initial context over env whose {@link Context#INITIAL_CONTEXT_FACTORY} class is loaded
   * with loader (null: as a plain InitialContext would).
   */
  public static InitialContext createInitialContext(Hashtable env, ClassLoader loader) throws NamingException
  {
    return new LocalInitialContext(env, loader);
  }

  private static final class LocalInitialContext extends InitialContext
  {
    private final ClassLoader mLoader;

    LocalInitialContext(Hashtable env, ClassLoader loader) throws NamingException
    {
      super(true);
      mLoader = loader;
      init(env == null ? null : (Hashtable)env.clone());
    }

    @Override
    protected Context getDefaultInitCtx() throws NamingException
    {
      if (!gotDefault)
      {
        Object factory = myProps == null ? null : myProps.get(Context.INITIAL_CONTEXT_FACTORY);
        if (factory == null || mLoader == null)
        {
          return super.getDefaultInitCtx();
        }
        try
        {
          InitialContextFactory f = (InitialContextFactory)Class.forName(factory.toString(), true, mLoader)
            .getDeclaredConstructor().newInstance();
          defaultInitCtx = f.getInitialContext(myProps);
        }
        catch (NamingException e)
        {
          throw e;
        }
        catch (Exception e)
        {
          NoInitialContextException ne = new NoInitialContextException("Cannot instantiate class: " + factory);
          ne.setRootCause(e);
          throw ne;
        }
        gotDefault = true;
      }
      return defaultInitCtx;
    }
  }
}
