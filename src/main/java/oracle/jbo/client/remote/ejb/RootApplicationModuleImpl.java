package oracle.jbo.client.remote.ejb;

import java.rmi.RemoteException;

import javax.ejb.RemoveException;

import oracle.jbo.InvalidObjAccessException;
import oracle.jbo.JboException;
import oracle.jbo.client.remote.ApplicationModuleImpl;
import oracle.jbo.common.JboServiceMessage;
import oracle.jbo.common.PiggybackInput;
import oracle.jbo.common.SvcMethodRequest;
import oracle.jbo.common.SvcMsgResponseException;
import oracle.jbo.common.ejb.LocalApplicationModule;
import oracle.jbo.common.remote.ejb.MarshallingException;
import oracle.jbo.common.remote.ejb.RemoteApplicationModule;
import oracle.jbo.common.remote.ejb.RemoteApplicationModuleEJB3;
import oracle.jbo.common.remote.ejb.RemoteJboException;
import oracle.svcmsg.RequestParams;
import oracle.svcmsg.ResponseValues;
import oracle.svcmsg.ServiceException;
import oracle.svcmsg.ServiceMessage;

/**
 * The ApplicationModuleDelegate implementation root instance for the delegate tree. This will wrap a root RI AM.
 */
public class RootApplicationModuleImpl extends ApplicationModuleDelegate {
    private static final String SERVICE_MESSAGE_CLASSNAME = "oracle.svcmsg.ServiceMessage";
    // The remote, local or EJB3 AM that messages are delegated to
    private RemoteApplicationModule mRemoteAm;
    /**
     * Each constructor sets exactly one of the three references, and riRemove clears all of them.
     */
    private RemoteApplicationModuleEJB3 mRemoteAmEJB3;
    private LocalApplicationModule mLocalAm;
    
    
    protected RootApplicationModuleImpl( EJBApplicationModuleImpl am, RemoteApplicationModule riAppModule ) {
        super(am);
        mRemoteAm = riAppModule;
    }
    
    protected RootApplicationModuleImpl( EJBApplicationModuleImpl am, LocalApplicationModule ejbLocalAm ) {
        super(am);
        mLocalAm = ejbLocalAm;
    }    
    
    protected RootApplicationModuleImpl( EJBApplicationModuleImpl am, RemoteApplicationModuleEJB3 riAppModule ) {
        super(am);
        mRemoteAmEJB3 = riAppModule;
    }
    
    @Override
    protected boolean isMarshalledLocally() {
        return false;
    }
    
    @Override
    protected ApplicationModuleImpl createProxyApplicationModule( ResponseValues handle){
        return NestedApplicationModuleImpl.createProxyAm( handle );
    }
    
    protected Object invokeMethod( RequestParams target , String methodName, String[] types, Object[] args  ) 
    throws JboException 
    {
        JboServiceMessage msg = new JboServiceMessage();
        SvcMethodRequest methodRequest = new SvcMethodRequest(target, methodName, types, args);
        msg.addRequest( methodRequest );
        // The reply must be unmarshalled with the same object marshaller that was used to marshal
        // the request.
        msg.marshal(null , getEJBApplicationModuleImpl().getApplicationModule(), getObjectMarshaller());
        try {
            msg = (JboServiceMessage)invokeDoMessage(msg);
            // unmarshall the message response
            msg.unmarshal(getObjectMarshaller());
 
            Object retVal = getEJBApplicationModuleImpl().readMethodResponse( methodName, msg );
            return retVal;
          } catch( RemoteException ex ) {
              // processRemoteJboException always throws here. processServiceException may pass a
              // JboException to the client AM, and if that call returns, this method returns null.
              processRemoteJboException(ex); 
          } catch (ServiceException ex) {
              processServiceException(ex);
          }
          return null;    
    }

    public ServiceMessage doMessage(ServiceMessage piggyback) {
        try {
            return invokeDoMessage(piggyback);
        } catch (ServiceException ex) {
            processServiceException(ex);
        } catch (RemoteException ex) {
            processRemoteJboException(ex); 
        }
        return null;
    }
    
