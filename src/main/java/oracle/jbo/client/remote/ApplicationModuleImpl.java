package oracle.jbo.client.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeList;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.Category;
import oracle.jbo.ComponentObject;
import oracle.jbo.DMLException;
import oracle.jbo.InvalidObjAccessException;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.Session;
import oracle.jbo.Transaction;
import oracle.jbo.Variable;
import oracle.jbo.VariableManagerOwnerBase;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.client.remote.ejb.EJBApplicationModuleImpl;
import oracle.jbo.common.AttributeDefValue;
import oracle.jbo.common.CategoryImpl;
import oracle.jbo.common.DataCollector;
import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.common.JboServiceMessage;
import oracle.jbo.common.ObjectMarshaller;
import oracle.jbo.common.PiggybackInput;
import oracle.jbo.common.PiggybackOutput;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.common.SvcMsgDataRow;
import oracle.jbo.common.SvcMsgIteratorState;
import oracle.jbo.common.SvcMsgRequest;
import oracle.jbo.common.SvcMsgRequestParams;
import oracle.jbo.common.SvcMsgResponseEvent;
import oracle.jbo.common.SvcMsgResponseException;
import oracle.jbo.common.SvcMsgResponseFullRef;
import oracle.jbo.common.SvcMsgResponseNavig;
import oracle.jbo.common.SvcMsgResponseRowEvent;
import oracle.jbo.common.VariableValueManagerImpl;

