/*
 * Adapts a server application module to the EJB session-bean lifecycle. Only
 * ejbCreate(SessionInfo) builds a working bean: it writes the bean type into the context
 * environment, reads a vendor id and the transaction timeout, and, for the "global" transaction
 * type, builds a transaction handler factory from the session context before initAsRoot. After
 * service message operations 176 or 177, the bean may release and reacquire its connection while
 * preserving open view object state. The vendor id together with bean-managed status decides
 * whether suspendTransaction and resumeTransaction touch the transaction handler.
 */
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

public class EJBApplicationModuleImpl extends ServerApplicationModuleImpl implements SessionBean {
    /**
     * Given by the container through setSessionContext and handed to EJBTxnHandlerFactoryImpl, so
     * it must be set before ejbCreate(SessionInfo) runs with the global transaction type.
     */
    private SessionContext mCtx;
    private final static long serialVersionUID = -6848372970529258650L;
    /**
     * Stays 0 unless the environment holds an Integer under "jbo.server.ejb.vendor"; only the
     * value 1 enables explicit suspend/resume and the true flag passed to setTransactionTimeOut.
     */
    private int serverVendor = 0;
    private int mTransactionTimeout;
  
    public EJBApplicationModuleImpl() {
    }
    
    protected SessionContext getSessionContext() {
      return mCtx;
    }
    
    public void ejbActivate() throws EJBException {
    }

    public void ejbPassivate() throws EJBException {
    }

    public void ejbRemove() throws EJBException {
        super.remove();
    }

    public void setSessionContext(SessionContext ctx) throws EJBException {
        mCtx = ctx;
    }
        
    /**
     * The no-argument overload and the two container/name overloads all throw
     * UnsupportedOperationException, so callers must create the bean with a SessionInfo.
     */
    public void ejbCreate() throws RemoteJboException, CreateException {
      throw new UnsupportedOperationException();
    } 

    public void ejbCreate(RemoteApplicationModule container, String amName)
           throws RemoteJboException, CreateException {
      throw new UnsupportedOperationException();
    } 

    public void ejbCreate(RemoteApplicationModule container, String amName, 
                          String amDefName)
           throws RemoteJboException, CreateException {
      throw new UnsupportedOperationException();
    } 

    public void ejbCreate(SessionInfo info) throws RemoteJboException, CreateException {
        try {

            final Hashtable env = info.getContextEnvironment();

            //a bean implementing the SessionSynchronization interface is
            //ContainerManaged, any other bean is BeanManaged

            if(this instanceof SessionSynchronization) {
                env.put("jbo.server.ejb.beantype", "ContainerManaged");
            } else {
                env.put("jbo.server.ejb.beantype", "BeanManaged");
            }
            // A non-Integer vendor value throws ClassCastException here, which is swallowed,
            // leaving serverVendor at 0.
            try {
                final Integer vendorId = (Integer)env.get("jbo.server.ejb.vendor");
                if (vendorId != null)
                    serverVendor = vendorId.intValue();
            } catch (Throwable e) {
            }

            TransactionHandlerFactory fac = null;
            // The environment value wins; if it is absent, the property's default is parsed
            // instead, so mTransactionTimeout is always filled before the factory reads it.
            Integer timeout = JboEnvUtil.getInteger(env.get(PropertyMetadata.ENV_EJB_TRANSACTION_TIMEOUT.getName()));
            if (timeout == null) {
              timeout = JboEnvUtil.getInteger(PropertyMetadata.ENV_EJB_TRANSACTION_TIMEOUT.getDefault());      
            }
            mTransactionTimeout = timeout.intValue();
            String txntype = (String)env.get(PropertyMetadata.ENV_EJB_TXN_TYPE.getName());
            
            if (txntype == null) {
              txntype = PropertyMetadata.ENV_EJB_TXN_TYPE.getDefault();
            }
            // Only the exact string "global" builds a factory; any other type passes a null
            // factory to initAsRoot.
            if (txntype.equals("global")) {
              fac = createTxnHandlerFactory();
            }
            initAsRoot(env, fac, null);
           
          
        } catch (Exception ex) {
            processException(ex);
        }
    }
    protected int  processSvcMsgRequest(SvcMsgRequest svcMsgReq,int processStatus) {
      // The superclass handles the request first; the connection release for operations 176 and
      // 177 runs afterwards, and the superclass result is returned unchanged.
      int retVal = super.processSvcMsgRequest(svcMsgReq, processStatus);
      int oper = svcMsgReq.getOperation();
      if(oper == 176 ||
         oper == 177)
        transactionCompleted();
      return retVal;
    }

