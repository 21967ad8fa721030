package oracle.jbo.server.remote.ejb;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.ejb.SessionSynchronization;

import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.JboObjectOutputStream;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.common.SvcMsgRequest;
import oracle.jbo.common.remote.PiggybackReturn;
import oracle.jbo.common.remote.SessionInfo;
import oracle.jbo.common.remote.ejb.MarshallingException;
import oracle.jbo.common.remote.ejb.RemoteApplicationModule;
import oracle.jbo.common.remote.ejb.RemoteJboException;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.SessionImpl;
import oracle.jbo.server.TransactionHandler;
import oracle.jbo.server.TransactionHandlerFactory;
import oracle.jbo.server.ejb.EJBTxnHandlerFactoryImpl;
import oracle.jbo.server.ejb.EJBTxnHandlerImpl;
import oracle.xml.parser.v2.XMLDocument;

/**
 * An EJB session bean implementation of a remote ApplicationModule.
 */
public class EJBApplicationModuleImpl
  extends ServerApplicationModuleImpl
  implements SessionBean
{
  private static final long serialVersionUID = -6848372970529258650L;

  public EJBApplicationModuleImpl()
  {
  }

  protected SessionContext getSessionContext()
  {
    return mCtx;
  }

  /** This is invoked by the ejb container when the bean is activated.
   */
  public void ejbActivate() throws EJBException
  {
  }

  /** This is invoked when the ejb implementation of this ApplicationModule is passivated.
   */
  public void ejbPassivate() throws EJBException
  {
  }

  /** Removes the ApplicationModule.
   */
  public void ejbRemove() throws EJBException
  {
    super.remove();
  }

  /** invoked during context set.
   * @param sessionContext context passed by the container
   * @throws EJBException passes exceptions
   */
  public void setSessionContext(SessionContext sessionContext) throws EJBException
  {
    mCtx = sessionContext;
  }

  /** Not supported.
   * @throws RemoteJboException creation error
   * @throws CreateException passes exceptions
   */
  public void ejbCreate() throws RemoteJboException, CreateException
  {
    throw new UnsupportedOperationException();
  }

  /** Not supported.
   * @param container unused
   * @param amName unused
   * @throws RemoteJboException creation error
   * @throws CreateException passes exceptions
   */
  public void ejbCreate(RemoteApplicationModule container, String amName) throws RemoteJboException,
                                                                                 CreateException
  {
    throw new UnsupportedOperationException();    
  }

  /** Not supported.
   * @param container unused
   * @param amName unused
   * @param amDefName unused
   * @throws RemoteJboException creation error
   * @throws CreateException passes exceptions
   */
  public void ejbCreate(RemoteApplicationModule container,
                        String amName,
                        String amDefName) throws RemoteJboException,
                                                 CreateException
  {
    throw new UnsupportedOperationException();    
  }


  /** This is used to create the EJBApplicationModule remotely
   * @param info server side environment.
   * @throws RemoteJboException creation error
   * @throws CreateException passes exceptions

   */
  public void ejbCreate(SessionInfo info) throws RemoteJboException, 
                                                 CreateException
  {
    try {
      Hashtable env = info.getContextEnvironment();
      TransactionHandlerFactory fac = null;

      // CMEJBApplicationModuleImpl implements SessionSynchronization, so container managed beans
      // are detected by type.
      if (this instanceof SessionSynchronization)
      {
        env.put("jbo.server.ejb.beantype", "ContainerManaged");
      }
      else
      {
        env.put("jbo.server.ejb.beantype", "BeanManaged");
      }
      // know the ejb vendor
      try {
        // A non-Integer value throws ClassCastException, which the empty catch swallows, leaving
        // serverVendor at 0.
        Integer vendorId = (Integer)env.get("jbo.server.ejb.vendor");
        if (vendorId != null) {
            serverVendor = vendorId.intValue();
        }
      }
      catch (Throwable t) {
      }

      // determine the transaction timeout.
      Integer timeout = JboEnvUtil.getInteger(env.get(PropertyMetadata.ENV_EJB_TRANSACTION_TIMEOUT.getName()));
      if (timeout == null)
        timeout = JboEnvUtil.getInteger(PropertyMetadata.ENV_EJB_TRANSACTION_TIMEOUT.getDefault());

      // Throws if the default cannot be read as an Integer; the exception goes to
      // processException.
      mTransactionTimeout = timeout.intValue();

      String txntype = (String) env.get(PropertyMetadata.ENV_EJB_TXN_TYPE.getName());
      if (txntype==null) txntype=PropertyMetadata.ENV_EJB_TXN_TYPE.getDefault();

      // Any other transaction type leaves fac null for initAsRoot.
      if (txntype.equals("global"))
        fac = createTxnHandlerFactory();
      
      // be careful this could throw an exception
      initAsRoot(env,fac, null);
    }
    catch (Exception ex) {
      processException(ex);
    }
  }

  /** Processes the request and completes the transaction after operations 176 and 177.
   * @param svcMsgReq the service message request
   * @param processStatus the status of the request.
   * @return the newProcessStatus
   */  
  protected int processSvcMsgRequest(SvcMsgRequest svcMsgReq, int processStatus)
  {
    boolean done;
    int retVal = super.processSvcMsgRequest(svcMsgReq,processStatus);
    int oper = svcMsgReq.getOperation();
    // Only operations 176 and 177 complete the transaction; other requests only return the status.
    done = ((oper == 176) ||
            (oper == 177));
    if (done)
    {
      transactionCompleted();
    }
    return retVal;
  }

  /** Return the transaction timeout read when the bean was created.
   * @return transaction timeout.
   */
  protected int getTransactionTimeout()
  {
    return mTransactionTimeout;
  }


  /** determine whether the bean uses a global or local transaction.
   * @return whether to use a global or local
   */
  protected boolean useGlobalTransaction()
  {
    // Read from the system property, not the session environment used in ejbCreate, so both may
    // disagree.
    String s =JboEnvUtil.getProperty("jbo.ejb.txntype","global");
    return s.equals("global");
  }

  /**
   * Creates the transaction handler factory for global transactions.
   * @return the transaction handler factory
   */
  TransactionHandlerFactory createTxnHandlerFactory()
  {
    EJBTxnHandlerFactoryImpl fac = new EJBTxnHandlerFactoryImpl(mCtx);
    // The second argument is true only for server vendor 1.
    fac.setTransactionTimeOut(getTransactionTimeout(), (serverVendor == 1));
    return fac;
  }

  /** returns whether or not this is a bean managed transaction.
   * @return true if the bean does not implement SessionSynchronization.
   */  
  private boolean isBeanManaged()
  {
    return (!(this instanceof SessionSynchronization));
  }

  /** Writes the return value and the piggyback into a PiggybackReturn.
   * @param retVal the value to return
   * @return the piggyback return value.
   * @param isValid the valid flag passed to the return value.
   * @throws MarshallingException exceptions.
   */  
  protected PiggybackReturn createPiggybackReturn(Object retVal, boolean isValid)
    throws MarshallingException
  {
    try {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      JboObjectOutputStream out = new JboObjectOutputStream(byteStream, getMarshaller());
      out.writeObject(retVal);
      out.flush();
      byteStream.flush();
      return new PiggybackReturn(byteStream.toByteArray(), getPiggyback(),isValid);
    }
    catch (IOException ex) {
      // The IOException cause is not kept.
      throw new MarshallingException();
    }
  }
  
  /** Resumes the transaction when it has to be done explicitly.
   */
  protected final void resumeTransaction()
  {
    if (suspendResumeTransactionExplicitly())
    {
      DBTransaction dbTrans = getAdaptee().getDBTransaction();
      if ( dbTrans instanceof DBTransactionImpl)
      {
        TransactionHandler txnHandler = dbTrans.getTransactionHandler();
        if (txnHandler instanceof EJBTxnHandlerImpl)
          txnHandler.resume();
      }
    }
  }
  
  /** Suspends the transaction when it has to be done explicitly.
   */
  protected final void suspendTransaction()
  {
    if (suspendResumeTransactionExplicitly())
    {
      DBTransaction dbTrans = getAdaptee().getDBTransaction();
      if ( dbTrans instanceof DBTransactionImpl)
      {
        TransactionHandler txnHandler = dbTrans.getTransactionHandler();
        if (txnHandler instanceof EJBTxnHandlerImpl)
          txnHandler.suspend();
      }
    }
  }

  /**
   * Explicit suspend and resume is only done for server vendor 1 with bean managed transactions.
   * @return whether to suspend and resume explicitly
   */
  private boolean suspendResumeTransactionExplicitly()
  {
     return ((serverVendor == 1)
        && isBeanManaged());
  }

  /* When the transaction is completed, passivate the open view objects, reconnect
   * and activate them again if the connection is to be released on completion.
  */
  private void transactionCompleted()
  {
    if (useGlobalTransaction() && releaseConnectionOnCompletion())
    {
      // Open view object state is saved before disconnecting and restored after reconnecting, so
      // users keep their rows across the released connection.
      XMLDocument out = getAdaptee().passivateOpenVOs(true);
      // Diagnostic printing is best effort; any failure is ignored.
      if (Diagnostic.isOn())
      {
        try {
          ByteArrayOutputStream bs = new ByteArrayOutputStream();
          out.print(bs);
          Diagnostic.println(bs.toString());
        }
        catch (Throwable t)
        {
        }
      }
      super.disconnectWithRetainState(true);
      super.reconnectWithoutForce();
      getAdaptee().activateOpenVOs(out);
    }
  }


  /**
   * Reads the disconnect on transaction completion setting from the session environment.
   * @return whether to release the connection on completion.
   */
  protected boolean releaseConnectionOnCompletion()
  {
    SessionImpl sess = (SessionImpl) getAdaptee().getSession();
    String s = (String) sess.getEnvironment().get(PropertyMetadata.EJB_DISCONNECT_ON_TXN_COMPLETION.getName());
    // Values other than "true", ignoring case, read as false.
    if (s!=null)
      return Boolean.valueOf(s).booleanValue();
    else
      return Boolean.valueOf(PropertyMetadata.EJB_DISCONNECT_ON_TXN_COMPLETION.getDefault()).booleanValue();
  }

  /*****************
   * Member Variables...
   ****************/
  private SessionContext mCtx;
  private int serverVendor = 0;
  private int mTransactionTimeout;

}
