package oracle.jbo.server.ejb.sb;

import java.util.Hashtable;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.client.Configuration;
import oracle.jbo.client.config.ConfigurationProviderManager;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.TransactionHandlerFactory;

/**
 * Base of the session beans that serve an application module: the bean makes a root
 * application module of the configuration its environment names when it is created, connects it
 * to the configuration's data source for each transaction and removes it with the bean.
 * <p>The bean's environment entries are {@link #ENV_APPLICATION_NAME}, the full name of the
 * application module definition, and {@link #ENV_CONFIGURATION_NAME}, the name of a
 * configuration in the bc4j.xcfg of the definition's package.
 */
public abstract class ServiceBean implements SessionBean
{
  private static final long serialVersionUID = 1L;

  /** Bean environment entry: the full name of the application module definition. */
  public static final String ENV_APPLICATION_NAME = "ApplicationName";
  /** Bean environment entry: the configuration of the module to use. */
  public static final String ENV_CONFIGURATION_NAME = "ConfigurationName";

  private SessionContext mSessionContext;
  /**
   * Transient, and the passivation callbacks do nothing, so after deserialization the field is
   * null.
   */
  private transient ApplicationModuleImpl mApplicationModule;
  private transient Hashtable mEnv;

  protected ServiceBean()
  {
  }

  public void setSessionContext(SessionContext ctx) throws EJBException
  {
    mSessionContext = ctx;
  }

  /**
   * Returns the context the container gave the bean.
   */
  protected SessionContext getSessionContext()
  {
    return mSessionContext;
  }

  /**
   * Makes the bean's application module and its transaction handler.
   * @throws CreateException when the environment names no module or the module cannot be made.
   */
  public void ejbCreate() throws CreateException
  {
    try
    {
      String amName = (String)mSessionContext.lookup(ENV_APPLICATION_NAME);
      String configName = (String)mSessionContext.lookup(ENV_CONFIGURATION_NAME);
      // Only the module name is required; with no configuration name the module gets an empty
      // environment.
      if (amName == null)
      {
        throw new CreateException(ENV_APPLICATION_NAME);
      }
      // Example: "pkg.sub.MyModule" gives package "pkg.sub"; a name without a dot gives the empty
      // package.
      int dot = amName.lastIndexOf('.');
      String pkg = dot < 0 ? "" : amName.substring(0, dot);
      Map config = configName == null ? null : ConfigurationProviderManager.getConfiguration(pkg, configName, 3);
      // The configuration's entries are copied into a new table, so later changes to mEnv do not
      // reach the configuration's map.
      mEnv = config == null ? new Hashtable() : new Hashtable(config);
      // Runs before the module is created, so the module gets the environment as this call leaves
      // it.
      new Configuration().initializeFromConnectionName(mEnv);
      mApplicationModule =
        ApplicationModuleImpl.createRootApplicationModule(ApplicationModuleDefImpl.findDefObject(amName), mEnv);
      DBTransaction txn = mApplicationModule.getDBTransaction();
      // Only a DBTransactionImpl takes a handler; any other transaction is left as it is.
      if (txn instanceof DBTransactionImpl)
      {
        ((DBTransactionImpl)txn).setTransactionHandler(createTransactionHandlerFactory().createTransactionHandler());
      }
    }
    catch (JboException ex)
    {
      // CreateException takes only a message, so the JboException is kept as its cause.
      CreateException ce = new CreateException(ex.getMessage());
      ce.initCause(ex);
      throw ce;
    }
  }

  /**
   * Disconnects and removes the application module.
   */
  public void ejbRemove() throws EJBException
  {
    if (mApplicationModule != null)
    {
      try
      {
        // The connection is let go before the module is removed.
        disconnectFromDataSource();
        mApplicationModule.remove();
      }
      catch (JboException ex)
      {
        throw new EJBException(ex);
      }
      finally
      {
        // Cleared even when removal throws, so a second ejbRemove does nothing.
        mApplicationModule = null;
      }
    }
  }

  public void ejbActivate() throws EJBException
  {
  }

  public void ejbPassivate() throws EJBException
  {
  }

  /**
   * Returns the application module the bean serves.
   */
  public ApplicationModule getApplicationModule()
  {
    return mApplicationModule;
  }

  /**
   * Returns the transaction timeout, in seconds, of the bean's environment (jbo.ejb.txntimeout).
   */
  protected int getTransactionTimeOut()
  {
    // Before ejbCreate, or when the entry is missing or not a number, the property's default
    // applies.
    Object value = mEnv == null ? null : mEnv.get(PropertyMetadata.ENV_EJB_TRANSACTION_TIMEOUT.getName());
    Integer timeout = JboEnvUtil.getInteger(value);
    if (timeout == null)
    {
      timeout = JboEnvUtil.getInteger(PropertyMetadata.ENV_EJB_TRANSACTION_TIMEOUT.getDefault());
    }
    return timeout.intValue();
  }

  /**
   * Connects the module's transaction to the configuration's data source, unless it is
   * connected already.
   */
  protected void connectToDataSource() throws JboException
  {
    DBTransaction txn = mApplicationModule.getDBTransaction();
    // Called for each transaction; a module already connected keeps its connection.
    if (!txn.isConnected())
    {
      mApplicationModule.getTransaction().connectToDataSource(mEnv, (String)mEnv.get(Configuration.JDBC_DATASOURCE), false);
    }
  }

  /**
   * Lets go of the module's connection, if it has one.
   */
  protected void disconnectFromDataSource() throws JboException
  {
    // A module that is not connected is left as it is, so calling this twice is harmless.
    if (mApplicationModule.getDBTransaction().isConnected())
    {
      mApplicationModule.getTransaction().disconnect();
    }
  }

  /**
   * Makes the factory of the module's transaction handler.
   */
  protected abstract TransactionHandlerFactory createTransactionHandlerFactory();

  /**
   * Whether the bean, not the container, begins and ends the transactions.
   */
  protected abstract boolean isTransactionManagedByBean();
}
