package oracle.jbo.common;

import java.util.Hashtable;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import oracle.jbo.JboException;

/**
 * The framework's naming context for application modules deployed in the
 * same JVM: looking up the full name of an application module definition
 * gives a home whose create() makes a root application module of that
 * definition, with the context's environment as its session settings.
 * Nothing can be bound in the context. The home interface and the server
 * classes are reached by name, so that this class does not depend on them.
 * For a module deployed as a session bean (deploy platform "Ejb" or
 * "EjbWls") the home is the client's home of the bean instead.
 */
public class JboInitialContextFactory implements InitialContextFactory
{
  public Context getInitialContext(Hashtable env)
  {
    // Each call gets its own context holding its own copy of the environment.
    return new LocalContext(env);
  }

  static final String AM_DEF_CLASS = "oracle.jbo.server.ApplicationModuleDefImpl";
  static final String AM_CLASS = "oracle.jbo.server.ApplicationModuleImpl";
  static final String AM_HOME_INTERFACE = "oracle.jbo.ApplicationModuleHome";
  static final String EJB_AM_HOME_CLASS = "oracle.jbo.client.remote.ejb.wl.WLEJBAmHomeImpl";

  /**
   * Calls a static method of a server class.
   */
  static Object invokeStatic(String className, String methodName, Class[] types, Object[] args)
  {
    try
    {
      // getMethod finds only public methods, so the server method must be public and static.
      Method m = JBOClass.forName(className).getMethod(methodName, types);
      // The target is null because the method is static.
      return m.invoke(null, args);
    }
    catch (InvocationTargetException e)
    {
      // Runtime exceptions of the server method pass through unwrapped. Checked ones, and failures
      // to find or call the method, become JboException.
      Throwable t = e.getTargetException();
      if (t instanceof RuntimeException)
      {
        throw (RuntimeException)t;
      }
      throw new JboException(t);
    }
    catch (Exception e)
    {
      throw new JboException(e);
    }
  }

  /**
   * The context of application module homes: local ones, or for the deploy platforms "Ejb" and
   * "EjbWls" the client homes of modules deployed as session beans, whose remote homes are
   * found under the module's name in the application server the settings name (HostName,
   * ConnectionPort, ApplicationPath).
   */
  static final class LocalContext implements Context, oracle.jbo.JboContext
  {
    private final Hashtable mEnv;

    LocalContext(Hashtable env)
    {
      // The table is copied, so later changes to the caller's table do not reach this context. A
      // null environment gives an empty one.
      mEnv = (env == null) ? new Hashtable() : (Hashtable)env.clone();
    }

    /**
     * Returns the home of the application module definition of the name.
     *
     * @throws NameNotFoundException when there is no such definition.
     */
    public Object lookup(String name) throws NamingException
    {
      // A missing platform becomes "null" and takes the local path. The platform names are
      // compared without regard to case.
      Object platform = mEnv.get(PropertyMetadata.DEPLOY_PLATFORM.getName());
      if ("Ejb".equalsIgnoreCase(String.valueOf(platform)) || "EjbWls".equalsIgnoreCase(String.valueOf(platform)))
      {
        try
        {
          return JBOClass.forName(EJB_AM_HOME_CLASS).getConstructor(oracle.jbo.JboContext.class, String.class)
            .newInstance(this, name);
        }
        catch (Exception e)
        {
          NamingException ne = new NamingException(name);
          // The cause of an InvocationTargetException is the constructor's own failure, so that is
          // kept as the root cause.
          ne.setRootCause(e instanceof InvocationTargetException ? e.getCause() : e);
          throw ne;
        }
      }
      final Object def;
      try
      {
        def = invokeStatic(AM_DEF_CLASS, "findDefObject", new Class[] { String.class },
                           new Object[] { name });
      }
      catch (RuntimeException e)
      {
        NameNotFoundException nnfe = new NameNotFoundException(name);
        nnfe.setRootCause(e);
        throw nnfe;
      }
      if (def == null)
      {
        throw new NameNotFoundException(name);
      }
      // The home keeps the live table, not a copy. Changes made later with addToEnvironment reach
      // its later create() calls.
      final Hashtable env = mEnv;
      try
      {
        // The classes are loaded at lookup, so a missing class fails here rather than on create().
        final Class defClass = JBOClass.forName(AM_DEF_CLASS);
        Class homeClass = JBOClass.forName(AM_HOME_INTERFACE);
        InvocationHandler create = new InvocationHandler()
        {
          public Object invoke(Object proxy, Method m, Object[] args)
          {
            // Only the name is compared, so every create overload makes a module and its arguments
            // are ignored. Each module gets its own copy of the environment.
            if ("create".equals(m.getName()))
            {
              return invokeStatic(AM_CLASS, "createRootApplicationModule",
                                  new Class[] { defClass, Hashtable.class },
                                  new Object[] { def, env.clone() });
            }
            if ("toString".equals(m.getName()))
            {
              return "ApplicationModuleHome(" + def + ")";
            }
            if ("hashCode".equals(m.getName()))
            {
              // Object's methods reach the handler too. The home uses identity for hashCode and
              // equals.
              return Integer.valueOf(System.identityHashCode(proxy));
            }
            if ("equals".equals(m.getName()))
            {
              return Boolean.valueOf(proxy == args[0]);
            }
            // Any other method of the home interface throws.
            throw new UnsupportedOperationException(m.getName());
          }
        };
        // The proxy is defined in the loader of the home interface, so callers that load that
        // interface can cast to it.
        return Proxy.newProxyInstance(homeClass.getClassLoader(), new Class[] { homeClass }, create);
      }
      catch (ClassNotFoundException e)
      {
        throw new JboException(e);
      }
    }

