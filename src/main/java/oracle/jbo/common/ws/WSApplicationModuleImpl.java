package oracle.jbo.common.ws;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.jbo.ApplicationModule;
import oracle.jbo.ViewObject;
import oracle.jbo.common.ObjectMarshaller;

import oracle.svcmsg.ResponseRef;

/**
 * The working set of an application module: stand-ins of its view objects,
 * their row sets and row set iterators, which record on the client side what
 * the client does with them, travel to the server with a message, and are
 * there bound to the objects of the application module and do again what was
 * recorded. The responses they give (rows, markers, exceptions) are collected
 * here for the message answering.
 * <p>
 * A working set made with the public constructor is on the client side; one
 * read from a message is on the server side.
 */
public class WSApplicationModuleImpl extends WSObject implements ApplicationModule
{
  /**
   * Fixed because the working set is serialized into messages; client and server must agree on the
   * class.
   */
  private static final long serialVersionUID = 2877404563981407532L;

  private String mName;
  private int mNextId = 0;
  private HashMap mObjects = new HashMap();
  private ArrayList mViewObjects = new ArrayList(4);
  private int mBatchCommMode;
  private boolean mSyncIteratorState;

  /**
   * Transient state is not sent. readObject remakes mImplToWS and mResponses; the module,
   * marshaller and response name stay null on the server until apply sets them.
   */
  private transient boolean mIsClient;
  private transient ApplicationModule mAM;
  private transient Map mImplToWS = new IdentityHashMap();
  private transient ObjectMarshaller mMarshaller;
  private transient String mResponseName;
  private transient ArrayList mResponses = new ArrayList();
  private transient boolean mDataModelRefresh;
  private transient boolean mSyncNeeded;

  /**
   * Makes a working set on the client side.
   * @param name the name of the application module.
   */
  public WSApplicationModuleImpl(String name)
  {
    mName = name;
    mIsClient = true;
  }

  public String getName()
  {
    return mName;
  }

  /**
   * The working set has no parent.
   */
  public WSObject getParent()
  {
    return null;
  }

  /**
   * Whether this working set is on the client side.
   */
  public boolean isClient()
  {
    return mIsClient;
  }

  /**
   * Whether the working set is bound to an application module.
   */
  public boolean isOnLine()
  {
    return mAM != null;
  }

  /**
   * Returns the object the stand-ins synchronize on: the bound application
   * module, or this working set.
   */
  public Object getSyncLock()
  {
    // The lock changes from this working set to the module once a module is bound.
    return (mAM != null) ? mAM : this;
  }

  public Object getImplObject()
  {
    return mAM;
  }

  public void setImplObject(Object implObject)
  {
    mAM = (ApplicationModule)implObject;
  }

  public void markForError(Exception ex, boolean hasImplObject)
  {
    // Marks the working set in error only when it has no implementation object; otherwise its
    // state is left unchanged.
    if (!hasImplObject)
    {
      mObjStat = CHANGE_OBJ_IN_ERROR;
    }
  }

  /**
   * Gives a stand-in of this working set its id.
   */
  int registerObject(Object o)
  {
    int id = mNextId++;
    mObjects.put(Integer.valueOf(id), o);
    return id;
  }

  /**
   * Returns the stand-ins of this working set by id.
   */
  public HashMap getObjects()
  {
    return mObjects;
  }

  /**
   * Maps an implementation object to its stand-in. A view object is also its
   * default row set and that row set's default iterator; the outermost
   * stand-in, bound first, keeps it.
   */
  void registerImplToWSObject(Object impl, WSObject wsObj)
  {
    if (!mImplToWS.containsKey(impl))
    {
      mImplToWS.put(impl, wsObj);
    }
  }

  /**
   * Returns the stand-in bound to an implementation object, or null.
   */
  public WSObject getWSObjectFromImpl(Object impl)
  {
    return (WSObject)mImplToWS.get(impl);
  }

  /**
   * Returns the row set iterator stand-ins of this working set.
   */
  ArrayList getAllRowSetIterators()
  {
    ArrayList rsis = new ArrayList();
    for (Iterator it = mObjects.values().iterator(); it.hasNext(); )
    {
      Object o = it.next();
      if (o instanceof WSRowSetIteratorImpl)
      {
        rsis.add(o);
      }
    }
    return rsis;
  }