    protected int getTransactionTimeout() {
      return mTransactionTimeout;
    }
    
    protected boolean useGlobalTransaction() {
      // Reads a JboEnvUtil property, not the SessionInfo environment used in ejbCreate, so the two
      // checks can disagree.
      String s = JboEnvUtil.getProperty("jbo.ejb.txntype", "global");
      return (s.equals("global"));
    }
    
    TransactionHandlerFactory createTxnHandlerFactory() {
      EJBTxnHandlerFactoryImpl fac = new EJBTxnHandlerFactoryImpl(mCtx);
      fac.setTransactionTimeOut(getTransactionTimeout(),serverVendor==1);
      return fac;
    }
    
    private boolean isBeanManaged() {
      return !(this instanceof SessionSynchronization) ;
    }
    
   
    protected PiggybackReturn createPiggybackReturn(Object retVal, boolean isValid) 
                                                                 throws MarshallingException
    {
     try {
       final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
       // The bytes are serialized with this module's marshaller, and both flushes happen before
       // toByteArray so no buffered bytes are lost.
       final JboObjectOutputStream out = new JboObjectOutputStream(byteStream,getMarshaller());
       out.writeObject(retVal);
       out.flush();
       byteStream.flush();
       return new PiggybackReturn(byteStream.toByteArray(),getPiggyback(),isValid);
     }
     catch(IOException ex) {
       throw new MarshallingException();
     }
   }
  
  protected final void resumeTransaction() {
      // Acts only when the vendor is 1, the bean is bean-managed, and the transaction uses an
      // EJBTxnHandlerImpl; otherwise nothing happens. suspendTransaction applies the same checks.
      if (suspendResumeTransactionExplicitly()) {
          final DBTransaction dbTrans = getAdaptee().getDBTransaction();
          if (dbTrans instanceof DBTransactionImpl) {
              final TransactionHandler txnHandler = dbTrans.getTransactionHandler();
              if (txnHandler instanceof EJBTxnHandlerImpl) {
                 txnHandler.resume(); 
              }
          }
      }
  }
  
    protected final void suspendTransaction() {
        if (suspendResumeTransactionExplicitly()) {
            final DBTransaction dbTrans = getAdaptee().getDBTransaction();
            if (dbTrans instanceof DBTransactionImpl) {
                final TransactionHandler txnHandler = dbTrans.getTransactionHandler();
                if (txnHandler instanceof EJBTxnHandlerImpl) {
                    txnHandler.suspend(); 
                }
            }
        }
    }
    
    private boolean suspendResumeTransactionExplicitly() {
        return serverVendor==1 && isBeanManaged();
    }
    
    private void transactionCompleted() {
      // Runs only when global transactions are in use and the session asks to release the
      // connection on completion.
      if (!useGlobalTransaction() || !releaseConnectionOnCompletion())
        return;       
      // Open view objects are passivated into an XML document before disconnecting, then
      // reactivated from that same document after reconnecting, so their state survives the new
      // connection.
      final XMLDocument out = getAdaptee().passivateOpenVOs(true);
      if (Diagnostic.isOn()) {
          // The diagnostic dump ignores any error from printing, so tracing can never stop the
          // reconnect.
          try {
              ByteArrayOutputStream bs = new ByteArrayOutputStream();
              out.print(bs);
              Diagnostic.println(bs.toString());
          } catch (Throwable e) {}
      }
      super.disconnectWithRetainState(true);
      super.reconnectWithoutForce();
      getAdaptee().activateOpenVOs(out);      
    }
    protected boolean releaseConnectionOnCompletion()
    {
      SessionImpl sess =(SessionImpl) getAdaptee().getSession();
      String s =
        (String)sess.getEnvironment().get(PropertyMetadata.EJB_DISCONNECT_ON_TXN_COMPLETION.getName());
      // Boolean.valueOf gives true only for "true" in any letter case; any other string set in the
      // session environment gives false, and the property default is used only when the key is
      // absent.
      if (s != null) return Boolean.valueOf(s);
      return Boolean.valueOf(PropertyMetadata.EJB_DISCONNECT_ON_TXN_COMPLETION.getDefault());
      
    }
    
}
