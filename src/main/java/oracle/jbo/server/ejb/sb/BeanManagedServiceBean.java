/*
 * Session bean wrapper in which the bean itself drives transactions. beginTransaction connects the
 * application module to its data source. commitTransaction or rollbackTransaction then ends the
 * module's transaction and disconnects. Callers therefore need to call begin before either commit
 * or rollback.
 */
package oracle.jbo.server.ejb.sb;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

import oracle.jbo.JboException;
import oracle.jbo.server.TransactionHandlerFactory;
import oracle.jbo.server.ejb.EJBTxnHandlerFactoryImpl;

/**
 * A wrapper that encapsulates the ApplicationModule for use by a Session
 * Bean with bean managed transactions, which are handled through
 * beginTransaction(), commitTransaction() and rollbackTransaction().
 */
public class BeanManagedServiceBean 
     extends ServiceBean {
    private static final long serialVersionUID = 7140556807223216755L;

    /** Public no-argument constructor for the EJB container. */
    public BeanManagedServiceBean() {
        super();
    }

    public void beginTransaction() throws NotSupportedException,
                                          SystemException {
        connectToDataSource();
    }

    public void commitTransaction() throws RollbackException,
                                           HeuristicMixedException,
                                           HeuristicRollbackException,
                                           SystemException, SecurityException,
                                           IllegalStateException, JboException {
        // The disconnect runs only after a successful commit. If commit throws, the data source
        // stays connected.
        getApplicationModule().getTransaction().commit();
        disconnectFromDataSource();
    }

    public void rollbackTransaction()  throws SystemException, SecurityException, IllegalStateException, JboException {
        // As with commit, if rollback throws, the disconnect below is skipped.
        getApplicationModule().getTransaction().rollback();
        disconnectFromDataSource();
    }

    protected TransactionHandlerFactory createTransactionHandlerFactory() {
        EJBTxnHandlerFactoryImpl fac =
            new EJBTxnHandlerFactoryImpl(getSessionContext(), true);
        // The factory is given the bean's transaction timeout before it is returned, so handlers
        // it creates can use that value.
        fac.setTransactionTimeOut(getTransactionTimeOut());
        return fac;
    }

    protected final boolean isTransactionManagedByBean() {
        // This is final, so subclasses cannot switch this bean to container-managed transactions.
        return true;
    }
}
