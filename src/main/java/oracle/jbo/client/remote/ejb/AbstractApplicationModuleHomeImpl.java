package oracle.jbo.client.remote.ejb;

import java.util.Hashtable;

import javax.ejb.EJBHome;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.jbo.ApplicationModule;
import oracle.jbo.ApplicationModuleCreateException;
import oracle.jbo.ApplicationModuleHome;
import oracle.jbo.JboContext;

/**
 * The client's home of an application module deployed as a session bean: it finds the bean's
 * remote home in the application server and makes client application modules from it.
 * Subclasses know how to find the remote home on their server.
 */
public abstract class AbstractApplicationModuleHomeImpl implements ApplicationModuleHome
{
  private final Context mParentContext;
  private final String mBeanJndiName;

  /**
   * Creates the home of the bean bound under a JNDI name.
   * @param ctx the naming context the home was found in; its environment is the session's.
   * @param jndiName the JNDI name of the bean.
   */
  protected AbstractApplicationModuleHomeImpl(JboContext ctx, String jndiName) throws NamingException
  {
    // The JboContext must also be a javax.naming.Context, or this cast throws ClassCastException.
    mParentContext = (Context) ctx;
    mBeanJndiName = jndiName;
  }

  /**
   * Returns the naming context the home was found in.
   */
  public Context getParentContext()
  {
    return mParentContext;
  }

  /**
   * Returns the environment of the naming context, the settings of the session.
   */
  public Hashtable getEnvironment() throws NamingException
  {
    // Read from the context on every call, so a change to its environment reaches later create
    // calls.
    return mParentContext.getEnvironment();
  }

  /**
   * Returns the JNDI name of the bean.
   */
  public String getBeanJndiName()
  {
    return mBeanJndiName;
  }

  /**
   * Finds the bean's remote home in the application server.
   */
  protected abstract EJBHome getRemoteApplicationModuleHome() throws NamingException;

  /**
   * Makes a client application module over a new instance of the bean.
   * @throws ApplicationModuleCreateException when the remote home cannot be found.
   */
  public ApplicationModule create()
  {
    try
    {
      // A NamingException from finding the remote home or from reading the environment ends in an
      // ApplicationModuleCreateException.
      return ApplicationModuleProxy.create(getRemoteApplicationModuleHome(), getEnvironment());
    }
    catch (NamingException e)
    {
      throw new ApplicationModuleCreateException(e);
    }
  }
}
