package oracle.jbo.client.remote.ejb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;

import oracle.jbo.ApplicationModule;
import oracle.jbo.ApplicationModuleCreateException;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.client.remote.ApplicationModuleImpl;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.JboServiceMessage;
import oracle.jbo.common.PiggybackInput;
import oracle.jbo.common.PropertyManager;
import oracle.jbo.common.SvcMsgRequestParams;
import oracle.jbo.common.SvcMsgResponseException;
import oracle.jbo.common.ejb.LocalApplicationModule;
import oracle.jbo.common.remote.SessionInfo;
import oracle.jbo.common.remote.ejb.RemoteApplicationModule;
import oracle.jbo.common.remote.ejb.RemoteApplicationModuleEJB3;
import oracle.jbo.common.remote.ejb.RemoteJboException;
import oracle.svcmsg.ResponseValues;
import oracle.svcmsg.ServiceException;
import oracle.svcmsg.ServiceMessage;

/**
 * Creates client Application Module instances from an EJBHome or EJBLocalHome
 * object.  The create call on the home object returns a remote or local
 * application module EJB, which is wrapped in a client ApplicationModule
 * that is returned to the caller.
 */
public class ApplicationModuleProxy {
  
  /**
   * Only static factories are offered, so the class is not instantiated.
   */
  private ApplicationModuleProxy() {
  }

  /**
   * Creates a new application module instance from the passed in EJBHome object.
   *
   * @param home A reference to the EJBHome obtained from a proper JNDI lookup.
   * @param sessionEnv the environment passed to the session. 
   * @return A reference to the successfully created ApplicationModule object.
   * @see oracle.jbo.ApplicationModuleCreateException ApplicationModuleCreateException
   */
  public static ApplicationModule create( EJBHome home, Hashtable sessionEnv)
    throws JboException 
  {
    return doCreate(home, sessionEnv);
  }

  /**
   * Creates a new application module instance from the passed in EJBLocalHome object.
   *
   * @param home A reference to the EJBLocalHome obtained from a proper JNDI lookup.
   * @param sessionEnv the environment passed to the session. 
   * @return A reference to the successfully created ApplicationModule object.
   * @see oracle.jbo.ApplicationModuleCreateException ApplicationModuleCreateException
   */
  public static ApplicationModule create( EJBLocalHome home, Hashtable sessionEnv)
    throws JboException 
  {
    return doCreate(home, sessionEnv);
  }
  
  private static ApplicationModule doCreate( Object home, Hashtable sessionEnv)
    throws JboException 
  {
    // A null home fails at once with a create exception that carries no message.
    if (home == null)
      throw new ApplicationModuleCreateException();
    Hashtable env;
    // The caller's table is cloned, so the removals and the DeployPlatform entry below never touch
    // it.
    if (sessionEnv != null)
      env = (Hashtable)sessionEnv.clone();
    else
      env = new Hashtable(3);
    // Values loaded here are merged before the removals that follow, so those removals apply to
    // them too.
    PropertyManager.loadFromAppletTags(env, JboEnvUtil.getApplet(env));

    // Don't pass java.naming.applet
    env.remove("java.naming.applet");
    // Credentials are dropped when no authentication is requested.
    String auth = (String)env.get("java.naming.security.authentication");
    // The comparison is case-sensitive, so only the exact value "none" counts.
    if (auth == null || auth.equals("none"))
      env.remove("java.naming.security.credentials");
    env.put("DeployPlatform", "Ejb");
    try {
      Object ejbObject = null;
      // Stubs that implement EJBHomeInterface are called directly. Any other home is reached
      // through reflection.
      if( home instanceof EJBHomeInterface ) {
        ejbObject = ((EJBHomeInterface)home).create(env);
      } else {
          Class homeClass = home.getClass();
          boolean[] useSessionInfo = new boolean[1];
          // create(Hashtable) is preferred. create(SessionInfo) is used only when that method is
          // absent, and then the environment is wrapped in a SessionInfo.
          Method createMethod = findCreateMethod(homeClass, useSessionInfo);
          if (useSessionInfo[0]) {
              SessionInfo info = new SessionInfo();
              info.setContextEnvironment(env);
              ejbObject = createMethod.invoke(home, new Object[] { info });
          } else {
              ejbObject = createMethod.invoke(home, new Object[] { env });
          }
      }
      // A remote home must return either kind of remote AM, and a local home must return a local
      // AM. Anything else is reported with both class names.
      if ((home instanceof EJBHome) 
           && !(ejbObject instanceof RemoteApplicationModule)
           && !(ejbObject instanceof RemoteApplicationModuleEJB3)  ) {
        throw new ApplicationModuleCreateException(
          CSMessageBundle.class,
          "29001",
          new Object[] { RemoteApplicationModule.class.getName(),
                         ejbObject.getClass().getName()
                       } , 
          null);
      }
      if ((home instanceof EJBLocalHome) 
           && !(ejbObject instanceof LocalApplicationModule)) {
        throw new ApplicationModuleCreateException(
            CSMessageBundle.class,
            "29001",
            new Object[] { LocalApplicationModule.class.getName(),
                          ejbObject.getClass().getName()
                          } , 
            null);
      }      
      return createClientAdapter(ejbObject, env);
    } catch (IllegalAccessException ex) {
      throw new ApplicationModuleCreateException(ex);
    } catch (NoSuchMethodException ex) {
        throw new ApplicationModuleCreateException(ex);
    } catch (InvocationTargetException ex) {
        // processRemoteJboException always throws, so the throw below runs only for other causes.
        // A CreateException is replaced by its cause when it has one.
        Throwable t = ex.getTargetException();
        Throwable targetException = t;
        if (t instanceof RemoteJboException)
          processRemoteJboException((RemoteJboException)t);
        else if (t instanceof CreateException) {
            if (((CreateException)t).getCause() != null)
              targetException =  ((CreateException)t).getCause();
        }
        throw new ApplicationModuleCreateException(targetException);
    }
  }
  
