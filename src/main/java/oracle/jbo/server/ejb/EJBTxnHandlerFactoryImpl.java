package oracle.jbo.server.ejb;

import javax.ejb.SessionContext;

import oracle.jbo.server.JTATransactionHandler;
import oracle.jbo.server.TransactionHandler;
import oracle.jbo.server.TransactionHandlerFactory;

/**
 * Makes the transaction handlers of an application module that runs in a session bean managing
 * its own transactions: each handler drives the bean's user transaction.
 */
public class EJBTxnHandlerFactoryImpl implements TransactionHandlerFactory
{
  private final SessionContext mCtx;
  /**
   * True for a service bean, whose own begin, commit and rollback methods bound the transaction:
   * its handlers then start no new user transaction after a commit or rollback.
   */
  private final boolean mIsServiceBean;
  /**
   * Stays 0 until set, and 0 means the handlers keep the container's default, since they set a
   * timeout only when it is positive.
   */
  private int mTxnTimeOut;
  /**
   * False by default, so each handler sets the timeout on its first begin only.
   */
  private boolean mSetTimeOutOnBegin;

  /**
   * Makes the factory of a remote application module bean.
   * @param ctx the bean's session context, which gives the user transaction.
   */
  public EJBTxnHandlerFactoryImpl(SessionContext ctx)
  {
    // A remote application module bean is not a service bean, so its handlers begin a new user
    // transaction after each commit and rollback.
    this(ctx, false);
  }

  /**
   * Makes the factory of a session bean.
   * @param ctx the bean's session context, which gives the user transaction.
   * @param isServiceBean true for a service bean that begins and ends its transactions itself.
   */
  public EJBTxnHandlerFactoryImpl(SessionContext ctx, boolean isServiceBean)
  {
    mCtx = ctx;
    mIsServiceBean = isServiceBean;
  }

  /**
   * Sets the timeout, in seconds, of the user transactions the handlers begin (0 keeps the
   * container's default).
   */
  public void setTransactionTimeOut(int seconds)
  {
    setTransactionTimeOut(seconds, false);
  }

  /**
   * Sets the timeout, in seconds, of the user transactions the handlers begin.
   * @param onEachBegin true to set it again before each begin, for containers that forget it
   *        after a transaction ends.
   */
  public void setTransactionTimeOut(int seconds, boolean onEachBegin)
  {
    mTxnTimeOut = seconds;
    mSetTimeOutOnBegin = onEachBegin;
  }

  public TransactionHandler createTransactionHandler()
  {
    return createJTATransactionHandler();
  }

  public JTATransactionHandler createJTATransactionHandler()
  {
    // Each call makes a new handler from the current settings, so a later setTransactionTimeOut
    // reaches only handlers made after it. Restarting is the opposite of the service-bean flag.
    return new EJBTxnHandlerImpl(mCtx, mTxnTimeOut, mSetTimeOutOnBegin, !mIsServiceBean);
  }
}
