/*
 * Ties the business-component transaction to the current JTA transaction by registering this
 * handler as its Synchronization. Before completion it validates and then posts changes, or rolls
 * back locally, depending on the global status. After completion it rolls back on rollback
 * statuses and then disconnects. A local validate, post or rollback failure marks the global
 * transaction rollback-only before the exception is rethrown. The TransactionManager is looked up
 * through JNDI once and cached in a static field, and suspend and resume pass the suspended
 * transaction through mSuspendedTransaction.
 */
package oracle.jbo.server;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

import oracle.adf.share.common.util.AdfPlatformFactoryResolver;
import oracle.jbo.JboException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JBOClass;

public class JTATxnHandlerImpl extends DefaultJTATxnHandlerImpl implements Synchronization {
  /**
   * Holds the transaction suspended by suspend() until resume() is called.
   */
  private Transaction mSuspendedTransaction;

  private static final String TM_JNDI_NAME = "javax.transaction.TransactionManager";
  private static final String TM_JNDI_NAME_JBOSS = "java:/TransactionManager";
  /**
   * Shared by all handlers; stays null until the first successful lookup.
   */
  private static javax.transaction.TransactionManager sTransactionManager = null;

  /**
   * Registers this handler with the current JTA transaction; if there is none, it only logs.
   * Rollback and system exceptions become IllegalStateException carrying only the original
   * message.
   */
  @Override
  public void doRegister() {
    try {
      Transaction txn = getCurrentTransaction();
      if (txn != null)
        txn.registerSynchronization(this);
      else if (Diagnostic.isOn())
        Diagnostic.println("Unable to find Current transaction");   
    } catch (IllegalStateException ex) {
      throw ex;
    } catch (RollbackException ex) {
      throw new IllegalStateException(ex.getMessage());
    } catch (SystemException ex) {
      throw new IllegalStateException(ex.getMessage());
    }
  }

  /**
   * Does nothing when the database transaction is not connected. Validation comes before posting,
   * so a validation failure, which marks the global transaction rollback-only and throws, stops
   * changes from being posted. Any exception, including a NullPointerException when no transaction
   * is current, is rethrown as a JboException.
   */
  public void beforeCompletion() {
    if (!getDBTransaction().isConnected()) {
      return;
    }

    try {
      Transaction txn = getCurrentTransaction();
      int status = txn.getStatus();

      if (Diagnostic.isOn()) {
        Diagnostic.println("Before completion: status=" + getStatusAsString(status));
      }
      switch (status) {
      case javax.transaction.Status.STATUS_ACTIVE:
      case javax.transaction.Status.STATUS_COMMITTING:
        //  Call validate and postChanges
        doValidates();
        doPostChanges();
        break;
      case javax.transaction.Status.STATUS_MARKED_ROLLBACK:
      case javax.transaction.Status.STATUS_ROLLEDBACK:
      case javax.transaction.Status.STATUS_ROLLING_BACK:
        doRollback();
        break;
      default:
        if (Diagnostic.isOn())
          Diagnostic.println("Unknown Transaction status " + getStatusAsString(status));
        break;
      }
    } catch (Exception ex) {
      if (Diagnostic.isOn())
        Diagnostic.printStackTrace(ex);
      if (ex instanceof JboException) 
        throw (JboException)ex;
      else 
        throw new JboException(ex);
    }
  }

  /**
   * The status is logged before the connection check. Committed and unknown statuses need no work,
   * and rollback statuses roll back locally. Every path past the connection check that does not
   * throw ends in disconnect.
   */
  public void afterCompletion(int status) {
    if (Diagnostic.isOn()) {
      Diagnostic.println("AfterCompletion:  Transaction status " + getStatusAsString(status));
    }
    if (!getDBTransaction().isConnected()) return;

    switch (status) {
    case javax.transaction.Status.STATUS_COMMITTED:
    case javax.transaction.Status.STATUS_UNKNOWN:
      //  nothing to do here
      break;
    case javax.transaction.Status.STATUS_MARKED_ROLLBACK:
    case javax.transaction.Status.STATUS_ROLLEDBACK:
    case javax.transaction.Status.STATUS_ROLLING_BACK:
      try {
        doRollback();
      } catch (Throwable t) {
        if (Diagnostic.isOn()) {
          Diagnostic.println("Error in rollback. Ignored");
          Diagnostic.printStackTrace(t);
        }
        // A rollback failure is rethrown after disconnecting, since the disconnect below is skipped.
        disconnect();
        if (t instanceof JboException)
          throw (JboException)t;  
        else
          throw new JboException(t); 
      }
      break;
    default:
      //  Nothing else to do here.
      if (Diagnostic.isOn()) {
        Diagnostic.println("AfterCompletion: Ignored.");
      }
    }
    disconnect();
  }