  /**
   * Gets the environment info for the AM from the EJB and creates 
   * the appropriate ApplicationModuleImpl/EJBApplicationModuleImpl 
   * using the {@link oracle.jbo.client.remote.ApplicationModuleImpl#createInstance ApplicationModuleImpl.createInstance(ResponseValues)}
   * method.
   */
  private static ApplicationModule createClientAdapter( Object ejbObject, Hashtable sessionEnv )
    throws JboException 
  {
    ResponseValues amInfo = null;
    try {
      // This request is sent straight to the EJB before any client AM exists.
      SvcMsgRequestParams req = new SvcMsgRequestParams(258, -1 , "getAppplicationModuleInfo");
      JboServiceMessage msg = new JboServiceMessage();
      msg.addRequest(req);
      // the instance is not started yet, so no AM is passed
      msg.marshal( null , null );
      // send the message directly through the doMessage method of the EJB interface
      JboServiceMessage msgOut = (JboServiceMessage)invokeDoMessage(ejbObject, msg);
      // unmarshall the message response
      msgOut.unmarshal(null);
      // Only the first response is read, because the message carries a single request.
      amInfo = (ResponseValues)msgOut.getResponses().get(0);
    } catch(RemoteException e) {
      throw new ApplicationModuleCreateException(e);
    } catch( ServiceException ex ) {
        // This call always throws, so amInfo is never used as null on this path.
        processRemoteJboException(ex);
    }
    
    // When no instance is created, no wrapping is done and null is returned.
    ApplicationModuleImpl am = ApplicationModuleImpl.createInstance(amInfo);
    if( am != null ) {
        EJBApplicationModuleImpl ejbAm = new EJBApplicationModuleImpl( am, amInfo );
        // attach a RootApplicationModuleImpl wrapping the EJB to the client AM
        if( ejbObject instanceof RemoteApplicationModule ) {
            new RootApplicationModuleImpl(ejbAm, (RemoteApplicationModule)ejbObject);
        } else if( ejbObject instanceof LocalApplicationModule ) {
            new RootApplicationModuleImpl(ejbAm, (LocalApplicationModule)ejbObject);
        } else if( ejbObject instanceof RemoteApplicationModuleEJB3 ) {
            new RootApplicationModuleImpl(ejbAm, (RemoteApplicationModuleEJB3)ejbObject);
        }
        // init runs only after the root delegate has been built.
        ejbAm.init(sessionEnv);
    }
    return am;
  }

    /**
     * Helper method that handles RemoteJboException by unpacking the piggyback data.
     */
    static void processRemoteJboException( ServiceException ex ) throws JboException
    {
        Throwable cause = null;
        // Check for RemoteJboException and unpack the exception from the piggyback data
        if( ex instanceof RemoteJboException ) {
            PiggybackInput pbIn = new PiggybackInput( ((RemoteJboException)ex).getStreamData() );
            // Only the first piggyback entry is read, and its detail is taken as the exception.
            SvcMsgResponseException pbEn = (SvcMsgResponseException)pbIn.getPiggybackEntries()[0];
            cause = (Exception)pbEn.getDetail();
        } else if( ex.getCause() != null ) {
            cause = ex.getCause();
        } else {
            cause = ex;
        }
        // A JboException is rethrown as it is and anything else is wrapped. This method never
        // returns normally.
        if( cause instanceof JboException ) {
            throw (JboException)cause;
        }
        throw new ApplicationModuleCreateException( cause );
    }
  
    private static Method findCreateMethod(Class homeClass, boolean[] useSessionInfo)
        throws NoSuchMethodException, SecurityException {
        try {
            // The flag is set before each lookup, so the caller gets the value that matches the
            // method found.
            useSessionInfo[0] = false;
            return homeClass.getMethod("create", new Class[] { Hashtable.class });
        } catch (NoSuchMethodException ex) {
            useSessionInfo[0] = true;
            return homeClass.getMethod("create", new Class[] { SessionInfo.class });
        }
    }
    
    private static ServiceMessage invokeDoMessage(Object am, ServiceMessage msg) 
        throws RemoteException, ServiceException {
        if (am instanceof RemoteApplicationModule) {
            return ((RemoteApplicationModule)am).doMessage(msg);
        } else if (am instanceof LocalApplicationModule) {
            return ((LocalApplicationModule)am).doMessage(msg);
        } else if (am instanceof RemoteApplicationModuleEJB3) {
            return ((RemoteApplicationModuleEJB3)am).doMessage(msg);
        } else {
            // Reached only for an object that is none of the three AM types.
            throw new IllegalArgumentException();
        } 
    }

}
