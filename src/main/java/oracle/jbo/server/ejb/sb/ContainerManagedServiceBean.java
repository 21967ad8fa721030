package oracle.jbo.server.ejb.sb;

import javax.ejb.EJBException;
import javax.ejb.SessionSynchronization;

import oracle.jbo.JboException;
import oracle.jbo.common.Diagnostic;

/**
 * A wrapper that encapsulates the ApplicationModule for use by a Session Bean
 * with container managed transactions.
 */
public class ContainerManagedServiceBean 
    extends ContainerManagedServiceBeanBase 
    implements SessionSynchronization {
    private static final long serialVersionUID = -5824296010789838421L;
    
    /**
     * Called by the container when a new transaction starts. Connects to the
     * data source and notifies the transaction handler.
     */
    public void afterBegin() throws EJBException {
        try {
            connectToDataSource();
            if (mHandler != null)
              mHandler.afterBegin();              
        } catch(JboException ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Called by the container prior to the commit phase of a container managed
     * transaction. Marks the transaction for rollback if posting fails.
     */
    public void beforeCompletion() throws EJBException {
        try {
          postChanges();
        } catch (JboException ex) {
          // Marking rollback-only before rethrowing ensures the container does not commit after
          // posting fails.
          getSessionContext().setRollbackOnly();
          throw new EJBException(ex);
        }
    }
    
    /**
     * Called by the container after the container managed transaction has
     * completed. Always disconnects from the data source.
     */
    public void afterCompletion(boolean committed) throws EJBException {
        try {
          if (mHandler != null)
              mHandler.afterCompletion(committed);              

        } catch (JboException ex) {
            throw new EJBException(ex);
        }
        finally {
          try {
              disconnectFromDataSource();
          }            
          catch (Throwable t) {
              Diagnostic.printStackTrace(t);
          }
        }
    }
}
