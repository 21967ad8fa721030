package oracle.jbo.server.ejb.sb;

import oracle.jbo.JboException;
import oracle.jbo.server.JTATransactionHandler;
import oracle.jbo.server.TransactionHandler;
import oracle.jbo.server.TransactionHandlerFactory;
import oracle.jbo.server.ejb.ContainerManagedTxnHandlerImpl;

/**
 * A wrapper that encapsulates the ApplicationModule for use by a Session
 * Bean. This version is meant to be used in the cases where the container
 * manages transactions (CMT).
 */
public class ContainerManagedServiceBeanBase 
       extends ServiceBean {
    private static final long serialVersionUID = -4937924380099461521L;
    /**
     * Transient and set only when the factory creates a handler; every use checks for null because
     * it may not exist yet.
     */
    protected transient ContainerManagedTxnHandlerImpl mHandler = null;

   
    protected final boolean isTransactionManagedByBean() {
        return false;
    }

    protected void postChanges() throws JboException {
        if (mHandler != null)
            mHandler.beforeCompletion();              
    }

   protected TransactionHandlerFactory createTransactionHandlerFactory() {
       return new TransactionHandlerFactory() {
           public TransactionHandler createTransactionHandler() {
               // Each handler created replaces mHandler, so only the most recent handler gets the
               // completion callbacks.
               mHandler = new ContainerManagedTxnHandlerImpl();
               return mHandler;
           }
           public JTATransactionHandler createJTATransactionHandler() {
               mHandler = new ContainerManagedTxnHandlerImpl();
               return mHandler;
           }
       };
   }
}
