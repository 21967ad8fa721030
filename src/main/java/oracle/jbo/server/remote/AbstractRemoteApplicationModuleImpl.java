package oracle.jbo.server.remote;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.client.Configuration;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboServiceMessage;
import oracle.jbo.common.SvcMethodRequest;
import oracle.jbo.common.SvcMsgRequest;
import oracle.jbo.common.SvcMsgResponseException;
import oracle.jbo.common.SvcMsgResponseValues;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.TransactionHandlerFactory;
import oracle.jbo.server.ViewObjectImpl;

import oracle.svcmsg.RequestParams;
import oracle.svcmsg.ServiceException;
import oracle.svcmsg.ServiceMessage;

/**
 * The server side of an application module used from another tier: it wraps a root application
 * module (its adaptee), runs the requests of the service messages the client sends and answers
 * with a service message of responses, marshalling the framework objects it returns through an
 * {@link ObjectMarshallerImpl}.
 * <p>Operation codes served: {@link #OPER_GET_AM_INFO}, {@link #OPER_INVOKE_METHOD},
 * {@link #OPER_COMMIT}, {@link #OPER_ROLLBACK}.
 */
public abstract class AbstractRemoteApplicationModuleImpl implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** Request: the description of the root application module (name, definition). */
  public static final int OPER_GET_AM_INFO = 258;
  /** Request: invoke a method on the module or on an object it marshalled. */
  public static final int OPER_INVOKE_METHOD = 173;
  /** Request: commit the transaction. */
  public static final int OPER_COMMIT = 176;
  /** Request: roll back the transaction. */
  public static final int OPER_ROLLBACK = 177;

  /** processSvcMsgRequest: the request was served. */
  protected static final int STATUS_OK = 0;
  /** processSvcMsgRequest: a request before this one failed, so it is skipped. */
  protected static final int STATUS_FAILED = 1;

  private transient ApplicationModuleImpl mAdaptee;
  private transient ObjectMarshallerImpl mMarshaller;
  private transient Hashtable mEnv;
  private transient Object mWorkingSet;

  protected AbstractRemoteApplicationModuleImpl()
  {
  }

  /**
   * Makes the root application module this object serves.
   * @param env the session's settings; its ApplicationName names the module definition unless
   *        amDefName does.
   * @param fac the factory of the transaction handler, or null for a local transaction.
   * @param amDefName the full name of the module definition, or null.
   */
  protected void initAsRoot(Hashtable env, TransactionHandlerFactory fac, String amDefName)
  {
    mEnv = env == null ? new Hashtable() : env;
    String defName = amDefName != null ? amDefName : (String)mEnv.get("ApplicationName");
    ApplicationModuleDefImpl def = ApplicationModuleDefImpl.findDefObject(defName);
    mAdaptee = ApplicationModuleImpl.createRootApplicationModule(def, mEnv);
    DBTransaction txn = mAdaptee.getDBTransaction();
    if (fac != null && txn instanceof DBTransactionImpl)
    {
      ((DBTransactionImpl)txn).setTransactionHandler(fac.createTransactionHandler());
    }
    new Configuration().initializeFromConnectionName(mEnv);
    reconnectWithoutForce();
    mMarshaller = new ObjectMarshallerImpl();
    mMarshaller.setSvcMsgManager(mMarshaller.createPiggybackManager());
    mMarshaller.setAMWrapper(this);
  }

  /**
   * Returns the root application module this object serves.
   */
  public ApplicationModuleImpl getAdaptee()
  {
    return mAdaptee;
  }

  /**
   * Returns the marshaller of the framework objects sent to the client.
   */
  protected ObjectMarshallerImpl getMarshaller()
  {
    return mMarshaller;
  }

  /**
   * Returns the manager of the service message being answered.
   */
  protected PiggybackManager getSvcMsgManager()
  {
    return mMarshaller.getSvcMsgManager();
  }

  /**
   * Returns the responses gathered so far, written for the client, and starts a new message.
   */
  protected byte[] getPiggyback()
  {
    return getSvcMsgManager().getPiggyback(true, this);
  }

  /**
   * Runs the requests of a message in order and returns the message of their responses. A
   * request that fails puts an exception response in the message; the requests after it are
   * skipped.
   */
  public ServiceMessage doMessage(ServiceMessage msg) throws ServiceException
  {
    PiggybackManager mgr = getSvcMsgManager();
    JboServiceMessage in = (JboServiceMessage)msg;
    in.unmarshal(mMarshaller);
    mgr.prepareForServiceMessage(this, msg);
    int status = STATUS_OK;
    List requests = in.getRequests();
    for (int j = 0; j < requests.size(); j++)
    {
      SvcMsgRequest req = (SvcMsgRequest)requests.get(j);
      mgr.setRequestName(req.getName());
      try
      {
        status = processSvcMsgRequest(req, status);
      }
      catch (JboException ex)
      {
        addException(req, ex);
        status = STATUS_FAILED;
      }
      catch (RuntimeException ex)
      {
        addException(req, new JboException(ex));
        status = STATUS_FAILED;
      }
    }
    return mgr.marshalServiceMessage(this);
  }

  private void addException(SvcMsgRequest req, JboException ex)
  {
    if (Diagnostic.isOn())
    {
      Diagnostic.printStackTrace(ex);
    }
    getSvcMsgManager().addEntry(new SvcMsgResponseException(req.getName(), ex, req.getSourceId(), false));
  }

  /**
   * Serves one request of a message, adding its responses to the message being answered.
   * @param req the request.
   * @param processStatus the status after the requests before it.
   * @return the status after this request.
   */
  protected int processSvcMsgRequest(SvcMsgRequest req, int processStatus)
  {
    if (processStatus != STATUS_OK)
    {
      return processStatus;
    }
    switch (req.getOperation())
    {
    case OPER_GET_AM_INFO:
      getSvcMsgManager().addEntry(getApplicationModuleInfo(req.getName()));
      break;
    case OPER_INVOKE_METHOD:
      SvcMethodRequest methReq = (SvcMethodRequest)req;
      Object retVal = invokeMethod(methReq);
      ((JboServiceMessage)getSvcMsgManager().getServiceMessage()).addMethodResponse(methReq.getMethodName(), retVal);
      break;
    case OPER_COMMIT:
      mAdaptee.getTransaction().commit();
      break;
    case OPER_ROLLBACK:
      mAdaptee.getTransaction().rollback();
      break;
    default:
      throw new JboException(CSMessageBundle.class, "29128",
                             new Object[] { Integer.valueOf(req.getOperation()), mAdaptee.getFullName() });
    }
    return STATUS_OK;
  }

  /**
   * Returns the description of the root module: int values its id (the root's) and the session's
   * sync mode; object values the parent handle (none), name, full name, definition name, full
   * definition name.
   */
  private SvcMsgResponseValues getApplicationModuleInfo(String reqName)
  {
    SvcMsgResponseValues info = new SvcMsgResponseValues(OPER_GET_AM_INFO, reqName);
    info.setIntValues(new int[] { Integer.MAX_VALUE, mAdaptee.getSyncMode() });
    info.setObjectValues(new Object[] { null, mAdaptee.getName(), mAdaptee.getFullName(),
                                        mAdaptee.getDefName(), mAdaptee.getDefFullName() });
    return info;
  }

  /**
   * Invokes the method a request names on its target (the module when it has none), finding the
   * method by name and argument type names.
   */
  private Object invokeMethod(SvcMethodRequest req)
  {
    Object target = req.getTarget();
    if (target instanceof RequestParams)
    {
      target = mMarshaller.getObject(Integer.valueOf(((SvcMsgRequest)target).getSourceId()), null);
    }
    if (target == null)
    {
      target = mAdaptee;
    }
    String[] typeNames = req.getMethodArgTypeNames();
    Object[] args = req.getMethodArgs();
    try
    {
      Class[] types = new Class[typeNames == null ? 0 : typeNames.length];
      for (int j = 0; j < types.length; j++)
      {
        types[j] = JBOClass.findDataClass(typeNames[j]);
      }
      Method m = target.getClass().getMethod(req.getMethodName(), types);
      return m.invoke(target, args);
    }
    catch (InvocationTargetException ex)
    {
      Throwable t = ex.getTargetException();
      throw t instanceof JboException ? (JboException)t : new JboException(t);
    }
    catch (NoSuchMethodException ex)
    {
      throw new JboException(CSMessageBundle.class, "25003", new Object[] { "Method", req.getMethodName() });
    }
    catch (Exception ex)
    {
      throw new JboException(ex);
    }
  }

  /**
   * Finds an object of the module by its full name: a view object, else a nested application
   * module.
   */
  public Object findObject(String fullName)
  {
    Object obj = mAdaptee.findViewObject(fullName);
    if (obj == null)
    {
      obj = mAdaptee.findApplicationModule(fullName);
    }
    return obj;
  }

  /**
   * Binds the module to the working set of a client (null to unbind).
   */
  public void bindToWorkingSet(Object wsAM)
  {
    mWorkingSet = wsAM;
  }

  /**
   * Returns the attribute definitions of a view object as sent to a working-set client.
   */
  public static Object getVOAttributeDefInfo(ViewObjectImpl vo)
  {
    return ApplicationModuleImpl.getAttributeDefs(vo, true);
  }

  /**
   * Lets go of the connection; the module keeps its cached rows and pending changes.
   * @param retainState true to keep the state (the only kind of disconnect done here).
   */
  protected void disconnectWithRetainState(boolean retainState)
  {
    if (mAdaptee.getDBTransaction().isConnected())
    {
      mAdaptee.getTransaction().disconnect();
    }
  }

  /**
   * Connects the module to the session's data source again, unless it is connected or the
   * session names no data source.
   */
  protected void reconnectWithoutForce()
  {
    String ds = (String)mEnv.get(Configuration.JDBC_DATASOURCE);
    if (ds != null && !mAdaptee.getDBTransaction().isConnected())
    {
      mAdaptee.getTransaction().connectToDataSource(mEnv, ds, false);
    }
  }

  /**
   * Disconnects and removes the module.
   */
  public void remove()
  {
    if (mAdaptee != null)
    {
      try
      {
        disconnectWithRetainState(false);
        mAdaptee.remove();
      }
      finally
      {
        if (mMarshaller != null)
        {
          mMarshaller.resetMarshaller();
        }
        mAdaptee = null;
      }
    }
  }
}