  /**
   * Returns the marshaller of the message being answered.
   */
  public ObjectMarshaller getObjectMarshaller()
  {
    return mMarshaller;
  }

  /**
   * Returns the message form of an implementation object.
   */
  Object marshal(Object impl)
  {
    // Only valid after apply has set the marshaller.
    return mMarshaller.marshal(impl);
  }

  /**
   * Returns the id the marshaller gives an implementation object, or -1.
   */
  int getRemoteObjectId(Object impl)
  {
    Object ref = marshal(impl);
    // Returns -1 when the marshaller's answer is not a ResponseRef.
    return (ref instanceof ResponseRef) ? ((ResponseRef)ref).getRefId() : -1;
  }

  /**
   * Returns the name of the request being answered.
   */
  public String getResponseName()
  {
    return mResponseName;
  }

  /**
   * Adds a response to those answering the message.
   */
  void addResponse(Serializable response)
  {
    mResponses.add(response);
  }

  /**
   * Returns the responses given so far.
   */
  public List getResponses()
  {
    return mResponses;
  }

  /**
   * Marks the responses added from now on as part of a data model refresh
   * (between its start and end markers), or ends that.
   */
  void setDataModelRefresh(boolean dataModelRefresh)
  {
    mDataModelRefresh = dataModelRefresh;
  }

  /**
   * Whether a data model refresh is being answered.
   */
  public boolean isDataModelRefresh()
  {
    return mDataModelRefresh;
  }

  /**
   * Returns the flags of the calls the stand-ins may pass on to the bound
   * objects while the working set is on line (0x40: the master iterator of a
   * row set).
   */
  public int getBatchCommMode()
  {
    return mBatchCommMode;
  }

  public void setBatchCommMode(int batchCommMode)
  {
    mBatchCommMode = batchCommMode;
  }

  /**
   * Whether the iterators are brought to the navigation state their client
   * side recorded.
   */
  public boolean isSyncIteratorState()
  {
    return mSyncIteratorState;
  }

  public void setSyncIteratorState(boolean syncIteratorState)
  {
    mSyncIteratorState = syncIteratorState;
  }

  /**
   * Records that the client must synchronize with the server after the
   * message.
   */
  void setIsSyncNeeded(boolean syncNeeded)
  {
    mSyncNeeded = syncNeeded;
  }

  public boolean isSyncNeeded()
  {
    return mSyncNeeded;
  }

  /**
   * Returns the view object stand-in of a name; on the client side one is
   * made for a view object of the server not known yet.
   */
  public ViewObject findViewObject(String name)
  {
    // A linear search; names must match exactly.
    for (int i = 0; i < mViewObjects.size(); i++)
    {
      WSViewObjectImpl vo = (WSViewObjectImpl)mViewObjects.get(i);
      if (vo.getName().equals(name))
      {
        return vo;
      }
    }
    if (!mIsClient)
    {
      return applicationModule("findViewObject").findViewObject(name);
    }
    WSViewObjectImpl vo = new WSViewObjectImpl(name, null, false, this);
    mViewObjects.add(vo);
    return vo;
  }

  /**
   * Makes a view object stand-in, to be created on the server from its
   * definition.
   */
  public ViewObject createViewObject(String name, String defName)
  {
    if (!mIsClient)
    {
      return applicationModule("createViewObject").createViewObject(name, defName);
    }
    WSViewObjectImpl vo = new WSViewObjectImpl(name, defName, true, this);
    mViewObjects.add(vo);
    return vo;
  }

  /**
   * A working set stands for a root application module.
   */
  public boolean isRoot()
  {
    // An unbound working set counts as root.
    return (mAM == null) || mAM.isRoot();
  }

  public String getDefName()
  {
    return applicationModule("getDefName").getDefName();
  }

  // ---- the client side

  /**
   * Prepares the stand-ins to be sent: they take over the variable
   * operations of the objects they stand for.
   */
  public void beforeSend(List reqs)
  {
    for (int i = 0; i < mViewObjects.size(); i++)
    {
      ((WSViewObjectImpl)mViewObjects.get(i)).beforeSend(reqs);
    }
  }