import oracle.svcmsg.ResponseRef;
import oracle.svcmsg.ResponseValues;
import oracle.svcmsg.ServiceMessage;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The client tier's view of an application module that lives in the middle tier. Each call is
 * sent to the middle tier as a request of a service message, through the remote adapter of the
 * root module (an {@link EJBApplicationModuleImpl} for a module deployed as a session bean), and
 * answered from the responses. In batch sync mode the requests without a result wait in the
 * module until {@link #sync} sends them together. The view objects, row sets, iterators with their
 * rows and view links the middle tier describes in its messages become client objects known by
 * the middle tier's ids; the changes made to client rows go with the next message, and the
 * middle tier answers the requests that move or change rows with the ranges of the iterators.
 */
public class ApplicationModuleImpl implements ApplicationModule, Transaction, ClientComponentObject,
                                              VariableManagerOwnerBase, ObjectMarshaller
{
  /** Sync mode: each request goes to the middle tier at once. */
  public static final int SYNC_IMMEDIATE = 1;
  /** Sync mode: requests without a result are batched until sync. */
  public static final int SYNC_BATCH = 2;

  private static final int OPER_GET_AM_INFO = 258;
  private static final int OPER_COMMIT = 176;
  private static final int OPER_ROLLBACK = 177;
  private static final int OPER_TRANS_POST = 300;
  private static final int OPER_VARIABLES = 301;
  private static final int OPER_CATEGORIES = 302;
  private static final int OPER_FIND_OBJECT = 303;
  private static final int OPER_INVOKE_ON_OBJECT = 304;
  private static final int OPER_DESCRIBE = 305;
  private static final int OPER_SYNC_ITERATOR = 306;
  /** The operation of the requests that post the changed rows of an iterator. */
  private static final int OPER_POST_ROWS = 8;

  /** Transaction post operation: set the values of several attributes of a posted row. */
  private static final int TRANS_POST_SET_VALUES = 112;
  /** Variable operations, as recorded in batch mode: a definition changed. */
  private static final int VAR_CHANGED = 0;
  private static final int VAR_ADD = 1;
  private static final int VAR_REMOVE = 2;
  private static final int VAR_SET_VALUE = 3;
  /** Variable and category operation: read all of them again. */
  private static final int REFRESH = 5;

  private final int mRemoteId;
  private final String mName;
  private final String mFullName;
  private final String mDefName;
  private final String mDefFullName;
  private ApplicationModuleImpl mParent;
  private EJBApplicationModuleImpl mRemoteAdapter;
  private int mSyncMode;
  private boolean mBundledExceptionMode;
  private int mCommitSeq;
  private boolean mRemoved;
  private ClientSession mSession;
  private VariableValueManager mVariableManager;
  private final HashMap mObjects = new HashMap();
  private final ArrayList mPendingRequests = new ArrayList();
  private boolean mHasPendingDataPosts;

  /**
   * Makes the client module from the description the middle tier gave of it: int values its id
   * and sync mode; object values its parent's description (none for a root), name, full name,
   * definition name and full definition name.
   */
  protected ApplicationModuleImpl(ResponseValues amInfo)
  {
    int[] ints = amInfo.getIntValues();
    Object[] objs = amInfo.getObjectValues();
    mRemoteId = ints[0];
    // A description with a single int leaves the module in immediate mode. objs[0], the parent's
    // description, is not read here; the parent comes through setParent.
    mSyncMode = ints.length > 1 ? ints[1] : SYNC_IMMEDIATE;
    mName = (String)objs[1];
    mFullName = (String)objs[2];
    mDefName = (String)objs[3];
    mDefFullName = (String)objs[4];
  }

  /**
   * Makes the client module described by a response of the middle tier.
   * @return the module, or null for no description.
   */
  public static ApplicationModuleImpl createInstance(ResponseValues amInfo)
  {
    // Any missing part of the description gives null instead of a half-built module.
    if (amInfo == null || amInfo.getIntValues() == null || amInfo.getObjectValues() == null)
    {
      return null;
    }
    return new ApplicationModuleImpl(amInfo);
  }

  /**
   * Sets the adapter that carries the messages of this root module to the middle tier.
   */
  public void setRemoteAdapter(EJBApplicationModuleImpl adapter)
  {
    mRemoteAdapter = adapter;
  }

  /**
   * Makes this module a nested module of a root or nested module; it then sends its messages
   * through the root's adapter.
   */
  public void setParent(ApplicationModuleImpl parent)
  {
    mParent = parent;
  }

  /**
   * Returns the root module of the tree this module belongs to.
   */
  public ApplicationModuleImpl getRootApplicationModuleImpl()
  {
    return mParent == null ? this : mParent.getRootApplicationModuleImpl();
  }

  /**
   * Sets the settings of the client's session.
   */
  public void setSessionEnvironment(Hashtable env)
  {
    // getSession reads the root's session, so this takes effect only when called on the root.
    mSession = new ClientSession(env);
  }

  /**
   * Returns the marshaller of the objects the messages carry: none, the objects travel by Java
   * serialization (the references to client objects are made by {@link #marshal} where a request
   * carries them).
   */
  public ObjectMarshaller getObjectMarshaller()
  {
    return null;
  }

  // ------------------------------------------------------------ messages

  /**
   * Sends a request to the middle tier (in batch mode a request whose result is not needed waits
   * for {@link #sync}) and returns its response.
   * @param req the request.
   * @param needResult true when the caller needs the response.
   * @return the response answering the request, or null when there is none.
   * @throws JboException the first exception the middle tier reported.
   */
  protected ResponseValues sendRequest(SvcMsgRequest req, boolean needResult)
  {
    checkNotRemoved();
    // The queue, registry, sync mode and adapter are read from the root, so a nested module's own
    // copies of those fields stay unused.
    ApplicationModuleImpl root = getRootApplicationModuleImpl();
    // Only requests whose result nobody waits for are deferred. Every call in this class passes
    // needResult true, so its requests flush the queue instead of joining it.
    if (!needResult && root.mSyncMode == SYNC_BATCH)
    {
      root.mPendingRequests.add(req);
      return null;
    }
    JboServiceMessage msg = new JboServiceMessage(null, root.mSyncMode);
    // Row changes are appended behind the requests batched earlier, and the new request goes last.
    // The middle tier therefore applies the client's row edits before the call that may read them.
    root.addDataPosts();
    for (int j = 0; j < root.mPendingRequests.size(); j++)
    {
      msg.addRequest((SvcMsgRequest)root.mPendingRequests.get(j));
    }
    // The queue is emptied before the round trip. If doMessage throws, the requests of that
    // message are not queued again.
    root.mPendingRequests.clear();
    if (req != null)
    {
      msg.addRequest(req);
    }
    // With nothing queued and no request, no round trip is made, so a sync with nothing waiting
    // costs nothing.
    if (msg.getRequests().isEmpty())
    {
      return null;
    }
    msg.marshal(null, this, getObjectMarshaller());
    JboServiceMessage out = (JboServiceMessage)root.mRemoteAdapter.doMessage(msg);
    out.unmarshal(getObjectMarshaller());
    // The object descriptions are registered before the responses are read. Events and result
    // references in the same message name objects by ids that these descriptions introduce.
    root.processRefs(out.getRefs());
    // With no request, oper is -1, and only the exceptions and events of the message are acted on.
    return processResponses(out, req == null ? -1 : req.getOperation());
  }

  /**
   * Adds the changes of the client rows (made in this tier since the last message) to the
   * requests waiting: one post request per iterator with changed rows.
   */
  private void addDataPosts()
  {
    // This works on the fields of the module it is called on; callers invoke it on the root, whose
    // registry and queue these are.
    if (!mHasPendingDataPosts)
    {
      return;
    }
    // The flag is cleared first; rows changed afterwards set it again through
    // setHasPendingDataPosts.
    mHasPendingDataPosts = false;
    // toArray walks a copy of the registry's values, not the live map.
    Object[] objs = mObjects.values().toArray();
    for (int j = 0; j < objs.length; j++)
    {
      if (objs[j] instanceof RowSetIteratorImpl && ((RowSetIteratorImpl)objs[j]).hasChanged())
      {
        RowSetIteratorImpl rsi = (RowSetIteratorImpl)objs[j];
        Object post = rsi.getRequestPost();
        // The iterator's changed state is cleared even when it has nothing to post.
        rsi.setChanged(null, false);
        if (post != null)
        {
          mPendingRequests.add(post);
        }
      }
    }
  }

  /**
   * Makes the client objects the middle tier described in a message (view objects, row sets,
   * iterators with their rows, view links, view definitions), in the order they came, and
   * records them by their ids. An object already known is read again (an iterator takes the rows
   * sent).
   */
  void processRefs(List refs)
  {
    for (int j = 0; refs != null && j < refs.size(); j++)
    {
      Object ref = refs.get(j);
      // Only full descriptions make or refresh objects; other references are skipped.
      if (!(ref instanceof SvcMsgResponseFullRef))
      {
        continue;
      }
      ResponseValues vals = (ResponseValues)ref;
      int[] ints = vals.getIntValues();
      Object[] objs = vals.getObjectValues();
      boolean[] bools = vals.getBooleanValues();
      int id = ints[0];
      Object known = findRegisteredObject(id);
      switch (vals.getOperation())
      {
      case 4325:
        if (known == null)
        {
          // Missing long values count as 0 and missing booleans as false. A view object already
          // registered under the id is left as it is.
          long[] longs = vals.getLongValues();
          registerObject(id, new ViewUsageImpl(this, id, (String)objs[1], (String)objs[2], (String)objs[3], (String)objs[4],
                                               longs == null ? 0L : longs[0], bools != null && bools[1],
                                               (ResourceBundleDef)objs[6]));
        }
        break;
      case 4324:
      {
        // objs[0] resolves only if its view object's description came earlier, in this message or
        // in a previous one.
        ViewUsageImpl vo = (ViewUsageImpl)unMarshal(objs[0]);
        boolean isDefault = bools[0];
        // A known row set is updated in place. The default row set is the view object itself, so
        // no separate RowSetImpl is made for it.
        RowSetImpl rs = known instanceof RowSetImpl ? (RowSetImpl)known
                      : isDefault ? vo : new RowSetImpl(this, vo, id, (String)objs[1]);
        rs.setRowSetState(id, isDefault, bools[1], bools[3]);
        registerObject(id, rs);
        break;
      }
      case 4323:
      {
        RowSetImpl rs = (RowSetImpl)unMarshal(objs[0]);
        // No rows sent means an empty range, not a skipped update.
        Object[] rows = objs[3] == null ? new Object[0] : (Object[])objs[3];
        // A known iterator is reinitialized with the state and rows sent, not replaced, so the
        // client's references to it stay valid.
        if (known instanceof RowSetIteratorImpl)
        {
          ((RowSetIteratorImpl)known).init(id, true, (String)objs[1], ints[1], ints[2], ints[3], ints[4], bools[1],
                                           bools[2], bools[3], bools[4], (Object[])objs[2], rows);
        }
        else
        {
          new RowSetIteratorImpl(rs, id, (String)objs[1], ints[1], ints[2], ints[3], ints[4], bools[1], bools[2],
                                 bools[3], bools[4], (Object[])objs[2], rows);
        }
        break;
      }
      case 4326:
        if (known == null)
        {
          new ViewLinkImpl(this, id, (String)objs[2], (String)objs[3], (String)objs[4], (String)objs[5],
                           (ViewObject)unMarshal(objs[0]), (ViewObject)unMarshal(objs[1]));
        }
        break;
      case 4333:
        if (known == null)
        {
          registerObject(id, new ClientViewDef(this, id, (String)objs[1], (String)objs[2], (AttributeDefValue[])objs[3]));
        }
        break;
      default:
        break;
      }
    }
  }

  /**
   * Reads the responses of a message: the exceptions are reported, and the response of the
   * operation asked for is returned.
   */
  private ResponseValues processResponses(JboServiceMessage msg, int oper)
  {
    ResponseValues retVal = null;
    List exceptions = null;
    List responses = msg.getResponses();
    for (int j = 0; j < responses.size(); j++)
    {
      Object resp = responses.get(j);
      if (resp instanceof SvcMsgResponseException)
      {
        if (exceptions == null)
        {
          exceptions = new ArrayList(1);
        }
        exceptions.add(((SvcMsgResponseException)resp).getDetail());
      }
      else if (resp instanceof SvcMsgResponseEvent)
      {
        processEvent((SvcMsgResponseEvent)resp);
      }
      else if (resp instanceof ResponseValues && ((ResponseValues)resp).getOperation() == oper && retVal == null)
      {
        retVal = (ResponseValues)resp;
      }
    }
    // Exceptions are raised only after every event in the message has been applied, so the client
    // iterators match the middle tier even when a call fails.
    if (exceptions != null)
    {
      processExceptions(exceptions);
    }
    return retVal;
  }

  /**
   * Applies an event of an iterator of the middle tier to the client's iterator of its id: a
   * range refreshed or scrolled with its rows, a navigation, a reset or close.
   */
  private void processEvent(SvcMsgResponseEvent event)
  {
    Object obj = findRegisteredObject(event.getObjectId());
    // Events for an id with no client iterator are dropped.
    if (!(obj instanceof RowSetIteratorImpl))
    {
      return;
    }
    RowSetIteratorImpl rsi = (RowSetIteratorImpl)obj;
    if (event instanceof SvcMsgResponseRowEvent)
    {
      rsi.updateRowEvent((SvcMsgResponseRowEvent)event, null);
    }
    else if (event instanceof SvcMsgResponseNavig)
    {
      rsi.updatePos((SvcMsgResponseNavig)event);
    }
    else
    {
      rsi.updateEvent(event);
    }
  }

  /**
   * Reports the exceptions of a message: the single one as it is, several bundled in one.
   */
  public void processExceptions(List exceptions)
  {
    // The list must not be empty, and this method never returns normally. Three exceptions give
    // the first one thrown with the other two attached as details, each adjusted the same way.
    JboException first = toJboException(exceptions.get(0));
    adjustJboException(first);
    if (exceptions.size() > 1)
    {
      Throwable[] details = new Throwable[exceptions.size() - 1];
      for (int j = 0; j < details.length; j++)
      {
        details[j] = toJboException(exceptions.get(j + 1));
        adjustJboException((JboException)details[j]);
      }
      first.setExceptions(details);
    }
    throw first;
  }

  private static JboException toJboException(Object ex)
  {
    return ex instanceof JboException ? (JboException)ex : new JboException((Throwable)ex);
  }

  private void checkNotRemoved()
  {
    if (mRemoved)
    {
      throw new InvalidObjAccessException(101, getFullName());
    }
  }

  /**
   * Invokes a method of the middle-tier module (exported to the client) and returns its result.
   * @param methodName the method's name.
   * @param argTypes the full names of the method's parameter types.
   * @param args the arguments.
   */
  public Object riInvokeExportedMethod(String methodName, String[] argTypes, Object[] args)
  {
    checkNotRemoved();
    ApplicationModuleImpl root = getRootApplicationModuleImpl();
    // The waiting requests and row changes are flushed first, so the exported method sees them.
    sendRequest(null, true);
    // A null target calls the root module; a nested module is named by its id and full name.
    SvcMsgRequestParams target = mParent == null ? null : new SvcMsgRequestParams(OPER_GET_AM_INFO, mRemoteId, mFullName);
    return root.mRemoteAdapter.invokeRemoteMethod(target, methodName, argTypes, args);
  }

  // ------------------------------------------------------------ objects of this tier

  /**
   * Records the client object that stands for the middle-tier object of an id.
   */
  public void registerObject(int id, Object obj)
  {
    // One map holds the ids of the whole module tree. Registering an id again replaces the object
    // recorded for it.
    getRootApplicationModuleImpl().mObjects.put(Integer.valueOf(id), obj);
  }

  /**
   * Forgets the client object of an id, if it is the one recorded.
   */
  public void unregisterObject(int id, Object obj)
  {
    HashMap objs = getRootApplicationModuleImpl().mObjects;
    // This is an identity check: an older object going away does not drop a newer one registered
    // under the same id.
    if (objs.get(Integer.valueOf(id)) == obj)
    {
      objs.remove(Integer.valueOf(id));
    }
  }

  /**
   * Forgets the client object of an id.
   */
  public void removeAndUnregisterObject(int id)
  {
    getRootApplicationModuleImpl().mObjects.remove(Integer.valueOf(id));
  }

  /**
   * Returns the client object recorded for an id, or null.
   */
  public Object findRegisteredObject(int id)
  {
    return getRootApplicationModuleImpl().mObjects.get(Integer.valueOf(id));
  }

  /**
   * Returns the number of commits and rollbacks made through this module's transaction; cached
   * rows read before a different count are stale.
   */
  public int getCommitSeq()
  {
    return getRootApplicationModuleImpl().mCommitSeq;
  }

  /**
   * Whether the module's requests wait for {@link #sync} (batch sync mode).
   */
  public boolean isBatchMode()
  {
    return getSyncMode() == SYNC_BATCH;
  }

  /**
   * Whether the module is bound to a client working set, which keeps changes in this tier: never
   * here, every change goes to the middle tier.
   */
  public boolean isBoundToWorkingSet()
  {
    return false;
  }

  // ------------------------------------------------------------ transaction post rows

  /**
   * Reads from a row of the middle tier's transaction post list.
   * @param oper 20: the attribute descriptions of the row's structure; 101: the value at an index;
   *        102: the value of a name; 131: the attribute count; 132: the index of a name.
   * @param entityRowHdl the row's handle in the post list.
   * @param index the attribute index, or -1.
   * @param attrName the attribute name, or "".
   */
  public Object transPostGetAttr(int oper, int entityRowHdl, int index, String attrName)
  {
    return sendTransPost(oper, entityRowHdl, index, new Object[] { attrName });
  }

  /**
   * Sets an attribute of a row of the middle tier's transaction post list.
   * @param oper 111: by index; 122: by name.
   */
  public void transPostSetAttr(int oper, int entityRowHdl, int index, String attrName, Object value)
  {
    sendTransPost(oper, entityRowHdl, index, new Object[] { attrName, value });
  }

  /**
   * Sets attributes, by name, of a row of the middle tier's transaction post list.
   */
  public void transPostSetAttrValues(int entityRowHdl, List names, List values)
  {
    // Names and values are copied into ArrayLists, so the request holds its own lists whatever
    // List type the caller passed.
    sendTransPost(TRANS_POST_SET_VALUES, entityRowHdl, -1,
                  new Object[] { new ArrayList(names), new ArrayList(values) });
  }

  /**
   * Refreshes a row of the middle tier's transaction post list.
   * @param oper 14, 15 or 16: the row refresh modes 0, 1 and 10.
   */
  public void transPostRefresh(int oper, int entityRowHdl)
  {
    sendTransPost(oper, entityRowHdl, -1, null);
  }

  private Object sendTransPost(int oper, int entityRowHdl, int index, Object[] objs)
  {
    SvcMsgRequestParams req = new SvcMsgRequestParams(OPER_TRANS_POST, mRemoteId, "transPost");
    req.setIntParams(new int[] { oper, entityRowHdl, index });
    req.setObjectParams(objs);
    ResponseValues resp = sendRequest(req, true);
    Object[] vals = resp == null ? null : resp.getObjectValues();
    // No response, or one with no values, gives null.
    return vals == null || vals.length == 0 ? null : vals[0];
  }

  // ------------------------------------------------------------ variables and categories of objects

  /**
   * Returns the variables of a middle-tier object and their values: { Variable[], Object[] }.
   * @param remoteId the object's id (this module's id for the root module).
   */
  public Object[] refreshVariables(int remoteId)
  {
    return sendObjectRequest(OPER_VARIABLES, REFRESH, remoteId, null, false);
  }

  /**
   * Declares a variable, or a new one of a name, on a middle-tier object.
   * @return { the object's variables as they were before (none when the client is in sync), the
   *         variable declared }.
   */
  public Object[] addVariable(int remoteId, Variable var, String name, boolean inSync)
  {
    return sendObjectRequest(OPER_VARIABLES, VAR_ADD, remoteId, new Object[] { var, name }, inSync);
  }

  /**
   * Removes a variable (all of them for a null name) of a middle-tier object.
   * @return { the object's variables as they were before (none when the client is in sync) }.
   */
  public Object[] removeVariable(int remoteId, String name, boolean inSync)
  {
    return sendObjectRequest(OPER_VARIABLES, VAR_REMOVE, remoteId, new Object[] { null, name }, inSync);
  }

  /**
   * Sets the value of a variable of a middle-tier object.
   */
  public void setVariableValue(int remoteId, String name, Object value)
  {
    sendObjectRequest(OPER_VARIABLES, VAR_SET_VALUE, remoteId, new Object[] { null, name, value }, true);
  }

  /**
   * Sends changed variable definitions to a middle-tier object.
   */
  public void variableChanged(int remoteId, Variable[] vars)
  {
    // One request is sent per changed variable.
    for (int j = 0; j < vars.length; j++)
    {
      sendObjectRequest(OPER_VARIABLES, VAR_CHANGED, remoteId, new Object[] { vars[j] }, true);
    }
  }

  /**
   * Returns the categories the client declared on a middle-tier object (they travel by name).
   */
  public Object[] refreshCategories(int remoteId)
  {
    return toCategories(sendObjectRequest(OPER_CATEGORIES, REFRESH, remoteId, null, false));
  }

  /**
   * Declares a category, by its name, on a middle-tier object.
   * @return { the object's categories as they were before }.
   */
  public Object[] addCategory(int remoteId, Category category, boolean inSync)
  {
    Object[] ret = sendObjectRequest(OPER_CATEGORIES, VAR_ADD, remoteId, new Object[] { category.getName() }, inSync);
    // The reply's first value, the earlier names, is turned into Category objects.
    return new Object[] { toCategories((Object[])ret[0]) };
  }

  /**
   * Removes a category of a middle-tier object.
   * @return { the object's categories as they were before }.
   */
  public Object[] removeCategory(int remoteId, String name, boolean inSync)
  {
    Object[] ret = sendObjectRequest(OPER_CATEGORIES, VAR_REMOVE, remoteId, new Object[] { name }, inSync);
    return new Object[] { toCategories((Object[])ret[0]) };
  }

  private static Category[] toCategories(Object[] names)
  {
    // A null list of names gives an empty array.
    Category[] categories = new Category[names == null ? 0 : names.length];
    for (int j = 0; j < categories.length; j++)
    {
      categories[j] = new CategoryImpl((String)names[j]);
    }
    return categories;
  }

  private Object[] sendObjectRequest(int oper, int subOper, int remoteId, Object[] objs, boolean inSync)
  {
    SvcMsgRequestParams req = new SvcMsgRequestParams(oper, remoteId, null);
    req.setIntParams(new int[] { subOper });
    req.setBooleanParams(new boolean[] { inSync });
    req.setObjectParams(objs);
    ResponseValues resp = sendRequest(req, true);
    return resp == null ? null : resp.getObjectValues();
  }

  // ------------------------------------------------------------ calls on objects of the middle tier

  /**
   * Invokes a method on a middle-tier object the client knows by its id (a view object, row set
   * or iterator), its arguments and result passing as references where they are framework
   * objects.
   * @param remoteId the object's id.
   * @param method the method's name.
   * @param types the full names of the method's parameter types.
   * @param args the arguments.
   * @param refresh true when the call moves or changes rows: the middle tier then sends the
   *        ranges of the client's iterators again.
   * @return the result, client objects standing for the middle tier's.
   */
  Object invokeOnObject(int remoteId, String method, String[] types, Object[] args, boolean refresh)
  {
    return invokeRemote(remoteId, -1, method, types, args, refresh, false);
  }

  /**
   * Invokes a method on a row of an iterator of the middle tier (see {@link #invokeOnObject}).
   */
  private Object invokeOnRow(int rsiId, RowImpl row, String method, String[] types, Object[] args, boolean refresh)
  {
    return invokeRemote(rsiId, row.getHandleAsInt(), method, types, args, refresh, false);
  }

  /**
   * Invokes a method of an iterator of the middle tier that returns rows: the rows come as row
   * entries of the client iterator, which keeps those its caller waits for.
   */
  private void invokeForRows(int rsiId, String method, String[] types, Object[] args)
  {
    invokeRemote(rsiId, -1, method, types, args, false, true);
  }

  private Object invokeRemote(int remoteId, int rowHandle, String method, String[] types, Object[] args,
                              boolean refresh, boolean asRows)
  {
    // Client objects among the arguments become references that the middle tier resolves to its
    // own objects.
    Object[] margs = new Object[args == null ? 0 : args.length];
    for (int j = 0; j < margs.length; j++)
    {
      margs[j] = marshal(args[j]);
    }
    SvcMsgRequestParams req = new SvcMsgRequestParams(OPER_INVOKE_ON_OBJECT, remoteId, method);
    // rowHandle is -1 for calls on the object itself rather than on one of its rows.
    req.setIntParams(new int[] { refresh ? 1 : 0, asRows ? 1 : 0, rowHandle });
    req.setObjectParams(new Object[] { types, margs });
    ResponseValues resp = sendRequest(req, true);
    // A missing response, or one without values, gives null as the result.
    Object ret = resp == null || resp.getObjectValues() == null ? null : resp.getObjectValues()[0];
    if (asRows)
    {
      // Rows are applied to the client iterator registered under remoteId, so that id must name an
      // iterator.
      RowSetIteratorImpl rsi = (RowSetIteratorImpl)findRegisteredObject(remoteId);
      Object[] rows = ret == null ? new Object[0] : (Object[])ret;
      for (int j = 0; j < rows.length; j++)
      {
        rsi.updateRow((SvcMsgDataRow)rows[j]);
      }
      return null;
    }
    return unMarshal(ret);
  }

  /**
   * Returns the descriptions of the attributes of a view object or structure of the middle tier.
   */
  AttributeDefValue[] getAttributeDefValues(int remoteId)
  {
    SvcMsgRequestParams req = new SvcMsgRequestParams(OPER_DESCRIBE, remoteId, "describe");
    req.setIntParams(new int[] { 0 });
    ResponseValues resp = sendRequest(req, true);
    return (AttributeDefValue[])resp.getObjectValues()[0];
  }

  private static final String[] NO_TYPES = new String[0];
  private static final Object[] NO_ARGS = new Object[0];

  /**
   * Returns the default iterator of a row set, made from the middle tier's.
   */
  RowSetIterator getDefaultRowSetIterator(RowSetImpl rs)
  {
    Object ret = invokeOnObject(rs.getRemoteId(), "getDefaultRowSetIterator", NO_TYPES, NO_ARGS, false);
    // the default iterator is exposed as its row set: the iterator itself is the one it holds
    return ret instanceof RowSetImpl ? ((RowSetImpl)ret).peekDefaultRowSetIteratorImpl() : (RowSetIterator)ret;
  }

  /**
   * Moves an iterator of the middle tier and sends back the ranges of the client's iterators.
   * @param move the move: 9 first, 10 previous, 11 next, 12 last, 13 to a range index, 14 to the
   *        row of a handle, 15 none (the current row), 16 none (the row of a handle is read), 17
   *        next range, 18 previous range, 19 reset, 20 none (the range), 21 range start (22, the
   *        row of a key, see {@link #findAndSetCurrentRowByKey}).
   * @param index the range index, row handle or range start the move takes.
   * @param refreshCache whether the client's range is to be sent again (it always is).
   * @param rowFilterValues the client's detail row filter, in batch mode.
   * @param iterState the client's iterator state, in batch mode.
   * @return the absolute index of the current row (-1 for none); for 17 and 18 the number of rows
   *         of the new range.
   */
  int syncIterator(int rsiId, int move, int index, boolean refreshCache, Object[] rowFilterValues,
                   SvcMsgIteratorState iterState)
  {
    SvcMsgRequestParams req = new SvcMsgRequestParams(OPER_SYNC_ITERATOR, rsiId, "syncIterator");
    req.setIntParams(new int[] { move, index });
    req.setObjectParams(new Object[] { rowFilterValues, iterState });
    ResponseValues resp = sendRequest(req, true);
    // No response counts as no current row, -1.
    return resp == null ? -1 : resp.getIntValues()[0];
  }

  boolean hasMore(int rsiId, boolean forward)
  {
    return ((Boolean)invokeOnObject(rsiId, forward ? "hasNext" : "hasPrevious", NO_TYPES, NO_ARGS, false)).booleanValue();
  }

  boolean isRangeAt(int rsiId, boolean bottom)
  {
    return ((Boolean)invokeOnObject(rsiId, bottom ? "isRangeAtBottom" : "isRangeAtTop", NO_TYPES, NO_ARGS, false)).booleanValue();
  }

  int getFetchedRowCount(int rsiId)
  {
    return ((Integer)invokeOnObject(rsiId, "getFetchedRowCount", NO_TYPES, NO_ARGS, false)).intValue();
  }

  /**
   * Sets the range size of an iterator of the middle tier.
   * @return the range start afterwards.
   */
  int setRangeSize(int rsiId, int size)
  {
    // This takes two round trips: the size change refreshes the client's ranges, then the new
    // start is read.
    invokeOnObject(rsiId, "setRangeSize", new String[] { "int" }, new Object[] { Integer.valueOf(size) }, true);
    return ((Integer)invokeOnObject(rsiId, "getRangeStart", NO_TYPES, NO_ARGS, false)).intValue();
  }

  int getRowCountInRange(int rsiId)
  {
    return ((Integer)invokeOnObject(rsiId, "getRowCountInRange", NO_TYPES, NO_ARGS, false)).intValue();
  }

  /**
   * Scrolls the range of an iterator of the middle tier by an amount, or (for a row handle) so
   * that the row of the handle is at a range index.
   */
  int scroll(int rsiId, int amountOrIndex, int rowHandle)
  {
    // A negative handle scrolls by amount. Otherwise the row goes as a reference built from the
    // iterator id and the handle.
    if (rowHandle < 0)
    {
      return ((Integer)invokeOnObject(rsiId, "scrollRange", new String[] { "int" },
                                      new Object[] { Integer.valueOf(amountOrIndex) }, true)).intValue();
    }
    return ((Integer)invokeOnObject(rsiId, "scrollRangeTo", new String[] { "oracle.jbo.Row", "int" },
                                    new Object[] { rowRef(rsiId, rowHandle), Integer.valueOf(amountOrIndex) },
                                    true)).intValue();
  }

  void getRow(int rsiId, Key key)
  {
    invokeForRows(rsiId, "getRow", new String[] { "oracle.jbo.Key" }, new Object[] { key });
  }

  int getIterMode(int rsiId)
  {
    return ((Integer)invokeOnObject(rsiId, "getIterMode", NO_TYPES, NO_ARGS, false)).intValue();
  }

  void setIterMode(int rsiId, int mode)
  {
    invokeOnObject(rsiId, "setIterMode", new String[] { "int" }, new Object[] { Integer.valueOf(mode) }, false);
  }

  boolean isRowValidation(int rsiId)
  {
    return ((Boolean)invokeOnObject(rsiId, "isRowValidation", NO_TYPES, NO_ARGS, false)).booleanValue();
  }

  void setRowValidation(int rsiId, boolean flag)
  {
    invokeOnObject(rsiId, "setRowValidation", new String[] { "boolean" }, new Object[] { Boolean.valueOf(flag) }, false);
  }

  /**
   * Creates a row in an iterator of the middle tier; the row comes as a row entry of the client
   * iterator.
   */
  void createAndInitRow(int rsiId, AttributeList nvp)
  {
    invokeForRows(rsiId, "createAndInitRow", new String[] { "oracle.jbo.AttributeList" }, new Object[] { nvp });
  }

  /**
   * Removes a row of an iterator of the middle tier.
   * @param removeOper 0 from the table, 1 from the collection, 2 from the collection keeping it.
   */
  void removeRow(int rsiId, RowImpl row, int removeOper)
  {
    // Any value other than 1 or 2 removes the row as 0 does.
    String method = removeOper == 1 ? "removeFromCollection" : removeOper == 2 ? "removeAndRetain" : "remove";
    invokeOnRow(rsiId, row, method, NO_TYPES, NO_ARGS, true);
  }

  void validateRow(int rsiId, RowImpl row)
  {
    invokeOnRow(rsiId, row, "validate", NO_TYPES, NO_ARGS, true);
  }

  void refreshRow(int rsiId, RowImpl row, int refreshMode)
  {
    invokeOnRow(rsiId, row, "refresh", new String[] { "int" }, new Object[] { Integer.valueOf(refreshMode) }, true);
  }

  void lockRow(int rsiId, RowImpl row)
  {
    invokeOnRow(rsiId, row, "lock", NO_TYPES, NO_ARGS, true);
  }

  boolean isRowDead(int rsiId, RowImpl row)
  {
    return ((Boolean)invokeOnRow(rsiId, row, "isDead", NO_TYPES, NO_ARGS, false)).booleanValue();
  }

  void setAttributeValues(int rsiId, RowImpl row, List names, List values)
  {
    invokeOnRow(rsiId, row, "setAttributeValues", new String[] { "java.util.List", "java.util.List" },
                new Object[] { new ArrayList(names), new ArrayList(values) }, true);
  }

  void setNewRowState(int rsiId, RowImpl row, byte state, boolean sync)
  {
    // The sync argument decides whether the middle tier sends the iterator ranges back.
    invokeOnRow(rsiId, row, "setNewRowState", new String[] { "byte" }, new Object[] { Byte.valueOf(state) }, sync);
  }

  void setEffectiveDateMode(int rsiId, RowImpl row, int mode)
  {
    invokeOnRow(rsiId, row, "setEffectiveDateMode", new String[] { "int" }, new Object[] { Integer.valueOf(mode) }, false);
  }

  int getEffectiveDateMode(int rsiId, RowImpl row)
  {
    return ((Integer)invokeOnRow(rsiId, row, "getEffectiveDateMode", NO_TYPES, NO_ARGS, false)).intValue();
  }

  Node writeRowXML(int rsiId, RowImpl row, int depthCount, long options)
  {
    return (Node)invokeOnRow(rsiId, row, "writeXML", new String[] { "int", "long" },
                             new Object[] { Integer.valueOf(depthCount), Long.valueOf(options) }, false);
  }

  Node writeRowXMLWithMap(int rsiId, RowImpl row, long options, HashMap voAttrMap)
  {
    return (Node)invokeOnRow(rsiId, row, "writeXML", new String[] { "long", "java.util.HashMap" },
                             new Object[] { Long.valueOf(options), voAttrMap }, false);
  }

  void readRowXML(int rsiId, RowImpl row, Element elem, int depthCount)
  {
    invokeOnRow(rsiId, row, "readXML", new String[] { "org.w3c.dom.Element", "int" },
                new Object[] { elem, Integer.valueOf(depthCount) }, true);
  }

  /**
   * Returns the properties of the attributes of a row's view object, by attribute index, as the
   * middle tier's definitions hold them.
   */
  Hashtable[] fetchRowAttributeProperties(int rsiId, RowImpl row, String[] attrNames, LocaleContext ctx)
  {
    SvcMsgRequestParams req = new SvcMsgRequestParams(OPER_DESCRIBE, rsiId, "describe");
    req.setIntParams(new int[] { 1 });
    ResponseValues resp = sendRequest(req, true);
    return (Hashtable[])resp.getObjectValues()[0];
  }

  /**
   * Returns the properties of a view link of the middle tier.
   */
  Hashtable getVLProperties(int vlId)
  {
    return (Hashtable)invokeOnObject(vlId, "getProperties", NO_TYPES, NO_ARGS, false);
  }

  /**
   * Returns the detail row sets of the current row of an iterator of the middle tier.
   */
  Object[] getDetailRowSets(int rsiId)
  {
    return (Object[])invokeOnObject(rsiId, "getDetailRowSets", NO_TYPES, NO_ARGS, false);
  }

  RowSet createDetailRowSet(int rsiId, String rsName, String linkDefName)
  {
    return (RowSet)invokeOnObject(rsiId, "createDetailRowSet", new String[] { "java.lang.String", "java.lang.String" },
                                  new Object[] { rsName, linkDefName }, false);
  }

  /**
   * Records that client rows changed: the next message posts them.
   */
  void setHasPendingDataPosts(boolean flag)
  {
    getRootApplicationModuleImpl().mHasPendingDataPosts = flag;
  }

  /**
   * Returns the iterator that takes the rows the middle tier sends for another iterator: none,
   * each iterator takes its own.
   */
  RowSetIteratorImpl getTheOtherRowSetIteratorImpl()
  {
    return null;
  }

  /**
   * Makes the row of a key the current row of an iterator of the middle tier, scrolled to a range
   * index when that is not negative.
   */
  void findAndSetCurrentRowByKey(int rsiId, Key key, int rangeIndex)
  {
    SvcMsgRequestParams req = new SvcMsgRequestParams(OPER_SYNC_ITERATOR, rsiId, "syncIterator");
    // 22 is the key move of syncIterator. The key rides as the third object parameter, after the
    // filter values and iterator state, which are left null.
    req.setIntParams(new int[] { 22, rangeIndex });
    req.setObjectParams(new Object[] { null, null, key });
    sendRequest(req, true);
  }

  /**
   * Finds rows of an iterator of the middle tier by key; they come as row entries of the client
   * iterator, so none are returned here.
   */
  Row[] findByKey(int rsiId, Key key, int maxNumOfRows)
  {
    invokeForRows(rsiId, "findByKey", new String[] { "oracle.jbo.Key", "int" },
                  new Object[] { key, Integer.valueOf(maxNumOfRows) });
    // The found rows reach the client iterator through invokeForRows; callers get only this empty
    // array here.
    return new Row[0];
  }

  Row[] findByEntity(int rsiId, int eRowHandle, int maxNumOfRows)
  {
    invokeForRows(rsiId, "findByEntity", new String[] { "int", "int" },
                  new Object[] { Integer.valueOf(eRowHandle), Integer.valueOf(maxNumOfRows) });
    return new Row[0];
  }

  RowSet findByAltKey(int rsiId, String keyName, Key key, int maxNumOfRows, boolean skipWhere)
  {
    return (RowSet)invokeOnObject(rsiId, "findByAltKey", new String[] { "java.lang.String", "oracle.jbo.Key", "int", "boolean" },
                                  new Object[] { keyName, key, Integer.valueOf(maxNumOfRows), Boolean.valueOf(skipWhere) },
                                  false);
  }

  RowSet findByViewCriteria(int voId, int rsiId, ViewCriteria criteria, int maxNumOfRows, int queryMode)
  {
    return (RowSet)invokeOnObject(rsiId, "findByViewCriteria", new String[] { "oracle.jbo.ViewCriteria", "int", "int" },
                                  new Object[] { criteria, Integer.valueOf(maxNumOfRows), Integer.valueOf(queryMode) },
                                  false);
  }

  /**
   * Forgets a client object the garbage collector reclaimed.
   */
  void objectFinalized(int id)
  {
    HashMap objs = getRootApplicationModuleImpl().mObjects;
    // The registry is locked only here. An entry is removed only when it is an iterator whose
    // rowSet is already null.
    synchronized (objs)
    {
      Object obj = objs.get(Integer.valueOf(id));
      if (obj instanceof RowSetIteratorImpl && ((RowSetIteratorImpl)obj).rowSet == null)
      {
        objs.remove(Integer.valueOf(id));
      }
    }
  }

  /**
   * Returns the client object of an id (see {@link #findRegisteredObject}).
   */
  Object getObject(int id)
  {
    return findRegisteredObject(id);
  }

  /**
   * Returns a working-set object as it is: the module is never bound to a working set.
   */
  Object unMarshalWSObject(Object obj)
  {
    return obj;
  }

  /**
   * Lets an exception the middle tier reported refer to the client's objects (its texts are
   * already resolved): a failed post of an entity row gets the row, by its handle in the
   * transaction's post list, as a {@link TransPostEntityRow}.
   */
  void adjustJboException(JboException ex)
  {
    // Only DML exceptions that carry a post-list handle but no row get a row; all others are
    // thrown as reported.
    if (ex instanceof DMLException && ((DMLException)ex).getEntityRow() == null
        && ((DMLException)ex).getEntityRowHandle() >= 0)
    {
      DMLException dml = (DMLException)ex;
      dml.setEntityRow(new TransPostEntityRow(getRootApplicationModuleImpl(), dml.getEntityRowHandle()));
    }
  }

  /**
   * Returns the requests waiting to be sent (the row changes first) in their stream form.
   */
  byte[] getPiggyback()
  {
    ApplicationModuleImpl root = getRootApplicationModuleImpl();
    root.addDataPosts();
    if (root.mPendingRequests.isEmpty())
    {
      // With nothing waiting, the stream is a single byte. processPiggyback ignores streams
      // shorter than 4 bytes, so this one changes nothing when passed back.
      return new byte[] { 0 };
    }
    // The stream is built from a copy of the queue, and the queue is cleared only once building
    // has succeeded.
    byte[] pb = new PiggybackOutput(new ArrayList(root.mPendingRequests), getSession().getLocale(), this).getPiggybackStream();
    root.mPendingRequests.clear();
    return pb;
  }

  /**
   * Returns a message of the requests waiting to be sent (the row changes first), which are
   * then no longer waiting.
   */
  ServiceMessage getServiceMessage()
  {
    ApplicationModuleImpl root = getRootApplicationModuleImpl();
    root.addDataPosts();
    // Unlike sendRequest, this returns a message even when it holds no requests.
    JboServiceMessage msg = new JboServiceMessage(null, root.mSyncMode);
    for (int j = 0; j < root.mPendingRequests.size(); j++)
    {
      msg.addRequest((SvcMsgRequest)root.mPendingRequests.get(j));
    }
    root.mPendingRequests.clear();
    return msg;
  }

  /**
   * Applies the responses of a piggyback stream (events of iterators, exceptions).
   */
  void processPiggyback(byte[] pb)
  {
    if (pb == null || pb.length < 4)
    {
      return;
    }
    JboServiceMessage msg = new JboServiceMessage();
    Object[] entries = new PiggybackInput(pb).getPiggybackEntries();
    for (int j = 0; j < entries.length; j++)
    {
      msg.addResponse((java.io.Serializable)entries[j]);
    }
    processResponses(msg, -1);
  }

  /**
   * Applies a message of the middle tier: its object descriptions and responses.
   * @return the value responses of the message.
   */
  ArrayList processServiceMessage(ServiceMessage svcMsg, boolean unused)
  {
    JboServiceMessage msg = (JboServiceMessage)svcMsg;
    processRefs(msg.getRefs());
    // This throws on the message's exceptions before any values are collected.
    processResponses(msg, -1);
    ArrayList values = new ArrayList();
    List responses = msg.getResponses();
    for (int j = 0; j < responses.size(); j++)
    {
      // Events are left out, since processResponses has already applied them.
      if (responses.get(j) instanceof ResponseValues && !(responses.get(j) instanceof SvcMsgResponseEvent))
      {
        values.add(responses.get(j));
      }
    }
    return values;
  }

  private static SvcMsgRequestParams rowRef(int rsiId, int handle)
  {
    SvcMsgRequestParams ref = new SvcMsgRequestParams(233, rsiId, null);
    ref.setIntParams(new int[] { handle });
    return ref;
  }

  // ------------------------------------------------------------ ObjectMarshaller

  /**
   * Gives a client object as the reference the middle tier resolves to its own object: a row by
   * its iterator and handle, an iterator, row set or view object by its id; any other value as it
   * is.
   */
  public Object marshal(Object obj)
  {
    if (obj instanceof RowImpl)
    {
      RowImpl row = (RowImpl)obj;
      return rowRef(row.getRSIId(), row.getHandleAsInt());
    }
    if (obj instanceof RowSetIteratorImpl)
    {
      return new SvcMsgRequestParams(227, ((RowSetIteratorImpl)obj).getRemoteId(), null);
    }
    // ViewUsageImpl must be tested before RowSetImpl. A view object also serves as its own default
    // row set (see processRefs), so the RowSetImpl branch would catch it and send it with the row
    // set reference kind.
    if (obj instanceof ViewUsageImpl)
    {
      return new SvcMsgRequestParams(229, ((ViewUsageImpl)obj).getRemoteId(), null);
    }
    if (obj instanceof RowSetImpl)
    {
      return new SvcMsgRequestParams(228, ((RowSetImpl)obj).getRemoteId(), null);
    }
    return obj;
  }

  /**
   * Resolves what the middle tier sent for one of its objects to the client object: a reference
   * to the object of its id (the exposed form of an iterator), a row to the client row of its
   * iterator and handle, an array element by element; any other value as it is.
   */
  public Object unMarshal(Object obj)
  {
    if (obj instanceof ResponseRef)
    {
      int id = ((ResponseRef)obj).getRefId();
      // A negative id resolves to null, and this module's own id resolves to the root module.
      Object known = id < 0 ? null : id == mRemoteId ? getRootApplicationModuleImpl() : findRegisteredObject(id);
      // Iterators are handed out in their exposed form, not as RowSetIteratorImpl.
      return known instanceof RowSetIteratorImpl ? ((RowSetIteratorImpl)known).getRowSetIterator() : known;
    }
    if (obj instanceof ResponseValues && ((ResponseValues)obj).getOperation() == 4329)
    {
      int[] ints = ((ResponseValues)obj).getIntValues();
      Object rsi = findRegisteredObject(ints[0]);
      // The row is looked up by its handle among its iterator's rows; an unknown iterator or
      // handle gives null.
      return rsi instanceof RowSetIteratorImpl ? ((RowSetIteratorImpl)rsi).getRowHandles().get(Integer.valueOf(ints[1])) : null;
    }
    if (obj instanceof ResponseValues && ((ResponseValues)obj).getOperation() == 4322)
    {
      return null;
    }
    // String arrays pass through as they are, so callers can cast them to String[]. Any other
    // array is rebuilt as a plain Object[] and loses its component type.
    if (obj instanceof Object[] && !(obj instanceof String[]))
    {
      Object[] arr = (Object[])obj;
      Object[] ret = new Object[arr.length];
      for (int j = 0; j < arr.length; j++)
      {
        ret[j] = unMarshal(arr[j]);
      }
      return ret;
    }
    return obj;
  }

  public void resetMarshaller()
  {
    // This forgets every client object of the module tree, not only this module's.
    getRootApplicationModuleImpl().mObjects.clear();
  }

  public void finishedPiggybacking()
  {
  }

  public boolean isCustomMarshalled(Object obj)
  {
    return obj instanceof ClientComponentObject || obj instanceof RowImpl;
  }

  public String getMarshalledTypeName(Object obj)
  {
    return obj == null ? null : obj.getClass().getName();
  }

  /**
   * The client collects no data for the middle tier: none.
   */
  public DataCollector findOrCreateDataCollector(Object obj)
  {
    return null;
  }

  public boolean isInWorkingSet()
  {
    return false;
  }

  // ------------------------------------------------------------ ApplicationModule

  public ViewObject createViewObject(String voName, String voDefName)
  {
    throw unsupported("createViewObject");
  }

  /**
   * Returns the client copy of a view object of the middle-tier module, with its default row set
   * and the rows of its default iterator.
   * @throws JboException when the module has none of the name.
   */
  public ViewObject findViewObject(String voName)
  {
    // Kind 0 asks for a view object; findViewLink passes 1 for a view link.
    return (ViewObject)findObject(0, voName);
  }

  public ComponentObject createComponentObject(String name, String defName)
  {
    throw unsupported("createComponentObject");
  }

  /**
   * Returns the client copy of a view link of the middle-tier module, with its source and
   * destination view objects.
   * @throws JboException when the module has none of the name.
   */
  public ViewLink findViewLink(String vlName)
  {
    return (ViewLink)findObject(1, vlName);
  }

  private Object findObject(int kind, String name)
  {
    SvcMsgRequestParams req = new SvcMsgRequestParams(OPER_FIND_OBJECT, mRemoteId, name);
    req.setIntParams(new int[] { kind });
    req.setObjectParams(new Object[] { name });
    ResponseValues resp = sendRequest(req, true);
    return resp == null ? null : unMarshal(resp.getObjectValues()[0]);
  }

  /**
   * The client tier makes no view objects or component objects of its own: the calls that would
   * are refused.
   */
  private JboException unsupported(String method)
  {
    return new JboException(CSMessageBundle.class, "29128", new Object[] { method, getClass().getName() });
  }

  public String[] getViewObjectNames(boolean recurse, boolean inclInternal)
  {
    return (String[])riInvokeExportedMethod("getViewObjectNames", new String[] { "boolean", "boolean" },
                                            new Object[] { Boolean.valueOf(recurse), Boolean.valueOf(inclInternal) });
  }

  public String[] getViewLinkNames(boolean recurse, boolean inclInternal)
  {
    return (String[])riInvokeExportedMethod("getViewLinkNames", new String[] { "boolean", "boolean" },
                                            new Object[] { Boolean.valueOf(recurse), Boolean.valueOf(inclInternal) });
  }

  public String[] getApplicationModuleNames(boolean recurse, boolean inclInternal)
  {
    return (String[])riInvokeExportedMethod("getApplicationModuleNames", new String[] { "boolean", "boolean" },
                                            new Object[] { Boolean.valueOf(recurse), Boolean.valueOf(inclInternal) });
  }

  public boolean isRoot()
  {
    return mParent == null;
  }

  public Transaction getTransaction()
  {
    // Every module of the tree shares the root's transaction.
    return getRootApplicationModuleImpl();
  }

  public Session getSession()
  {
    ApplicationModuleImpl root = getRootApplicationModuleImpl();
    // A session opened lazily has an empty environment.
    if (root.mSession == null)
    {
      root.mSession = new ClientSession(null);
    }
    return root.mSession;
  }

  public int getSyncMode()
  {
    return getRootApplicationModuleImpl().mSyncMode;
  }

  /**
   * Sets the sync mode: {@link #SYNC_IMMEDIATE} or {@link #SYNC_BATCH}. Leaving batch mode sends
   * the waiting requests.
   */
  public void setSyncMode(int syncMode)
  {
    ApplicationModuleImpl root = getRootApplicationModuleImpl();
    // The waiting requests are sent while the old mode still stands; if that sync throws, the
    // module stays in batch mode.
    if (root.mSyncMode == SYNC_BATCH && syncMode != SYNC_BATCH)
    {
      root.sync();
    }
    root.mSyncMode = syncMode;
  }

  /**
   * Sends the requests waiting in batch mode.
   */
  public void sync()
  {
    // Passing no request sends the queue and the pending row changes on their own.
    sendRequest(null, true);
  }

  /**
   * Removes the module: a root module removes its middle-tier module; the module cannot be used
   * afterwards.
   */
  public void remove()
  {
    if (mRemoved)
    {
      return;
    }
    if (mParent == null && mRemoteAdapter != null)
    {
      try
      {
        // mRemoved is set only after this sync, because sendRequest rejects a removed module. The
        // finally block removes the middle-tier module and clears the registry even when sync
        // throws, and that exception still propagates.
        sync();
      }
      finally
      {
        mRemoteAdapter.remove();
        mRemoved = true;
        mObjects.clear();
      }
    }
    else
    {
      // A nested module, or a root with no adapter, only marks itself removed. Nothing goes to the
      // middle tier and the root's registry is left as it is.
      mRemoved = true;
    }
  }

  /**
   * Whether the module was removed.
   */
  public boolean isRemoved()
  {
    return mRemoved;
  }

  // ------------------------------------------------------------ ComponentObject

  public String getName()
  {
    return mName;
  }

  public String getFullName()
  {
    return mFullName;
  }

  public String getDefName()
  {
    return mDefName;
  }

  public String getDefFullName()
  {
    return mDefFullName;
  }

  public int getRemoteId()
  {
    return mRemoteId;
  }

  public byte getROTEntryType()
  {
    return 0;
  }

  // ------------------------------------------------------------ variables

  public boolean hasVariables()
  {
    return mVariableManager != null && mVariableManager.getVariables().length > 0;
  }

  public VariableValueManager getVariableManager()
  {
    return mVariableManager;
  }

  public VariableValueManager ensureVariableManager()
  {
    if (mVariableManager == null)
    {
      // Each module, nested or root, keeps its own variable manager.
      mVariableManager = new VariableValueManagerImpl(this, null);
    }
    return mVariableManager;
  }

  // ------------------------------------------------------------ Transaction

  /**
   * Commits the middle tier's transaction, after sending the waiting requests.
   */
  public void commit()
  {
    // needResult is true, so the requests and row changes waiting so far go in the same message,
    // ahead of the commit.
    sendRequest(new SvcMsgRequestParams(OPER_COMMIT, mRemoteId, "commit"), true);
    // The sequence is counted only after the request returns normally; a commit that throws leaves
    // it as it was.
    getRootApplicationModuleImpl().mCommitSeq++;
  }

  /**
   * Rolls back the middle tier's transaction, after sending the waiting requests.
   */
  public void rollback()
  {
    sendRequest(new SvcMsgRequestParams(OPER_ROLLBACK, mRemoteId, "rollback"), true);
    getRootApplicationModuleImpl().mCommitSeq++;
  }

  public boolean isBundledExceptionMode()
  {
    return getRootApplicationModuleImpl().mBundledExceptionMode;
  }

  public void setBundledExceptionMode(boolean flag)
  {
    getRootApplicationModuleImpl().mBundledExceptionMode = flag;
  }

  /**
   * The middle tier connects its module itself, from the configuration it was made with (its
   * module has no such method to call), so nothing is sent.
   */
  public void connectToDataSource(Hashtable env, String dataSourceName, boolean usePooling)
  {
  }

  /**
   * The middle tier disconnects its module itself when the module is removed (its module has
   * no such method to call), so nothing is sent.
   */
  public void disconnect()
  {
  }

  public String toString()
  {
    return getClass().getName() + "[" + mFullName + "]";
  }

  /**
   * The client's session: the settings it was opened with and its locale.
   */
  private static final class ClientSession implements Session
  {
    private final Hashtable mEnv;
    private final Hashtable mUserData = new Hashtable();

    ClientSession(Hashtable env)
    {
      // The given table is kept, not copied, so later changes made by the caller show through
      // getEnvironment.
      mEnv = env == null ? new Hashtable() : env;
    }

    public Hashtable getUserData()
    {
      return mUserData;
    }

    public Hashtable getEnvironment()
    {
      return mEnv;
    }

    public Locale getLocale()
    {
      // This is the JVM's default locale, read at each call.
      return Locale.getDefault();
    }

    public LocaleContext getLocaleContext()
    {
      return new DefLocaleContext(getLocale());
    }
  }
}