  /**
   * Wraps postChanges so that a JboException first marks the global transaction rollback-only,
   * keeping it from committing; a failure to mark is only logged, and the original exception is
   * rethrown.
   */
  private void doPostChanges() {
    try { 
      super.postChanges();
    } catch (JboException ex) {
      try {
        getCurrentTransaction().setRollbackOnly();
      } catch (Exception txex) {
        if (Diagnostic.isOn()) 
          Diagnostic.printStackTrace(txex);
      }
      throw ex;
    }
  }

  /**
   * Follows the same pattern as doPostChanges, around validate.
   */
  private void doValidates() {
    try { 
      super.validate();
    } catch (JboException ex) {
      try {
        getCurrentTransaction().setRollbackOnly();
      } catch (Exception txex) {
        if (Diagnostic.isOn()) {
          Diagnostic.printStackTrace(txex);
        }
      }
      throw ex;
    }
      
  }

  /**
   * Follows the same pattern around the local rollback, so a failed local rollback still leads the
   * global transaction to roll back.
   */
  private void doRollback() {
    try {
      super.rollback();
    } catch (JboException ex) {
      try {
        getCurrentTransaction().setRollbackOnly();
        if (Diagnostic.isOn()) {
          Diagnostic.println("JTATxnHandler: Error in local rollback. Marking global rollback");
        }
      } catch (Exception txex) {  //  Set for rollback failed. Ignore
        if(Diagnostic.isOn())
          Diagnostic.printStackTrace(txex);
      }
      throw ex;
    }
  }

  /**
   * Any Throwable, such as a failed transaction manager lookup, yields false rather than
   * propagating.
   */
  static boolean isInJTATransaction() {
    boolean inJTA = false;
    try {
      Transaction trx = getCurrentTransaction();
      if (trx != null) {
        inJTA = true;
      }
    } catch(Throwable e) {
      inJTA = false;
    }
    return inJTA;
  }

  /**
   * Returns null when the transaction manager has no transaction for the calling thread.
   * JboException is unchecked, so a failed JNDI lookup reaches callers without being declared.
   */
  static Transaction getCurrentTransaction() throws IllegalStateException, SystemException {
    Transaction txn = null;
    try {
      txn = JTATxnHandlerImpl.getTransactionManager().getTransaction();
    } catch (NamingException ex) {
      if (Diagnostic.isOn()) 
        Diagnostic.println("Unable to find Current transaction");
      throw new JboException(ex);
    }
    return txn;
  }

  /**
   * Maps a javax.transaction.Status code to its constant name for diagnostics; any other value
   * gets a message with the number appended directly, so 42 gives Error: Invalid status42.
   */
  private String getStatusAsString(int status)  {
    if (status == Status.STATUS_ACTIVE ) {
      return "STATUS_ACTIVE";
    } else if (status == Status.STATUS_PREPARED) {
      return "STATUS_PREPARED";
    } else if (status == Status.STATUS_PREPARING) {
      return "STATUS_PREPARING";
    } else if (status == Status.STATUS_COMMITTED) {
      return "STATUS_COMMITTED";
    } else if (status == Status.STATUS_COMMITTING) {
      return "STATUS_COMMITTING";
    } else if (status == Status.STATUS_ROLLEDBACK) {
      return "STATUS_ROLLEDBACK";
    } else if (status == Status.STATUS_MARKED_ROLLBACK) {
      return "STATUS_MARKED_ROLLBACK";
    } else if (status == Status.STATUS_ROLLING_BACK) {
      return "STATUS_ROLLING_BACK";
    } else if (status == Status.STATUS_NO_TRANSACTION) {
      return "STATUS_NO_TRANSACTION";
    } else if (status == Status.STATUS_UNKNOWN) {
      return "STATUS_UNKNOWN";
    } else {
      return "Error: Invalid status" + status;
    }
  }
  