    public void riRemove() {
        // Once the references are cleared there is nothing left to remove, so a second call does
        // nothing.
        if( mRemoteAm == null && mLocalAm == null && mRemoteAmEJB3 == null) { return; }
        try {
            // marked as removed, no need to make a remote method call
            if( !getEJBApplicationModuleImpl().isRemoved() ) {
              if( mRemoteAm != null ) {
                  mRemoteAm.remove();
              } else if( mLocalAm != null ) {
                  mLocalAm.remove();
              } else if( mRemoteAmEJB3 != null ) {
                  mRemoteAmEJB3.remove();
              }
            }
        } catch (RemoveException ex) {
            // A ServiceException cause is unpacked the same way as a failed message. Any other
            // remove failure is wrapped.
            if( ex.getCause() instanceof ServiceException ) {
                processServiceException((ServiceException)ex.getCause());
            } else {
                throw new JboException(ex);
            }
        } catch (RemoteException ex) {
            processRemoteJboException(ex); 
        } finally {
            // always release the wrapped AM references
            mRemoteAm = null;
            mLocalAm = null;
            mRemoteAmEJB3 = null;
        } 
    }
    
    /**
     * If the App is using remote EJBs, then an exception might be the result of a piggyback message 
     * response embedded in the exception.
     * <p>The details of the thrown exception should be carefully examined so your
     * application's error-handling mechanism can provide the most effective feedback to the client.
     *
     * <br>A MarshallingException is wrapped in a JboException.
     *
     * @param ex the remote exception caught 
     * @exception JboException the top-level Business Components for Java exception that occurred
     * on the remote AM.  See {@link oracle.jbo.JboException JboException} for details about the
     * various types of exceptions that could be raised by Business Components for Java.
     */
    public void processRemoteJboException( RemoteJboException ex ) throws JboException 
    {
        // A MarshallingException is wrapped as it is and is never unpacked.
        if( ex instanceof MarshallingException ) {
            throw new JboException(ex);
        }
        // unpack the exception from the piggyback data
        PiggybackInput pbIn = new PiggybackInput( ex.getStreamData() );
        // Only the first piggyback entry is read. A JboException goes to the client AM's
        // processJboException instead of being thrown here, and any other exception is wrapped.
        SvcMsgResponseException pbEn = (SvcMsgResponseException)pbIn.getPiggybackEntries()[0];
        Exception jboEx = (Exception)pbEn.getDetail();
        if( jboEx instanceof JboException ) {
            getEJBApplicationModuleImpl().processJboException((JboException)jboEx);
        } else {
            throw new JboException( jboEx );
        }
    }
    
    /**
     * The RemoteException is caught and wrapped in a JboException.
     * <br>
     * @param re the remote exception caught 
     * @exception JboException the top-level Business Components for Java exception that occurred
     * on the remote AM.  See {@link oracle.jbo.JboException JboException} for details about the
     * various types of exceptions that could be raised by Business Components for Java.
     */
    public void processRemoteJboException( RemoteException re) throws JboException 
    {
        throw new JboException(re);
    }
    
    /**
     * Process generic service exception.
     */
     public void processServiceException( ServiceException ex ){
        if( ex instanceof RemoteJboException ) {
            // extract the original exception from the RemoteJboException
            processRemoteJboException( (RemoteJboException)ex );
        } else {
            // just wrap the occurred exception
            if( ex.getCause() != null ) {
                throw new JboException( ex.getCause() );
            } else {
                throw new JboException( ex );
            }
        } 
     }
     
     private ServiceMessage invokeDoMessage(ServiceMessage msg) throws RemoteException, ServiceException {
         // The order only matters if more than one reference is set, and each constructor sets
         // just one.
         if(mRemoteAm != null) {
             return mRemoteAm.doMessage(msg);
         } else if(mLocalAm != null) {
             return mLocalAm.doMessage(msg);
         } else if(mRemoteAmEJB3 != null) {
             return mRemoteAmEJB3.doMessage(msg);
         } else {
            // Reached after riRemove has cleared all three references.
            throw new InvalidObjAccessException(101, 
                                                getEJBApplicationModuleImpl().getApplicationModule().getFullName() );
         }
     }
}
