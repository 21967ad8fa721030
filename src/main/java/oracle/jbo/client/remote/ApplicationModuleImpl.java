package oracle.jbo.client.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import oracle.jbo.ApplicationModule;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.Category;
import oracle.jbo.ComponentObject;
import oracle.jbo.InvalidObjAccessException;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.Session;
import oracle.jbo.Transaction;
import oracle.jbo.Variable;
import oracle.jbo.VariableManagerOwnerBase;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.client.remote.ejb.EJBApplicationModuleImpl;
import oracle.jbo.common.CategoryImpl;
import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.common.JboServiceMessage;
import oracle.jbo.common.ObjectMarshaller;
import oracle.jbo.common.SvcMsgRequest;
import oracle.jbo.common.SvcMsgRequestParams;
import oracle.jbo.common.SvcMsgResponseException;
import oracle.jbo.common.VariableValueManagerImpl;

import oracle.svcmsg.ResponseValues;

/**
 * The client tier's view of an application module that lives in the middle tier. Each call is
 * sent to the middle tier as a request of a service message, through the remote adapter of the
 * root module (an {@link EJBApplicationModuleImpl} for a module deployed as a session bean), and
 * answered from the responses. In batch sync mode the requests without a result wait in the
 * module until {@link #sync} sends them together.
 */
public class ApplicationModuleImpl implements ApplicationModule, Transaction, ClientComponentObject,
                                              VariableManagerOwnerBase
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
    mSession = new ClientSession(env);
  }

  /**
   * Returns the marshaller of the objects the messages carry: none yet in this tier, so the
   * objects travel by Java serialization.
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
    ApplicationModuleImpl root = getRootApplicationModuleImpl();
    if (!needResult && root.mSyncMode == SYNC_BATCH)
    {
      root.mPendingRequests.add(req);
      return null;
    }
    JboServiceMessage msg = new JboServiceMessage(null, root.mSyncMode);
    for (int j = 0; j < root.mPendingRequests.size(); j++)
    {
      msg.addRequest((SvcMsgRequest)root.mPendingRequests.get(j));
    }
    root.mPendingRequests.clear();
    if (req != null)
    {
      msg.addRequest(req);
    }
    if (msg.getRequests().isEmpty())
    {
      return null;
    }
    msg.marshal(null, this, getObjectMarshaller());
    JboServiceMessage out = (JboServiceMessage)root.mRemoteAdapter.doMessage(msg);
    out.unmarshal(getObjectMarshaller());
    return processResponses(out, req == null ? -1 : req.getOperation());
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
      else if (resp instanceof ResponseValues && ((ResponseValues)resp).getOperation() == oper && retVal == null)
      {
        retVal = (ResponseValues)resp;
      }
    }
    if (exceptions != null)
    {
      processExceptions(exceptions);
    }
    return retVal;
  }

  /**
   * Reports the exceptions of a message: the single one as it is, several bundled in one.
   */
  public void processExceptions(List exceptions)
  {
    JboException first = toJboException(exceptions.get(0));
    if (exceptions.size() > 1)
    {
      Throwable[] details = new Throwable[exceptions.size()];
      for (int j = 0; j < details.length; j++)
      {
        details[j] = toJboException(exceptions.get(j));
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
    sendRequest(null, true);
    SvcMsgRequestParams target = mParent == null ? null : new SvcMsgRequestParams(OPER_GET_AM_INFO, mRemoteId, mFullName);
    return root.mRemoteAdapter.invokeRemoteMethod(target, methodName, argTypes, args);
  }

  // ------------------------------------------------------------ objects of this tier

  /**
   * Records the client object that stands for the middle-tier object of an id.
   */
  public void registerObject(int id, Object obj)
  {
    getRootApplicationModuleImpl().mObjects.put(Integer.valueOf(id), obj);
  }

  /**
   * Forgets the client object of an id, if it is the one recorded.
   */
  public void unregisterObject(int id, Object obj)
  {
    HashMap objs = getRootApplicationModuleImpl().mObjects;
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

  // ------------------------------------------------------------ ApplicationModule

  public ViewObject createViewObject(String voName, String voDefName)
  {
    throw unsupported("createViewObject");
  }

  public ViewObject findViewObject(String voName)
  {
    throw unsupported("findViewObject");
  }

  public ComponentObject createComponentObject(String name, String defName)
  {
    throw unsupported("createComponentObject");
  }

  public ViewLink findViewLink(String vlName)
  {
    throw unsupported("findViewLink");
  }

  /**
   * The client tier has no views, rows or view links of its own yet: the calls that return them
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
    return getRootApplicationModuleImpl();
  }

  public Session getSession()
  {
    ApplicationModuleImpl root = getRootApplicationModuleImpl();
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
    sendRequest(new SvcMsgRequestParams(OPER_COMMIT, mRemoteId, "commit"), true);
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
   * The middle tier connects its module itself, from the configuration it was made with.
   */
  public void connectToDataSource(Hashtable env, String dataSourceName, boolean usePooling)
  {
    riInvokeExportedMethod("connectToDataSource", new String[] { "java.util.Hashtable", "java.lang.String", "boolean" },
                           new Object[] { env, dataSourceName, Boolean.valueOf(usePooling) });
  }

  public void disconnect()
  {
    riInvokeExportedMethod("disconnect", new String[0], new Object[0]);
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
      return Locale.getDefault();
    }

    public LocaleContext getLocaleContext()
    {
      return new DefLocaleContext(getLocale());
    }
  }
}
