/*
 * Fits the module to container-managed transactions: the factory it returns records each handler
 * it makes in a shared field, and the container's session synchronization callbacks are forwarded
 * to that latest handler. The begin and completion callbacks do nothing until a handler exists.
 */
package oracle.jbo.server.remote.ejb;

import javax.ejb.EJBException;
import javax.ejb.SessionSynchronization;

import oracle.jbo.JboException;
import oracle.jbo.server.JTATransactionHandler;
import oracle.jbo.server.TransactionHandler;
import oracle.jbo.server.TransactionHandlerFactory;
import oracle.jbo.server.ejb.ContainerManagedTxnHandlerImpl;

/** ApplicationModuleImpl for container managed transactions that forwards the
 * session synchronization callbacks to the current ContainerManagedTxnHandlerImpl.
 */
public class CMEJBApplicationModuleImpl
  extends EJBApplicationModuleImpl
  implements SessionSynchronization
{
  private static final long serialVersionUID = -1004088796953412894L;

  public CMEJBApplicationModuleImpl()
  {
    super();
    mTxnFac = new TxnHandlerFactory();
  }

  public void afterBegin() throws EJBException
  {
    if (mCurrHandler != null)
      mCurrHandler.afterBegin();
  }
  
  /**
   * Has no null check, so a handler must have been made through the factory before the container
   * calls this.
   */
  public void beforeCompletion() throws JboException
  {
    // the txn handler for this session bean REQUIRED to exist
    mCurrHandler.beforeCompletion();
  }

  public void afterCompletion(boolean committed) throws EJBException
  {
    if (mCurrHandler != null)
      mCurrHandler.afterCompletion(committed);
  }

  public TransactionHandlerFactory createTxnHandlerFactory()
  {
    return mTxnFac;
  }

  class TxnHandlerFactory
    implements TransactionHandlerFactory
  {
    public TransactionHandler createTransactionHandler()
    {
      // Both factory methods replace the shared handler, so only the most recently made one
      // receives the callbacks.
      mCurrHandler = new ContainerManagedTxnHandlerImpl();
      return mCurrHandler;
    }
    
    public JTATransactionHandler createJTATransactionHandler()
    {
      mCurrHandler = new ContainerManagedTxnHandlerImpl();
      return mCurrHandler;
    }
  };

  /**
   * Transient, so neither field is serialized with the bean.
   */
  private transient ContainerManagedTxnHandlerImpl mCurrHandler;
  private transient TransactionHandlerFactory mTxnFac;
}