  //-----------------------------------------------------------------------
  //             Transaction suspend / resume
  //-----------------------------------------------------------------------

  /**
   * @inheritDoc
   */
  @Override
  public void suspend() {
    // A null result from suspend, meaning no transaction was associated, is stored as well, which
    // makes the next resume do nothing. A second suspend without a resume overwrites the saved
    // transaction.
    try {
      javax.transaction.TransactionManager tm = getTransactionManager();
      mSuspendedTransaction = tm.suspend();
    } catch (SystemException ex) {
      throw new JboException(ex);
    }
    // Wrap the naming exception in a JBO exception
    catch (NamingException ex){
      throw new JboException(ex);
    }
  }

  /**
   * @inheritDoc
   */
  @Override
  public void resume() {
    // Does nothing when nothing was suspended. The finally block clears the saved transaction even
    // when resuming fails, so each suspended transaction is offered to resume at most once.
    if (mSuspendedTransaction != null) {
      try {
        javax.transaction.TransactionManager tm = getTransactionManager();
        tm.resume(mSuspendedTransaction);
      } catch (SystemException ex) {
        throw new JboException(ex);
      } catch (InvalidTransactionException ex) {
        throw new JboException(ex);
      } catch (IllegalStateException ex) {
        throw new JboException(ex);
      }
      // Wrap the naming exception in a JBO exception
      catch (NamingException ex){
        throw new JboException(ex);  
      } finally {
        mSuspendedTransaction = null;
      }
    }
  }

  //-----------------------------------------------------------------------
  //           Transaction manager lookup
  //-----------------------------------------------------------------------

  /**
   * Used to get the Transaction Manager from the application's JNDI context
   * @throws NamingException
   */
  private synchronized static void lookupTransactionManager() throws NamingException
  {
    InitialContext ic = new InitialContext();
    // Assigned only after a successful lookup of TM_JNDI_NAME, so a NamingException leaves the
    // cache untouched and the next call tries again.
    sTransactionManager = (javax.transaction.TransactionManager)ic.lookup(TM_JNDI_NAME);
  }


  /**
   * Builds a debugging id for the transaction. It returns null for a null transaction; otherwise
   * it returns the toString of the Xid obtained by calling getXid reflectively on the platform's
   * implementation class. It falls back to the transaction's own toString when the class name is
   * null or empty or when any step throws.
   */
  public static String getTransactionId(Transaction currentTxn) {
    String trnId = null;
    if (currentTxn != null) {
      String transactionClassname = null;
      //calls a non-standard API to get a unique transaction id 
      //for debugging purposes.
      try {
        transactionClassname = AdfPlatformFactoryResolver.getAdfServerPlatformSupport().getJtaTransactionXidClassName();
        //if implementation dependent class name is absent, then use Transaction.toString as identifier
        if ((transactionClassname != null) && (!transactionClassname.isEmpty())) {
          Class txnClass = JBOClass.getCurrentClassLoader().loadClass(transactionClassname);
          // getXid is called with no arguments; reflection reads the null arguments as empty
          // parameter and argument arrays.
          Object xid = txnClass.getMethod("getXid", null).invoke(currentTxn, null);     
          trnId = xid.toString();
        }
      } catch (Exception e) {
        if(Diagnostic.isOn())
          Diagnostic.printStackTrace(e);
      }
      if (trnId == null) {
        //failed to get Xid, then use Transaction name instead.
        trnId = currentTxn.toString();
      }
    }
    return trnId;
  }

  /**
   * Looks up the manager on first use and returns the cached instance afterwards.
   */
  public static javax.transaction.TransactionManager getTransactionManager() throws NamingException {
    if (sTransactionManager == null) {
      lookupTransactionManager();
    }
    return sTransactionManager;
  }
}