    public Object lookup(Name name) throws NamingException
    {
      return lookup(name.toString());
    }

    public Hashtable getEnvironment()
    {
      // A copy, so callers cannot change the context's environment through it.
      return (Hashtable)mEnv.clone();
    }

    public Object addToEnvironment(String propName, Object propVal)
    {
      // Changes the live table, which later lookups and already returned homes read.
      return mEnv.put(propName, propVal);
    }

    public Object removeFromEnvironment(String propName)
    {
      return mEnv.remove(propName);
    }

    public void close()
    {
    }

    public String getNameInNamespace()
    {
      return "";
    }

    public NameParser getNameParser(String name)
    {
      return new NameParser()
      {
        public Name parse(String n) throws NamingException
        {
          return new CompositeName(n);
        }
      };
    }

    public NameParser getNameParser(Name name)
    {
      return getNameParser(name.toString());
    }

    public String composeName(String name, String prefix)
    {
      // An empty or null prefix gives the name alone. Otherwise "a" and "b" give "b/a".
      return (prefix == null || prefix.length() == 0) ? name : prefix + "/" + name;
    }

    public Name composeName(Name name, Name prefix) throws NamingException
    {
      // The prefix is cloned because addAll changes the name it is called on.
      return ((Name)prefix.clone()).addAll(name);
    }

    public Object lookupLink(String name) throws NamingException
    {
      // The context holds no links, so following links is the same as a lookup.
      return lookup(name);
    }

    public Object lookupLink(Name name) throws NamingException
    {
      return lookup(name);
    }

    private static NamingException readOnly()
    {
      return new OperationNotSupportedException("The application module context is read only");
    }

    public void bind(Name name, Object obj) throws NamingException
    {
      throw readOnly();
    }

    public void bind(String name, Object obj) throws NamingException
    {
      throw readOnly();
    }

    public void rebind(Name name, Object obj) throws NamingException
    {
      throw readOnly();
    }

    public void rebind(String name, Object obj) throws NamingException
    {
      throw readOnly();
    }

    public void unbind(Name name) throws NamingException
    {
      throw readOnly();
    }

    public void unbind(String name) throws NamingException
    {
      throw readOnly();
    }

    public void rename(Name oldName, Name newName) throws NamingException
    {
      throw readOnly();
    }

    public void rename(String oldName, String newName) throws NamingException
    {
      throw readOnly();
    }

    public NamingEnumeration<NameClassPair> list(Name name) throws NamingException
    {
      // Listing throws a plain unsupported-operation error rather than the read-only one used for
      // changes.
      throw new OperationNotSupportedException("list");
    }

    public NamingEnumeration<NameClassPair> list(String name) throws NamingException
    {
      throw new OperationNotSupportedException("list");
    }

    public NamingEnumeration<Binding> listBindings(Name name) throws NamingException
    {
      throw new OperationNotSupportedException("listBindings");
    }

    public NamingEnumeration<Binding> listBindings(String name) throws NamingException
    {
      throw new OperationNotSupportedException("listBindings");
    }

    public void destroySubcontext(Name name) throws NamingException
    {
      throw readOnly();
    }

    public void destroySubcontext(String name) throws NamingException
    {
      throw readOnly();
    }

    public Context createSubcontext(Name name) throws NamingException
    {
      throw readOnly();
    }

    public Context createSubcontext(String name) throws NamingException
    {
      throw readOnly();
    }
  }
}
