package oracle.jbo.server.remote;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.Category;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.StructureDef;
import oracle.jbo.Variable;
import oracle.jbo.VariableManagerOwner;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewLink;
import oracle.jbo.client.Configuration;
import oracle.jbo.common.CategoryImpl;
import oracle.jbo.common.CategoryManagerImpl;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboServiceMessage;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.common.SvcMethodRequest;
import oracle.jbo.common.SvcMsgDataRow;
import oracle.jbo.common.SvcMsgRequest;
import oracle.jbo.common.SvcMsgResponseException;
import oracle.jbo.common.SvcMsgResponseNavig;
import oracle.jbo.common.SvcMsgResponseRowEvent;
import oracle.jbo.common.SvcMsgResponseValues;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.TransactionHandlerFactory;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetIteratorImpl;

import oracle.svcmsg.RequestParams;
import oracle.svcmsg.ServiceException;
import oracle.svcmsg.ServiceMessage;

/**
 * The server side of an application module used from another tier: it wraps a root application
 * module (its adaptee), runs the requests of the service messages the client sends and answers
 * with a service message of responses, marshalling the framework objects it returns through an
 * {@link ObjectMarshallerImpl}.
 * <p>Operation codes served: {@link #OPER_GET_AM_INFO}, {@link #OPER_INVOKE_METHOD},
 * {@link #OPER_COMMIT}, {@link #OPER_ROLLBACK}, {@link #OPER_TRANS_POST},
 * {@link #OPER_VARIABLES}, {@link #OPER_CATEGORIES}, {@link #OPER_FIND_OBJECT},
 * {@link #OPER_INVOKE_ON_OBJECT}, {@link #OPER_DESCRIBE}, {@link #OPER_SYNC_ITERATOR},
 * {@link #OPER_POST_ROWS}. The requests that move or change rows are answered with the ranges
 * of the iterators the client knows (a range refreshed and a navigation event for each).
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
  /**
   * Request: read, set or refresh a row of the transaction's post list. Int parameters: the
   * operation (20 the attribute descriptions, 101/102 a value by index/name, 131 the attribute
   * count, 132 the index of a name, 111/122 set by index/name, 112 set several by name, 14/15/16
   * refresh in row refresh mode 0/1/10), the row's post handle, the attribute index; object
   * parameters: the attribute name and the value (names and values for 112).
   */
  public static final int OPER_TRANS_POST = 300;
  /**
   * Request: the variables of the object the request's source id names. Int parameter: the
   * operation (0 a definition changed, 1 add, 2 remove (all for no name), 3 set a value, 5 read
   * all); boolean parameter: whether the client is in sync (else the variables as they were before
   * the change are sent back); object parameters: the variable, its name, its value.
   */
  public static final int OPER_VARIABLES = 301;
  /**
   * Request: the categories the client declares on the object the request's source id names.
   * Int parameter: the operation (1 add, 2 remove, 5 read all); object parameter: the category's
   * name. Answered with the names of the object's categories before the change.
   */
  public static final int OPER_CATEGORIES = 302;
  /**
   * Request: a view object (int parameter 0) or view link (1) of the module, by the name the
   * object parameter gives; answered with the reference of the object, whose description (for a
   * view object with its default row set and iterator with its rows) goes with the message.
   */
  public static final int OPER_FIND_OBJECT = 303;
  /**
   * Request: invoke the method the request names on the object of the request's source id (on
   * the row of a handle of that iterator when the third int parameter is not negative). Object
   * parameters: the parameter type names and the arguments (references to the client's objects
   * resolved). Int parameters: 1 to send the iterators' ranges afterwards; 1 to answer with the
   * rows returned as row entries. The result is answered with framework objects as references.
   */
  public static final int OPER_INVOKE_ON_OBJECT = 304;
  /**
   * Request: the descriptions of the attributes (int parameter 0) or their properties (1) of the
   * view object, row set or iterator of the request's source id.
   */
  public static final int OPER_DESCRIBE = 305;
  /**
   * Request: move the iterator of the request's source id. Int parameters: the move (9 first, 10
   * previous, 11 next, 12 last, 13 to a range index, 14 to the row of a handle, 17 next range, 18
   * previous range, 19 reset, 21 range start, 22 to the row of the key the third object parameter
   * gives, scrolled to the range index; others only send the range) and the index, handle or
   * range start. Answered with the absolute index of the current row (-1 for none), for 17 and 18
   * the number of rows of the range.
   */
  public static final int OPER_SYNC_ITERATOR = 306;
  /**
   * Request: the changes the client made to rows of an iterator, as row entries (0 update, 1 and 7
   * a new row inserted or created, 10 removed, 11 removed from the collection, 12 removed and
   * retained).
   */
  public static final int OPER_POST_ROWS = 8;

  /** processSvcMsgRequest: the request was served. */
  protected static final int STATUS_OK = 0;
  /** processSvcMsgRequest: a request before this one failed, so it is skipped. */
  protected static final int STATUS_FAILED = 1;

  private transient ApplicationModuleImpl mAdaptee;
  private transient ObjectMarshallerImpl mMarshaller;
  /**
   * Never null after initAsRoot.
   */
  private transient Hashtable mEnv;
  /**
   * Only stored here; nothing in this class reads it.
   */
  private transient Object mWorkingSet;
  /** The categories the client declared, by the id of the object they are declared on. */
  private transient HashMap mCategoryManagers;
  /** The sequence number of the last iterator event sent. */
  private transient int mEventSeq;
  /** The rows created for the client and not yet inserted, by handle. */
  private transient HashMap mCreatedRows;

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
    // A null env becomes an empty table; a given one is kept as is, not copied.
    mEnv = env == null ? new Hashtable() : env;
    // amDefName, when given, wins over the ApplicationName entry.
    String defName = amDefName != null ? amDefName : (String)mEnv.get("ApplicationName");
    ApplicationModuleDefImpl def = ApplicationModuleDefImpl.findDefObject(defName);
    mAdaptee = ApplicationModuleImpl.createRootApplicationModule(def, mEnv);
    DBTransaction txn = mAdaptee.getDBTransaction();
    // The handler is set before the reconnect below, so the first connection already goes through
    // it.
    if (fac != null && txn instanceof DBTransactionImpl)
    {
      ((DBTransactionImpl)txn).setTransactionHandler(fac.createTransactionHandler());
    }
    // Runs on the environment before the reconnect reads the data source name from it.
    new Configuration().initializeFromConnectionName(mEnv);
    reconnectWithoutForce();
    mMarshaller = new ObjectMarshallerImpl();
    // The marshaller answers through a piggyback manager and refers back to this object for the
    // module.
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
    // The message is unmarshalled before any request is read.
    in.unmarshal(mMarshaller);
    // Prepared before the first request adds a response.
    mgr.prepareForServiceMessage(this, msg);
    int status = STATUS_OK;
    List requests = in.getRequests();
    // Each request goes through processSvcMsgRequest even after a failure; the failed status it
    // gets back makes it skip the request without a response.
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
        // Only the failing request gets an exception response.
        addException(req, ex);
        status = STATUS_FAILED;
      }
      catch (RuntimeException ex)
      {
        // Other runtime exceptions are wrapped so the client always gets a JboException; errors
        // are not caught and leave doMessage.
        addException(req, new JboException(ex));
        status = STATUS_FAILED;
      }
    }
    // The responses are marshalled once, after the last request.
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
    // A skipped request adds no response at all.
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
      // The result goes back as a method response, not as a values response.
      Object retVal = invokeMethod(methReq);
      ((JboServiceMessage)getSvcMsgManager().getServiceMessage()).addMethodResponse(methReq.getMethodName(), retVal);
      break;
    case OPER_COMMIT:
      // Commit and rollback add no response; a failure turns into an exception response in
      // doMessage.
      mAdaptee.getTransaction().commit();
      break;
    case OPER_ROLLBACK:
      mAdaptee.getTransaction().rollback();
      break;
    case OPER_TRANS_POST:
      // The single result is wrapped in an array because the response holds object values.
      addValuesResponse(req, new Object[] { processTransPost(req) });
      break;
    case OPER_VARIABLES:
      addValuesResponse(req, processVariables(req));
      break;
    case OPER_CATEGORIES:
      addValuesResponse(req, processCategories(req));
      break;
    case OPER_FIND_OBJECT:
      addValuesResponse(req, new Object[] { findForClient(req) });
      break;
    case OPER_INVOKE_ON_OBJECT:
      addValuesResponse(req, new Object[] { invokeOnObject(req) });
      break;
    case OPER_DESCRIBE:
      addValuesResponse(req, new Object[] { describe(req) });
      break;
    case OPER_SYNC_ITERATOR:
      SvcMsgResponseValues ret = new SvcMsgResponseValues(req.getOperation(), req.getName());
      // The index goes back as an int value, not an object.
      ret.setIntValues(new int[] { syncIterator(req) });
      getSvcMsgManager().addEntry(ret);
      break;
    case OPER_POST_ROWS:
      postRows(req);
      break;
    default:
      // An unknown operation fails the request, naming the code and the module.
      throw new JboException(CSMessageBundle.class, "29128",
                             new Object[] { Integer.valueOf(req.getOperation()), mAdaptee.getFullName() });
    }
    return STATUS_OK;
  }

  private void addValuesResponse(SvcMsgRequest req, Object[] values)
  {
    SvcMsgResponseValues resp = new SvcMsgResponseValues(req.getOperation(), req.getName());
    resp.setObjectValues(values);
    getSvcMsgManager().addEntry(resp);
  }

  /**
   * Serves a request on a row of the transaction's post list (see {@link #OPER_TRANS_POST}).
   * @return the value read, or null.
   */
  private Object processTransPost(SvcMsgRequest req)
  {
    int[] ints = req.getIntParams();
    Object[] objs = req.getObjectParams();
    // ints[1] is the row's post handle; ints[2] is read only by the by-index operations.
    EntityImpl row = ((DBTransactionImpl)mAdaptee.getDBTransaction()).findTransPostEntity(ints[1]);
    if (row == null)
    {
      throw new JboException(CSMessageBundle.class, "25003", new Object[] { "Row", String.valueOf(ints[1]) });
    }
    // Example: ints {101, 42, 3} reads attribute 3 of the row with post handle 42; 14, 15 and 16
    // refresh in modes 0, 1 and 10.
    switch (ints[0])
    {
    case 20:
      return ApplicationModuleImpl.getAttributeDefs(row.getStructureDef(), true);
    case 101:
      return row.getAttribute(ints[2]);
    case 102:
      return row.getAttribute((String)objs[0]);
    case 131:
      // Counts and indexes are boxed because the response holds objects.
      return Integer.valueOf(row.getAttributeCount());
    case 132:
      return Integer.valueOf(row.getAttributeIndexOf((String)objs[0]));
    case 111:
      row.setAttribute(ints[2], objs[1]);
      return null;
    case 122:
      row.setAttribute((String)objs[0], objs[1]);
      return null;
    case 112:
      row.setAttributeValues((List)objs[0], (List)objs[1]);
      return null;
    case 14:
      row.refresh(0);
      return null;
    case 15:
      row.refresh(1);
      return null;
    case 16:
      row.refresh(10);
      return null;
    default:
      throw new JboException(CSMessageBundle.class, "29128",
                             new Object[] { Integer.valueOf(ints[0]), "TransPost" });
    }
  }

  /**
   * Finds the object a request names by its source id: the root module for its id, else an object
   * the marshaller sent (an iterator, not its tracking record).
   */
  private Object findRequestObject(SvcMsgRequest req)
  {
    // An id the marshaller does not know gives null, which is reported as not found.
    Object obj = mMarshaller.getObject(Integer.valueOf(req.getSourceId()), null);
    if (obj instanceof RuntimeViewRowSetIteratorInfo)
    {
      obj = ((RuntimeViewRowSetIteratorInfo)obj).getRowSetIterator();
    }
    // A tracking record whose iterator is gone also ends here as null.
    if (obj == null)
    {
      throw new JboException(CSMessageBundle.class, "25003",
                             new Object[] { "Object", String.valueOf(req.getSourceId()) });
    }
    return obj;
  }

  /**
   * Serves a request on the variables of an object (see {@link #OPER_VARIABLES}).
   * @return for 5 the variables and their values; for 1 the variables as they were before
   *         (none when the client is in sync, the client then adds the variable itself) and the
   *         variable added; for 2 the variables as they were before (none when in sync); else
   *         nothing.
   */
  private Object[] processVariables(SvcMsgRequest req)
  {
    int oper = req.getIntParams()[0];
    boolean inSync = req.getBooleanParams()[0];
    Object[] objs = req.getObjectParams();
    Object owner = findRequestObject(req);
    // Only an object that owns variables can be served.
    if (!(owner instanceof VariableManagerOwner))
    {
      throw new JboException(CSMessageBundle.class, "29128", new Object[] { "Variables", owner.toString() });
    }
    VariableValueManager vm = ((VariableManagerOwner)owner).ensureVariableManager();
    // Taken before the change; a client in sync gets null instead.
    Variable[] before = inSync ? null : vm.getVariables();
    switch (oper)
    {
    case 0:
      vm.replaceVariable((Variable)objs[0]);
      return null;
    case 1:
      Variable var = (Variable)objs[0];
      // A variable sent whole is added as it is; otherwise one is made from the name in objs[1],
      // and that one goes back to the client.
      if (var != null)
      {
        vm.addVariable(var);
      }
      else
      {
        var = vm.addVariable((String)objs[1]);
      }
      return new Object[] { before, var };
    case 2:
      // No name removes all the variables.
      if (objs[1] == null)
      {
        vm.clearVariables();
      }
      else
      {
        vm.removeVariable((String)objs[1]);
      }
      return new Object[] { before };
    case 3:
      vm.setVariableValue((String)objs[1], objs[2]);
      return null;
    case 5:
      Variable[] vars = vm.getVariables();
      return new Object[] { vars, vm.getVariableValuesRaw(vars, false) };
    default:
      throw new JboException(CSMessageBundle.class, "29128",
                             new Object[] { Integer.valueOf(oper), "Variables" });
    }
  }

  /**
   * Serves a request on the categories the client declares on an object (see
   * {@link #OPER_CATEGORIES}).
   * @return for 5 the names of the object's categories; for 1 and 2 { the names as they were
   *         before } (the client makes the change itself after taking them).
   */
  private Object[] processCategories(SvcMsgRequest req)
  {
    int oper = req.getIntParams()[0];
    Object[] objs = req.getObjectParams();
    // Only checks that the object exists; the categories are kept here by its id, not on the
    // object.
    findRequestObject(req);
    if (mCategoryManagers == null)
    {
      mCategoryManagers = new HashMap();
    }
    Integer id = Integer.valueOf(req.getSourceId());
    CategoryManagerImpl mgr = (CategoryManagerImpl)mCategoryManagers.get(id);
    if (mgr == null)
    {
      mgr = new CategoryManagerImpl();
      mCategoryManagers.put(id, mgr);
    }
    // The names are read before the change, so for 1 and 2 the client gets the old list.
    List categories = mgr.getDeclaredCategories();
    String[] names = new String[categories.size()];
    for (int j = 0; j < names.length; j++)
    {
      names[j] = ((Category)categories.get(j)).getName();
    }
    switch (oper)
    {
    case 1:
      mgr.addCategory(new CategoryImpl((String)objs[0]));
      break;
    case 2:
      mgr.removeCategory((String)objs[0]);
      break;
    case 5:
      // Example: with categories "a" and "b", 5 answers {"a", "b"}, while 1 and 2 answer {{"a",
      // "b"}}, the names as one value.
      return names;
    default:
      throw new JboException(CSMessageBundle.class, "29128",
                             new Object[] { Integer.valueOf(oper), "Categories" });
    }
    return new Object[] { names };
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
    // The parent handle is null because this module is a root.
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
      // A target sent as a request names an object sent before by its source id; an unknown id
      // gives null, and the module becomes the target.
      target = mMarshaller.getObject(Integer.valueOf(((SvcMsgRequest)target).getSourceId()), null);
    }
    if (target == null)
    {
      target = mAdaptee;
    }
    return invoke(target, req.getMethodName(), req.getMethodArgTypeNames(), req.getMethodArgs());
  }

  /**
   * Invokes a method on an object, finding the method by name and argument type names.
   */
  private static Object invoke(Object target, String methodName, String[] typeNames, Object[] args)
  {
    try
    {
      // Null type names mean a method without arguments.
      Class[] types = new Class[typeNames == null ? 0 : typeNames.length];
      for (int j = 0; j < types.length; j++)
      {
        types[j] = JBOClass.findDataClass(typeNames[j]);
      }
      // getMethod finds only a public method with exactly these parameter types.
      Method m = target.getClass().getMethod(methodName, types);
      return m.invoke(target, args);
    }
    catch (InvocationTargetException ex)
    {
      Throwable t = ex.getTargetException();
      // The method's own JboException passes unchanged; anything else it throws is wrapped, so the
      // client sees the method's error rather than the reflection wrapper.
      throw t instanceof JboException ? (JboException)t : new JboException(t);
    }
    catch (NoSuchMethodException ex)
    {
      throw new JboException(CSMessageBundle.class, "25003", new Object[] { "Method", methodName });
    }
    catch (Exception ex)
    {
      throw new JboException(ex);
    }
  }

  // ------------------------------------------------------------ view objects, row sets and iterators of the client

  /**
   * Serves {@link #OPER_FIND_OBJECT}: the reference of a view object (made ready with its default
   * row set and iterator) or view link (the module reports a name it has none of).
   */
  private Object findForClient(SvcMsgRequest req)
  {
    String name = (String)req.getObjectParams()[0];
    // 1 asks for a view link; any other value asks for a view object.
    if (req.getIntParams()[0] == 1)
    {
      // Both ends of the link get their default row set and iterator before the link is
      // marshalled.
      ViewLink vl = mAdaptee.findViewLink(name);
      if (vl == null)
      {
        // An unknown name answers null rather than failing the request.
        return null;
      }
      ((ViewObjectImpl)vl.getSource()).getDefaultRowSet().getDefaultRowSetIterator();
      ((ViewObjectImpl)vl.getDestination()).getDefaultRowSet().getDefaultRowSetIterator();
      return mMarshaller.marshal(vl);
    }
    ViewObjectImpl vo = (ViewObjectImpl)mAdaptee.findViewObject(name);
    if (vo == null)
    {
      return null;
    }
    vo.getDefaultRowSet().getDefaultRowSetIterator();
    return mMarshaller.marshal(vo);
  }

  /**
   * Returns the record of the iterator the client knows by an id.
   */
  private RuntimeViewRowSetIteratorInfo findIteratorInfo(int id)
  {
    Object obj = mMarshaller.getObject(Integer.valueOf(id), null);
    // A record whose iterator is gone counts as not found.
    if (!(obj instanceof RuntimeViewRowSetIteratorInfo) || ((RuntimeViewRowSetIteratorInfo)obj).getRowSetIterator() == null)
    {
      throw new JboException(CSMessageBundle.class, "25003", new Object[] { "RowSetIterator", String.valueOf(id) });
    }
    return (RuntimeViewRowSetIteratorInfo)obj;
  }

  /**
   * Serves {@link #OPER_INVOKE_ON_OBJECT}.
   */
  private Object invokeOnObject(SvcMsgRequest req)
  {
    int[] ints = req.getIntParams();
    Object[] objs = req.getObjectParams();
    Object target;
    // A handle of 0 or more names a row of the iterator; a negative one names the object itself.
    if (ints[2] >= 0)
    {
      target = findIteratorInfo(req.getSourceId()).getRowFromHandle(Integer.valueOf(ints[2]));
      // A row the iterator does not know may be one created for the client and not yet inserted.
      if (target == null && mCreatedRows != null)
      {
        target = mCreatedRows.get(Integer.valueOf(ints[2]));
      }
      if (target == null)
      {
        throw new JboException(CSMessageBundle.class, "25003", new Object[] { "Row", String.valueOf(ints[2]) });
      }
    }
    else
    {
      target = findRequestObject(req);
    }
    Object[] args = (Object[])objs[1];
    for (int j = 0; args != null && j < args.length; j++)
    {
      // Arguments are unmarshalled in place, so references from the client become the server's
      // objects.
      args[j] = mMarshaller.unMarshal(args[j]);
    }
    Object ret = invoke(target, req.getName(), (String[])objs[0], args);
    if (ints[1] == 1)
    {
      ret = toDataRows(req.getSourceId(), ret);
    }
    else
    {
      ret = marshalResult(ret);
    }
    // The ranges are sent after the call, so they show what the call changed.
    if (ints[0] == 1)
    {
      refreshIterators(req.getName());
    }
    return ret;
  }

  /**
   * Returns the rows a method returned (a row, rows, or none) as row entries of the iterator the
   * client called it on; a row not in a range is kept so that the client can insert it.
   */
  private SvcMsgDataRow[] toDataRows(int rsiId, Object ret)
  {
    // Any other result, null included, gives no rows.
    Row[] rows = ret instanceof Row ? new Row[] { (Row)ret } : ret instanceof Row[] ? (Row[])ret : new Row[0];
    SvcMsgDataRow[] dataRows = new SvcMsgDataRow[rows.length];
    for (int j = 0; j < rows.length; j++)
    {
      ViewRowImpl row = (ViewRowImpl)rows[j];
      if (mCreatedRows == null)
      {
        mCreatedRows = new HashMap();
      }
      // A row past the new or initialized state no longer needs keeping; a new or initialized one
      // is kept by handle until postRows inserts it.
      if (row.getNewRowState() != Row.STATUS_INITIALIZED && row.getNewRowState() != Row.STATUS_NEW)
      {
        mCreatedRows.remove(Integer.valueOf(row.getHandle()));
      }
      else
      {
        mCreatedRows.put(Integer.valueOf(row.getHandle()), row);
      }
      // Range index -1 because the row is in no range.
      dataRows[j] = RuntimeViewRowSetIteratorInfo.sMakeSvcMsgRow(mMarshaller, SvcMsgDataRow.DATAROW_ROW, rsiId, -1, row,
                                                                 Integer.valueOf(row.getHandle()), row.getNewRowState(),
                                                                 null, true, false);
    }
    return dataRows;
  }

  /**
   * Returns a result for the client: framework objects (also in arrays of them) as references
   * whose descriptions go with the message; other values as they are.
   */
  private Object marshalResult(Object ret)
  {
    if (ret instanceof Object[])
    {
      Class comp = ret.getClass().getComponentType();
      // Only arrays of framework types are walked element by element, null elements staying null;
      // a String[], for one, goes back as it is.
      if (Row.class.isAssignableFrom(comp) || RowIterator.class.isAssignableFrom(comp) || ViewLink.class.isAssignableFrom(comp))
      {
        Object[] arr = (Object[])ret;
        Object[] out = new Object[arr.length];
        for (int j = 0; j < arr.length; j++)
        {
          out[j] = marshalResult(arr[j]);
        }
        return out;
      }
      return ret;
    }
    // Of the rows, only ViewRowImpl ones become references; other values go as they are.
    if (ret instanceof RowIterator || ret instanceof ViewLink || ret instanceof ViewRowImpl)
    {
      return mMarshaller.marshal(ret);
    }
    return ret;
  }

  /**
   * Serves {@link #OPER_DESCRIBE}.
   */
  private Object describe(SvcMsgRequest req)
  {
    Object obj = findRequestObject(req);
    // An iterator or row set is described by its view object; any other object is taken as a
    // StructureDef.
    StructureDef def = obj instanceof RowSetIterator ? ((RowSetIterator)obj).getRowSet().getViewObject()
                     : obj instanceof RowSet ? ((RowSet)obj).getViewObject() : (StructureDef)obj;
    if (req.getIntParams()[0] == 0)
    {
      return ApplicationModuleImpl.getAttributeDefs(def, true);
    }
    AttributeDef[] attrs = def.getAttributeDefs();
    Hashtable[] props = new Hashtable[attrs.length];
    for (int j = 0; j < attrs.length; j++)
    {
      props[j] = new Hashtable();
      // An attribute of another kind gets an empty table, so the tables stay aligned with the
      // attribute indexes.
      if (attrs[j] instanceof NamedObjectImpl)
      {
        HashMap all = ((NamedObjectImpl)attrs[j]).getAllProperties(null, mAdaptee.getSession().getLocaleContext());
        for (Iterator it = all.entrySet().iterator(); it.hasNext(); )
        {
          Map.Entry e = (Map.Entry)it.next();
          // Only strings, numbers and booleans are kept; other property values are dropped.
          if (e.getValue() instanceof String || e.getValue() instanceof Number || e.getValue() instanceof Boolean)
          {
            props[j].put(e.getKey(), e.getValue());
          }
        }
      }
    }
    return props;
  }

  /**
   * Serves {@link #OPER_SYNC_ITERATOR}.
   */
  private int syncIterator(SvcMsgRequest req)
  {
    int[] ints = req.getIntParams();
    RuntimeViewRowSetIteratorInfo rvi = findIteratorInfo(req.getSourceId());
    RowSetIterator it = rvi.getRowSetIterator();
    // -2 marks a result the move did not set; after the switch it becomes the current row's index,
    // or -1 with no current row.
    int ret = -2;
    switch (ints[0])
    {
    case 9:
      it.first();
      break;
    case 10:
      it.previous();
      break;
    case 11:
      it.next();
      break;
    case 12:
      it.last();
      break;
    case 13:
      it.setCurrentRowAtRangeIndex(ints[1]);
      break;
    case 14:
      // An unknown handle, or a row the iterator will not make current, answers -1 without moving.
      Row row = rvi.getRowFromHandle(Integer.valueOf(ints[1]));
      if (row == null || !it.setCurrentRow(row))
      {
        ret = -1;
      }
      break;
    case 17:
      // For 17 and 18 the answer is the row count of the new range, not an index.
      ret = it.getNextRangeSet().length;
      break;
    case 18:
      ret = it.getPreviousRangeSet().length;
      break;
    case 19:
      it.reset();
      break;
    case 21:
      it.setRangeStart(ints[1]);
      break;
    case 22:
      Row[] found = it.findByKey((Key)req.getObjectParams()[2], 1);
      if (found.length == 0 || !it.setCurrentRow(found[0]))
      {
        ret = -1;
      }
      else if (ints[1] >= 0)
      {
        it.scrollRangeTo(found[0], ints[1]);
      }
      break;
    default:
      break;
    }
    if (ret == -2)
    {
      ret = it.getCurrentRow() == null ? -1 : it.getCurrentRowIndex();
    }
    // Every sync sends the ranges of all known iterators, after the move.
    refreshIterators(req.getName());
    return ret;
  }

  /**
   * Serves {@link #OPER_POST_ROWS}: applies the client's row changes to the rows of the
   * iterators.
   */
  private void postRows(SvcMsgRequest req)
  {
    Object[] entries = req.getObjectParams();
    for (int j = 0; entries != null && j < entries.length; j++)
    {
      SvcMsgDataRow entry = (SvcMsgDataRow)entries[j];
      // A negative iterator id in the entry falls back to the request's source id.
      int rsiId = entry.getRowRSIId() >= 0 ? entry.getRowRSIId() : req.getSourceId();
      RuntimeViewRowSetIteratorInfo rvi = findIteratorInfo(rsiId);
      Integer handle = (Integer)entry.getHandle();
      Row row = rvi.getRowFromHandle(handle);
      if (row == null && mCreatedRows != null)
      {
        // Removed from the map, so each created row is claimed by one entry only.
        row = (Row)mCreatedRows.remove(handle);
        // Only an insert entry puts the created row into the iterator; another operation changes
        // it without inserting it.
        if (row != null && entry.getOperation() == SvcMsgDataRow.DATAROW_INSERT)
        {
          RowSetIterator it = rvi.getRowSetIterator();
          int index = entry.getRowIndex();
          // Example: with 5 rows in the range, indexes 0 to 5 insert at that place (5 appends at
          // the end); -1 or 6 falls back to insertRow.
          if (index >= 0 && index <= it.getRowCountInRange())
          {
            it.insertRowAtRangeIndex(index, row);
          }
          else
          {
            it.insertRow(row);
          }
        }
      }
      if (row == null)
      {
        throw new JboException(CSMessageBundle.class, "25003", new Object[] { "Row", String.valueOf(handle) });
      }
      switch (entry.getOperation())
      {
      case SvcMsgDataRow.DATAROW_DELETE:
        row.remove();
        break;
      case SvcMsgDataRow.DATAROW_REMOVE_FROM_COLLECTION:
        row.removeFromCollection();
        break;
      case SvcMsgDataRow.DATAROW_REMOVE_AND_RETAIN:
        row.removeAndRetain();
        break;
      // Updates, inserts and creates all set the values sent.
      default:
        Object[] values = entry.getAttributes();
        int[] indices = entry.getAttributeIndices();
        for (int k = 0; values != null && k < values.length; k++)
        {
          // Without indexes the values go to attributes 0, 1, 2 and so on; with them values[k]
          // goes to attribute indices[k].
          row.setAttribute(indices == null ? k : indices[k], values[k]);
        }
        break;
      }
    }
    // The ranges go once, after all entries; an entry that throws leaves the entries before it
    // applied.
    refreshIterators(req.getName());
  }

  /**
   * Sends the client the ranges of the iterators it knows, with their current rows.
   */
  private void refreshIterators(String reqName)
  {
    // Walks a copy of the known iterators.
    Object[] infos = getSvcMsgManager().getIterators().toArray();
    for (int j = 0; j < infos.length; j++)
    {
      RuntimeViewRowSetIteratorInfo rvi = (RuntimeViewRowSetIteratorInfo)infos[j];
      // Negative ids and records whose iterator is gone are skipped.
      if (rvi.getIteratorId() >= 0 && rvi.getRowSetIterator() != null)
      {
        addRangeRefresh(rvi, reqName);
      }
    }
  }

  private void addRangeRefresh(RuntimeViewRowSetIteratorInfo rvi, String reqName)
  {
    ViewRowSetIteratorImpl it = (ViewRowSetIteratorImpl)rvi.getRowSetIterator();
    int id = rvi.getIteratorId();
    Row[] rows = it.getAllRowsInRange();
    SvcMsgDataRow[] dataRows = new SvcMsgDataRow[rows.length];
    for (int j = 0; j < rows.length; j++)
    {
      ViewRowImpl row = (ViewRowImpl)rows[j];
      dataRows[j] = RuntimeViewRowSetIteratorInfo.sMakeSvcMsgRow(mMarshaller, SvcMsgDataRow.DATAROW_FROM_RANGE_REFRESHED,
                                                                 id, j, row, Integer.valueOf(row.getHandle()),
                                                                 row.getNewRowState(), null, false, false);
    }
    // One number per refresh, shared by this iterator's range event and navigation event.
    int seq = ++mEventSeq;
    SvcMsgResponseRowEvent event = new SvcMsgResponseRowEvent(4097, reqName, id, seq, dataRows, rows.length,
                                                              it.getRangeStart(), 0, it.getRangeSize());
    // An empty range counts as at the bottom.
    event.setRangeBounds(it.isRangeAtTop(), rows.length == 0 || it.isRangeAtBottom());
    event.setRefreshFlags(true, false, false);
    getSvcMsgManager().addEntry(event);
    Row curr = it.getCurrentRow();
    // Both indexes are -1 when there is no current row.
    getSvcMsgManager().addEntry(new SvcMsgResponseNavig(4099, reqName, id, seq, curr == null ? -1 : it.getCurrentRowIndex(),
                                                        curr == null ? -1 : it.getRangeIndexOf(curr),
                                                        it.getCurrentRowSlot()));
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
      // A nested module is looked for only when no view object has that name.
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
    // A session naming no data source stays unconnected, and nothing throws.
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
        // The connection is let go before the module is removed.
        disconnectWithRetainState(false);
        mAdaptee.remove();
      }
      finally
      {
        // In finally, so the marshaller is reset even when removal throws; with mAdaptee then
        // null, a second remove does nothing.
        if (mMarshaller != null)
        {
          mMarshaller.resetMarshaller();
        }
        mAdaptee = null;
        mCategoryManagers = null;
      }
    }
  }
}
