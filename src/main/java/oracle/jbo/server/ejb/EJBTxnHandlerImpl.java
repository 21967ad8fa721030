package oracle.jbo.server.ejb;

import java.sql.Connection;

import javax.ejb.SessionContext;
import javax.naming.NamingException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;

import oracle.jbo.JboException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.server.DefaultJTATxnHandlerImpl;
import oracle.jbo.server.JTATxnHandlerImpl;

/**
 * The transaction handler of an application module in a session bean that manages its own
 * transactions: it begins the bean's user transaction when the connection opens, and commits or
 * rolls it back when the framework transaction does.
 */
public class EJBTxnHandlerImpl extends DefaultJTATxnHandlerImpl
{
  private final SessionContext mCtx;
  private final int mTxnTimeOut;
  private final boolean mSetTimeOutOnBegin;
  private final boolean mRestart;
  /**
   * Kept per handler, so each handler made by the same factory sets the timeout once on its own.
   */
  private boolean mTimeOutSet;
  /**
   * Null when no transaction is held, which makes resume do nothing.
   */
  private Transaction mSuspended;

  /**
   * @param ctx the bean's session context.
   * @param timeOut the user transaction timeout in seconds; 0 keeps the container's.
   * @param setTimeOutOnBegin true to set the timeout before every begin, not only the first.
   * @param restart true to begin a new user transaction after each commit or rollback.
   */
  EJBTxnHandlerImpl(SessionContext ctx, int timeOut, boolean setTimeOutOnBegin, boolean restart)
  {
    mCtx = ctx;
    mTxnTimeOut = timeOut;
    mSetTimeOutOnBegin = setTimeOutOnBegin;
    mRestart = restart;
  }

  private UserTransaction getUserTransaction()
  {
    return mCtx.getUserTransaction();
  }

  /**
   * The handler begins and ends the user transaction itself, so it registers with none.
   */
  public void doRegister()
  {
  }

  /**
   * Begins a user transaction unless one is already active.
   */
  public void begin()
  {
    UserTransaction ut = getUserTransaction();
    try
    {
      // An active user transaction is kept rather than nested, because UserTransaction.begin on a
      // thread that already has one throws.
      if (ut.getStatus() == Status.STATUS_ACTIVE)
      {
        return;
      }
      // Example: a timeout of 300 with setTimeOutOnBegin false is set before the first begin only;
      // with true it is set before every begin. A timeout of 0 or less is never set.
      if (mTxnTimeOut > 0 && (mSetTimeOutOnBegin || !mTimeOutSet))
      {
        ut.setTransactionTimeout(mTxnTimeOut);
        mTimeOutSet = true;
      }
      ut.begin();
    }
    catch (Exception ex)
    {
      throw new JboException(ex);
    }
  }

  public void handleOpen(Connection conn)
  {
    // Every opened connection starts the user transaction, unless one is already active.
    begin();
  }

  public void handleCommit(Connection c, boolean autoStart)
  {
    try
    {
      getUserTransaction().commit();
    }
    catch (Exception ex)
    {
      throw new JboException(ex);
    }
    // After a commit the thread has no user transaction; restarting keeps the module's next work
    // inside one. A service bean without autoStart waits for its own begin.
    if (mRestart || autoStart)
    {
      begin();
    }
  }

  public void handleRollback(Connection c, boolean autoStart)
  {
    UserTransaction ut = getUserTransaction();
    try
    {
      // UserTransaction.rollback throws when the thread has no transaction, so that state is
      // skipped.
      if (ut.getStatus() != Status.STATUS_NO_TRANSACTION)
      {
        ut.rollback();
      }
    }
    catch (Exception ex)
    {
      throw new JboException(ex);
    }
    if (mRestart || autoStart)
    {
      begin();
    }
  }

  /**
   * Rolls back a user transaction still open when the connection closes.
   */
  public void handleClose(Connection c)
  {
    UserTransaction ut = getUserTransaction();
    try
    {
      // As in handleRollback, a thread with no transaction needs no rollback.
      if (ut.getStatus() != Status.STATUS_NO_TRANSACTION)
      {
        ut.rollback();
      }
    }
    catch (Exception ex)
    {
      // Failures are only logged, so closing the connection always goes on.
      if (Diagnostic.isOn())
      {
        Diagnostic.printStackTrace(ex);
      }
    }
  }

  /**
   * Takes the user transaction off the current thread until {@link #resume}.
   */
  public void suspend()
  {
    try
    {
      TransactionManager tm = JTATxnHandlerImpl.getTransactionManager();
      // TransactionManager.suspend returns null when the thread has no transaction, and resume
      // then does nothing.
      mSuspended = tm.suspend();
    }
    catch (SystemException ex)
    {
      throw new JboException(ex);
    }
    catch (NamingException ex)
    {
      throw new JboException(ex);
    }
  }

  /**
   * Puts the transaction taken by {@link #suspend} back on the current thread.
   */
  public void resume()
  {
    // Resuming without a suspend, or a second time, does nothing.
    if (mSuspended == null)
    {
      return;
    }
    try
    {
      JTATxnHandlerImpl.getTransactionManager().resume(mSuspended);
    }
    catch (Exception ex)
    {
      throw new JboException(ex);
    }
    finally
    {
      // Cleared even when resume throws, so the same transaction is never resumed twice from here.
      mSuspended = null;
    }
  }
}
