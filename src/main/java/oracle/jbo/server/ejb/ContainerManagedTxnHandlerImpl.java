package oracle.jbo.server.ejb;

import oracle.jbo.JboException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.server.DefaultJTATxnHandlerImpl;

/**
 * The transaction handler of an application module in a session bean whose container manages
 * the transactions: the container commits or rolls back the connection and tells the bean,
 * which passes the news on to this handler.
 */
public class ContainerManagedTxnHandlerImpl extends DefaultJTATxnHandlerImpl
{
  public ContainerManagedTxnHandlerImpl()
  {
  }

  /**
   * The container tells the bean of its transactions, so the handler registers with none.
   */
  public void doRegister()
  {
  }

  /**
   * A container transaction has begun; the connection the container hands out is already
   * enlisted in it, so there is nothing to do.
   */
  public void afterBegin()
  {
  }

  /**
   * The container is about to commit: the changed rows are validated, posted to the connection
   * it commits and become the framework's committed state (this handler leaves the connection
   * itself to the container).
   * @throws JboException when a row is invalid or cannot be posted.
   */
  public void beforeCompletion() throws JboException
  {
    // With no transaction or no open connection nothing was changed through the container's
    // connection, so the container's commit goes ahead with nothing from the framework.
    if (getDBTransaction() == null || !getDBTransaction().isConnected())
    {
      return;
    }
    // This validates and posts the changed rows before the container commits; any exception it
    // throws goes on to the caller.
    getDBTransaction().commit();
  }

  /**
   * The container has ended its transaction: after a rollback the changed rows get back their
   * values.
   */
  public void afterCompletion(boolean committed)
  {
    // A commit needs no work here, and without a transaction there are no rows to restore.
    if (committed || getDBTransaction() == null)
    {
      return;
    }
    if (Diagnostic.isOn())
    {
      Diagnostic.println("ContainerManagedTxnHandlerImpl.afterCompletion: rolled back");
    }
    rollback();
  }
}