  /**
   * Clears what was recorded once the working set was sent.
   */
  public void afterSend()
  {
    for (int i = 0; i < mViewObjects.size(); i++)
    {
      ((WSViewObjectImpl)mViewObjects.get(i)).afterSend();
    }
  }

  // ---- the server side

  /**
   * Does what the working set recorded on an application module and returns
   * the responses for the client: the view objects, row sets and iterators
   * are bound, their queries and navigation done, and their rows marshalled.
   * @param am the application module.
   * @param marshaller the marshaller of the message answered.
   * @param responseName the name of the request answered.
   */
  public List apply(ApplicationModule am, ObjectMarshaller marshaller, String responseName)
  {
    setImplObject(am);
    mMarshaller = marshaller;
    mResponseName = responseName;
    // The responses start afresh for each message answered.
    mResponses = new ArrayList();
    // Each phase runs over all view objects before the next phase starts. Merging the loops would
    // let one view object go on to a later step while another has not yet done an earlier one.
    for (int i = 0; i < mViewObjects.size(); i++)
    {
      ((WSViewObjectImpl)mViewObjects.get(i)).doInit();
    }
    for (int i = 0; i < mViewObjects.size(); i++)
    {
      ((WSViewObjectImpl)mViewObjects.get(i)).doInit2();
    }
    for (int i = 0; i < mViewObjects.size(); i++)
    {
      ((WSViewObjectImpl)mViewObjects.get(i)).doWork();
    }
    for (int i = 0; i < mViewObjects.size(); i++)
    {
      ((WSViewObjectImpl)mViewObjects.get(i)).doWorkPart2();
    }
    for (int i = 0; i < mViewObjects.size(); i++)
    {
      ((WSViewObjectImpl)mViewObjects.get(i)).doFinish(true);
    }
    return mResponses;
  }

  /**
   * A working set read from a message is on the server side; its stand-ins
   * are linked again to their parents.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    // A working set read from a stream is always on the server side.
    mIsClient = false;
    // Field initializers do not run on deserialization, so these transient fields would be null
    // and are made anew here.
    mImplToWS = new IdentityHashMap();
    mResponses = new ArrayList();
    for (int i = 0; i < mViewObjects.size(); i++)
    {
      ((WSViewObjectImpl)mViewObjects.get(i)).resolveAfterLoad(this);
    }
  }

  protected Object internalGet(String key)
  {
    return get(key);
  }

  /**
   * Returns the bound application module for an operation; throws when none
   * is bound.
   */
  ApplicationModule applicationModule(String oper)
  {
    // Only setImplObject, called by apply, binds a module, so on the client side this always
    // fails.
    if (mAM == null)
    {
      invalidOperation(oper);
    }
    return mAM;
  }

  // ---- application module calls, through the bound application module

public oracle.jbo.ComponentObject createComponentObject(String name, String defName)
  {
    return applicationModule("createComponentObject").createComponentObject(name, defName);
  }

  public oracle.jbo.ViewLink findViewLink(String vlName)
  {
    return applicationModule("findViewLink").findViewLink(vlName);
  }

  public String[] getApplicationModuleNames(boolean recurse, boolean inclInternal)
  {
    return applicationModule("getApplicationModuleNames").getApplicationModuleNames(recurse, inclInternal);
  }

  public String getDefFullName()
  {
    return applicationModule("getDefFullName").getDefFullName();
  }

  public oracle.jbo.Session getSession()
  {
    return applicationModule("getSession").getSession();
  }

  public int getSyncMode()
  {
    return applicationModule("getSyncMode").getSyncMode();
  }

  public oracle.jbo.Transaction getTransaction()
  {
    return applicationModule("getTransaction").getTransaction();
  }

  public String[] getViewLinkNames(boolean recurse, boolean inclInternal)
  {
    return applicationModule("getViewLinkNames").getViewLinkNames(recurse, inclInternal);
  }

  public String[] getViewObjectNames(boolean recurse, boolean inclInternal)
  {
    return applicationModule("getViewObjectNames").getViewObjectNames(recurse, inclInternal);
  }

  public void remove()
  {
    applicationModule("remove").remove();
  }

  public void sync()
  {
    applicationModule("sync").sync();
  }
}
