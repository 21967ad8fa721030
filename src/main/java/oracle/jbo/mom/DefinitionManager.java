package oracle.jbo.mom;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.jbo.NoDefException;
import oracle.jbo.NoXMLFileException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.mom.xml.DefDocument;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefXMLParser;
import oracle.mds.core.MDSSession;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.DTD;

/**
 * Holds the definitions of an application: one {@link DefinitionContext} per scope (the base
 * definitions, personalizations, user and session definitions), each guarded by its own lock and
 * cached under the manager's cache policy; reads missing definitions through its parser (XML files
 * or the metadata store); and keeps the stack of merge contexts a three-way merge of documents
 * loads its three versions in.
 */
public class DefinitionManager
{
  /** Scope of the base definitions. */
  public static final String SCOPE_BASE = "";
  /** Scope of personalization definitions. */
  public static final String SCOPE_PERS = "__persdef";
  /** Scope of user definitions. */
  public static final String SCOPE_USER = "__userdef";
  /** Scope of session definitions. */
  public static final String SCOPE_SESSION = "__sessiondef";

  /** Package prefix of personalization documents. */
  public static final String PERS_DEF_PREFIX = "persdef.";
  /** Package prefix of user definition documents. */
  public static final String USER_DEF_PREFIX = "persdef.user.";
  /** Package prefix of site definition documents. */
  public static final String SITE_DEF_PREFIX = "sitedef.";

  /**
   * Each manager is added by its constructor, and nothing in this class removes one. The first
   * manager made stays at index 0.
   */
  private static final List<DefinitionManager> sDefMgrs = new CopyOnWriteArrayList<DefinitionManager>();
  /**
   * Static and volatile: one switch for all managers, seen by every thread without locking.
   */
  private static volatile boolean sDefObjEventEnabled = false;

  /**
   * One lock per scope string, made on first use and never removed.
   */
  private final Map<String, OpenReentrantLock> mLocks = new ConcurrentHashMap<String, OpenReentrantLock>();
  private final Map<String, DefinitionContext> mContexts = new ConcurrentHashMap<String, DefinitionContext>();
  /**
   * Keyed by the root element tag of a document.
   */
  private final Map<String, Class> mDefClasses = new ConcurrentHashMap<String, Class>();
  /**
   * For each definition class, the personalization document names, each recorded once.
   */
  private final Map<Class, List<String>> mPersDefNames = new ConcurrentHashMap<Class, List<String>>();
  private final Map<String, ExtendedDefStruct> mExtendedDefs =
    new ConcurrentHashMap<String, ExtendedDefStruct>();
  /**
   * Held per thread: each thread has its own merge and stack, and entries pushed on one thread are
   * not seen by another.
   */
  private final ThreadLocal<MergeContext> mMergeContext = new ThreadLocal<MergeContext>();
  private final List<DefaultDefObjectListener> mDefObjListeners =
    new CopyOnWriteArrayList<DefaultDefObjectListener>();

  /**
   * Volatile, so a parser built on one thread is seen by the others. setUsesMDS clears it so the
   * next getParser builds the matching kind.
   */
  private volatile MOMParser mParser;
  /**
   * Read only when a context is made, so contexts made earlier keep the listener they were given.
   */
  private DefinitionMgrListener mListener;
  private boolean mUsesMDS;
  private String mBaseDir;
  private ClassLoader mClassLoader;
  private DTD mJboDTD;
  /**
   * Set before the first read attempt, so a DTD that is missing or fails to parse is not tried
   * again.
   */
  private boolean mJboDTDRead;

  /**
   * A value of -1 means no limit on strongly held definitions. These four settings form the policy
   * passed to contexts.
   */
  private int mNumStronglyHeldUpperLimit = -1;
  private boolean mManageLRU = true;
  private boolean mUnretireRecentlyUsed = true;
  private boolean mUseSoftRef = true;

  public DefinitionManager()
  {
    sDefMgrs.add(this);
  }

  /**
   * The manager of the framework's definitions, made by name: it registers the definition classes
   * of the business components, which this package is not to depend on.
   */
  private static final String FRAMEWORK_DEF_MGR_CLASS = "oracle.jbo.server.MetaObjectManager";

  /**
   * @return the manager made first; when there is none, the framework's definition manager, made
   * now.
   */
  public static DefinitionManager getFirstDefMgr()
  {
    // The list is checked again under its monitor. A manager returned by getSingleton was added to
    // the list by its constructor, so a caller that waited finds the list no longer empty.
    if (sDefMgrs.isEmpty())
    {
      synchronized (sDefMgrs)
      {
        if (sDefMgrs.isEmpty())
        {
          try
          {
            // Any reflective failure, including an exception thrown inside getSingleton, becomes
            // an IllegalStateException.
            return (DefinitionManager)Class.forName(FRAMEWORK_DEF_MGR_CLASS)
                                           .getMethod("getSingleton").invoke(null);
          }
          catch (ReflectiveOperationException e)
          {
            throw new IllegalStateException("Cannot make " + FRAMEWORK_DEF_MGR_CLASS, e);
          }
        }
      }
    }
    // Once the list is non-empty it stays so, and index 0 is always the first manager constructed.
    return sDefMgrs.get(0);
  }

  /**
   * @return true if definitions are to send change events.
   */
  public static boolean isDefObjEventEnabled()
  {
    return sDefObjEventEnabled;
  }

  public static void setDefObjEventEnabled(boolean enabled)
  {
    sDefObjEventEnabled = enabled;
  }

  //----------------------------------------------------------------------------
  // Settings
  //----------------------------------------------------------------------------

  /**
   * @return true if definitions are read from and saved to the metadata store.
   */
  public boolean usesMDS()
  {
    return mUsesMDS;
  }

  /**
   * Reads definitions from the metadata store (true) or from XML files (false).
   */
  public void setUsesMDS(boolean usesMDS)
  {
    mUsesMDS = usesMDS;
    // Clearing the parser makes getParser build the kind that matches the new setting. Contexts
    // already made were built with the previous parser.
    mParser = null;
  }

  /**
   * @return the folder definitions are read from first and saved to, or null.
   */
  public String getBaseDir()
  {
    return mBaseDir;
  }

  public void setBaseDir(String baseDir)
  {
    mBaseDir = baseDir;
  }

  public ClassLoader getClassLoader()
  {
    // An explicit loader comes first, then the thread's context loader, then the loader of this
    // class.
    if (mClassLoader != null)
      return mClassLoader;
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    return (cl != null) ? cl : DefinitionManager.class.getClassLoader();
  }

  public void setClassLoader(ClassLoader cl)
  {
    mClassLoader = cl;
  }

  public DefinitionMgrListener getListener()
  {
    return mListener;
  }

  /**
   * Sets the listener told of the use of cached definitions (for contexts made afterwards).
   */
  public void setListener(DefinitionMgrListener listener)
  {
    mListener = listener;
  }

  MOMParser getParser()
  {
    // No lock is taken. Two threads may each build a parser, and the one written last is kept.
    MOMParser parser = mParser;
    if (parser == null)
    {
      parser = mUsesMDS ? new MOMParserMDS(this) : new MOMParserNonMDS(this);
      mParser = parser;
    }
    return parser;
  }

  /**
   * Registers the definition class made for documents whose root element has the given tag.
   */
  public void registerDefClass(String xmlTag, Class defClass)
  {
    mDefClasses.put(xmlTag, defClass);
  }

  /**
   * @return the definition class registered for the tag, or null.
   */
  public Class findDefClassForTag(String xmlTag)
  {
    // A null tag finds nothing; a ConcurrentHashMap would throw on a null key.
    return (xmlTag != null) ? mDefClasses.get(xmlTag) : null;
  }

  //----------------------------------------------------------------------------
  // Locks and contexts
  //----------------------------------------------------------------------------

  private OpenReentrantLock getLock(String scopeStr)
  {
    // A null scope maps to SCOPE_BASE, so both share one lock.
    String key = (scopeStr != null) ? scopeStr : SCOPE_BASE;
    OpenReentrantLock lock = mLocks.get(key);
    if (lock == null)
    {
      // Checked again under the monitor, so two threads asking at once get the same lock object
      // for a scope.
      synchronized (mLocks)
      {
        lock = mLocks.get(key);
        if (lock == null)
        {
          lock = new OpenReentrantLock();
          mLocks.put(key, lock);
        }
      }
    }
    return lock;
  }

  /**
   * Locks the definitions of a scope for the current thread (re-entrant).
   */
  public void lockDefinitionContext(String scopeStr)
  {
    // Callers pair this with unlockDefinitionContext in a finally block, as getDefinitionContext
    // does.
    getLock(scopeStr).lock();
  }

  public void unlockDefinitionContext(String scopeStr)
  {
    getLock(scopeStr).unlock();
  }

  /**
   * @return the thread that holds the lock of the scope, or null.
   */
  public Thread getDefinitionContextLockOwner(String scopeStr)
  {
    return getLock(scopeStr).getOwner();
  }

  /**
   * @return the context of the scope, made (ageing its definitions) when first asked for.
   */
  public DefinitionContext getDefinitionContext(String scopeStr)
  {
    // Null maps to SCOPE_BASE, the same key the lock uses.
    String key = (scopeStr != null) ? scopeStr : SCOPE_BASE;
    DefinitionContext ctx = mContexts.get(key);
    if (ctx == null)
    {
      // The context is made under the scope's lock and checked again, so one context exists per
      // scope. The lock is released even if construction throws.
      lockDefinitionContext(key);
      try
      {
        ctx = mContexts.get(key);
        if (ctx == null)
        {
          // The context takes the listener and soft-reference setting current at this moment.
          // Later setListener calls do not reach it.
          ctx = new DefinitionContextAgeable(key, this, getParser(), mListener, mUseSoftRef);
          mContexts.put(key, ctx);
        }
      }
      finally
      {
        unlockDefinitionContext(key);
      }
    }
    return ctx;
  }

  /**
   * @return the context definitions are loaded into now: the merge context's when a merge context
   * is in effect, else the base context.
   */
  DefinitionContext getCurrentDefContext()
  {
    // While a merge entry is pushed, finds, inserts and loads go to that entry's own context. The
    // merge versions therefore stay out of the base cache.
    MergeContextEntry tos = getMergeContextTOS();
    if (tos != null && tos.mSessDefContext != null)
      return tos.mSessDefContext;
    return getDefinitionContext(SCOPE_BASE);
  }

  /**
   * Sets the cache policy of the ageable contexts: how many definitions are held strongly
   * (-1 for no limit), whether finds move definitions up the use chain, whether a used retired
   * definition is held strongly again, and whether retired ones are held softly or weakly.
   */
  public void setDefCachePolicy(int numStronglyHeldUpperLimit, boolean manageLRU,
                                boolean unretireRecentlyUsed, boolean useSoftRef)
  {
    mNumStronglyHeldUpperLimit = numStronglyHeldUpperLimit;
    mManageLRU = manageLRU;
    mUnretireRecentlyUsed = unretireRecentlyUsed;
    mUseSoftRef = useSoftRef;
    // The policy is applied to the contexts that exist now. ConcurrentHashMap iteration does not
    // throw if a context is added meanwhile.
    for (Map.Entry<String, DefinitionContext> e : mContexts.entrySet())
      setDefCachePolicyForDefContext(e.getKey(), e.getValue());
  }

  /**
   * Applies the manager's cache policy to one context.
   */
  public void setDefCachePolicyForDefContext(String scopeStr, DefinitionContext defCtx)
  {
    // The scope string is not used, and the context's return value is ignored. A context that
    // refuses the policy simply keeps none.
    defCtx.setDefCachePolicy(mNumStronglyHeldUpperLimit, mManageLRU, mUnretireRecentlyUsed,
                             mUseSoftRef);
  }

  /**
   * Drops every cached definition.
   */
  public void purgeCache()
  {
    // Merge contexts live on their thread, not in this map, so they are not purged.
    for (DefinitionContext ctx : mContexts.values())
      ctx.purgeCache();
  }

  //----------------------------------------------------------------------------
  // Registries
  //----------------------------------------------------------------------------

  /**
   * Caches a base definition.
   * @return the definition it replaced, or null
   */
  public Object insertDefObject(String fullName, Object defObj, boolean isAgeable)
  {
    // Goes to the pushed merge entry's context if there is one, else to the base context.
    return getCurrentDefContext().insertDefObj(fullName, defObj, isAgeable);
  }

  public Object removeDefObject(String fullName)
  {
    return getCurrentDefContext().removeDefObj(fullName);
  }

  /**
   * @return the cached base definition, or null (also for a known absence).
   */
  public Object findDefObject(String fullName)
  {
    Object obj = getCurrentDefContext().findDefObj(fullName);
    // A NoObjectPlaceHolder is reported as null, so callers cannot tell a known absence from a
    // name that is not cached.
    return (obj instanceof NoObjectPlaceHolder) ? null : obj;
  }

  public Object insertPersDefObject(String fullName, Object defObj, boolean isAgeable)
  {
    return getDefinitionContext(SCOPE_PERS).insertDefObj(fullName, defObj, isAgeable);
  }

  public Object removePersDefObject(String fullName)
  {
    return getDefinitionContext(SCOPE_PERS).removeDefObj(fullName);
  }

  public Object insertUserDefObject(String fullName, Object defObj, boolean isAgeable)
  {
    return getDefinitionContext(SCOPE_USER).insertDefObj(fullName, defObj, isAgeable);
  }

  public Object removeUserDefObject(String fullName)
  {
    return getDefinitionContext(SCOPE_USER).removeDefObj(fullName);
  }

  public Object insertSessionMetaObject(String fullName, Object defObj)
  {
    // Session definitions are never ageable.
    return getDefinitionContext(SCOPE_SESSION).insertDefObj(fullName, defObj, false);
  }

  public Object removeSessionMetaObject(String fullName)
  {
    return getDefinitionContext(SCOPE_SESSION).removeDefObj(fullName);
  }

  /**
   * @return the document name of the personalization of a definition.
   */
  public String getPersDefObjectName(String fullName)
  {
    // For example, pkg.Def gives persdef.pkg.Def.
    return PERS_DEF_PREFIX + fullName;
  }

  /**
   * @return the document name of a user definition.
   */
  public String getUserDefObjectName(String fullName)
  {
    // USER_DEF_PREFIX begins with PERS_DEF_PREFIX, so user document names also start with the
    // personalization prefix, e.g. persdef.user.pkg.Def.
    return USER_DEF_PREFIX + fullName;
  }

  /**
   * @return true if the document name is that of a site definition.
   */
  public boolean isNameForSiteDef(String metaObjectName)
  {
    // A null name gives false.
    return metaObjectName != null && metaObjectName.startsWith(SITE_DEF_PREFIX);
  }

  /**
   * Records that a personalization of the class was saved under the document name.
   */
  public void addPersDefName(Class defClass, String fileName)
  {
    List<String> names = mPersDefNames.get(defClass);
    if (names == null)
    {
      names = new CopyOnWriteArrayList<String>();
      mPersDefNames.put(defClass, names);
    }
    // A name already recorded for the class is not added again.
    if (!names.contains(fileName))
      names.add(fileName);
  }

  /**
   * @return the document names of the saved personalizations of the class.
   */
  public List<String> getPersDefNames(Class defClass)
  {
    List<String> names = mPersDefNames.get(defClass);
    // Returns a read-only view, so names added later for the class show through it.
    return (names != null) ? Collections.unmodifiableList(names) : Collections.<String>emptyList();
  }

  /**
   * Records that a definition extends the named base definition.
   */
  public void addExtendedDefObject(String baseFullName, DefinitionObject extendedDef)
  {
    ExtendedDefStruct ext = mExtendedDefs.get(baseFullName);
    if (ext == null)
    {
      // Checked again under the map's monitor, so one struct exists per base name.
      synchronized (mExtendedDefs)
      {
        ext = mExtendedDefs.get(baseFullName);
        if (ext == null)
        {
          ext = new ExtendedDefStruct();
          mExtendedDefs.put(baseFullName, ext);
        }
      }
    }
    // The struct's monitor guards making the list and the contains-then-add pair, so a definition
    // is listed only once.
    synchronized (ext)
    {
      if (ext.mExtendedDefObjects == null)
        ext.mExtendedDefObjects = new CopyOnWriteArrayList<DefinitionObject>();
      if (!ext.mExtendedDefObjects.contains(extendedDef))
        ext.mExtendedDefObjects.add(extendedDef);
    }
  }

  public void removeExtendedDefObject(String baseFullName, DefinitionObject extendedDef)
  {
    ExtendedDefStruct ext = mExtendedDefs.get(baseFullName);
    // With no struct or list yet there is nothing to remove.
    if (ext != null && ext.mExtendedDefObjects != null)
      ext.mExtendedDefObjects.remove(extendedDef);
  }

  /**
   * @return the definitions that directly extend the named base definition (none: empty).
   */
  public List<DefinitionObject> getExtendedDefObjects(String baseFullName)
  {
    // A null name finds nothing; a ConcurrentHashMap would throw on a null key.
    ExtendedDefStruct ext = (baseFullName != null) ? mExtendedDefs.get(baseFullName) : null;
    if (ext == null || ext.mExtendedDefObjects == null)
      return Collections.<DefinitionObject>emptyList();
    // A read-only view over a CopyOnWriteArrayList, so iterating it while definitions are added
    // does not throw.
    return Collections.unmodifiableList(ext.mExtendedDefObjects);
  }

  /**
   * @return true if personalizations can be saved.
   */
  public boolean isPersDefSupported()
  {
    // Asks the base context, making it first if needed.
    return getDefinitionContext(SCOPE_BASE).isPersDefSupported();
  }

  /**
   * Adds a listener told of loaded definitions while definition events are enabled.
   */
  public void addDefObjectListener(DefaultDefObjectListener listener)
  {
    mDefObjListeners.add(listener);
  }

  public void removeDefObjectListener(DefaultDefObjectListener listener)
  {
    mDefObjListeners.remove(listener);
  }

  /**
   * Tells the listeners that a definition was loaded, when definition events are enabled.
   */
  public void fireDefObjLoadHLDefs(DefinitionObject defObj)
  {
    // No event is made unless both the static switch is on and at least one listener is
    // registered.
    if (!isDefObjEventEnabled() || mDefObjListeners.isEmpty())
      return;
    DefObjectEvent event = new DefObjectEvent(this, defObj);
    // The iteration sees a snapshot of the list, so a listener may add or remove listeners while
    // it is being told.
    for (DefaultDefObjectListener l : mDefObjListeners)
      l.defObjLoadHLDefs(event);
  }

  //----------------------------------------------------------------------------
  // Finding and loading definitions
  //----------------------------------------------------------------------------

  /**
   * Finds a definition: in the cache, else (when load is set) read from its document.
   * @param fullName the definition's full name
   * @param defType the definition type, for the error
   * @param defClass the class it must be of
   * @param checkSub true to also look for definitions of subclasses of defClass (a definition is
   * taken when it is an instance of defClass)
   * @param load true to read a definition that is not cached
   * @param throwIfNotFound true to throw rather than return null
   * @return the definition, or null
   * @throws NoDefException when it is not found and throwIfNotFound is set
   */
  public Object findDefinitionObject(String fullName, int defType, Class defClass,
                                     boolean checkSub, boolean load, boolean throwIfNotFound)
  {
    // Looks in the pushed merge entry's context if there is one, else in the base context.
    Object obj = findDefObject(fullName);
    if (obj == null && load)
    {
      // Read in base scope, with the full name doubling as the document name.
      obj = loadDefinitionObject(fullName, PersistableDefObject.SCOPE_BASE, fullName);
      // A name with no definition it can make is cached as a place holder, which is not ageable.
      if (obj == null)
        insertDefObject(fullName, NoObjectPlaceHolder.getInstance(), false);
    }
    // A definition of the wrong class is reported as not found but stays cached.
    if (obj != null && defClass != null && !defClass.isInstance(obj))
      obj = null;
    if (obj == null && throwIfNotFound)
      throw new NoDefException(defType, fullName);
    return obj;
  }

  /**
   * Reads a definition from its document and caches it.
   * @return the definition, or null when there is no document or no class for it
   */
  PersistableDefObject loadDefinitionObject(String fullName, int defScope, String metaObjectName)
  {
    DefDocument doc;
    try
    {
      // A missing file gives null, while any other exception passes to the caller.
      doc = getCurrentDefContext().readAndParse(metaObjectName, true);
    }
    catch (NoXMLFileException e)
    {
      return null;
    }
    DefElement root = (doc != null) ? doc.getRootDefElement() : null;
    // No root, or no class registered for the root tag, means there is nothing this manager can
    // make.
    if (root == null || findDefClassForTag(root.getElementName()) == null)
      return null;
    PersistableDefObject def =
      PersistableDefObject.createFromXML(defScope, this, fullName, metaObjectName, root, null);
    // doc is non-null here, since root was taken from it.
    def.setMdsKey(doc.getMdsKey());
    // The definition is resolved and the load event sent before it is cached, so the cached
    // definition is already resolved.
    def.resolveDefObject();
    fireDefObjLoadHLDefs(def);
    // Personalizations and user definitions are always ageable; a base definition only when it is
    // a component definition.
    if (defScope == PersistableDefObject.SCOPE_PERS)
      insertPersDefObject(fullName, def, true);
    else if (defScope == PersistableDefObject.SCOPE_USER)
      insertUserDefObject(fullName, def, true);
    else
      insertDefObject(fullName, def, def.isComponentDefinition());
    return def;
  }

  /**
   * Finds the personalization of a definition, reading it from its document when load is set.
   * @param pDefName the full name of the personalization
   * @param fileName its document name
   * @param staticDef the definition it personalizes
   * @param defType the definition type, for the error
   * @param defClass the class it must be of
   * @param load true to read it when it is not cached
   * @param throwIfNotFound true to throw rather than return null
   */
  public Object findPersDefObjectWithPersDefName(String pDefName, String fileName,
                                                 DefinitionObject staticDef, int defType,
                                                 Class defClass, boolean load,
                                                 boolean throwIfNotFound)
  {
    Object obj = getDefinitionContext(SCOPE_PERS).findDefObj(pDefName);
    // Cached personalizations may be wrapped in DefinitionObjectInfo or be place holders; both are
    // unwrapped here.
    if (obj instanceof DefinitionObjectInfo)
      obj = ((DefinitionObjectInfo)obj).getDefinitionObject();
    if (obj instanceof NoObjectPlaceHolder)
      obj = null;
    // Nothing is read when personalizations are not supported, and that absence is not cached
    // here.
    if (obj == null && load && isPersDefSupported())
    {
      obj = loadDefinitionObject(pDefName, PersistableDefObject.SCOPE_PERS, fileName);
      // Links the loaded personalization to the definition it personalizes; this is skipped when
      // staticDef is null.
      if (obj instanceof PersDefBase && staticDef != null)
        ((PersDefBase)obj).setStaticDefPublic(staticDef);
    }
    if (obj != null && defClass != null && !defClass.isInstance(obj))
      obj = null;
    if (obj == null && throwIfNotFound)
      throw new NoDefException(defType, pDefName);
    return obj;
  }

  /**
   * Reads the current (tip) version of a definition from its document, without caching it.
   * @return the definition as saved now, or null if it has no document
   */
  public PersistableDefObject loadTipPersistableDefObject(PersistableDefObject obj, boolean forTip)
  {
    DefDocument doc;
    try
    {
      // Unlike loadDefinitionObject, nothing here inserts, resolves or fires an event, and no MDS
      // key is set on the result.
      doc = getCurrentDefContext().readAndParse(obj.getFileName(), forTip);
    }
    catch (NoXMLFileException e)
    {
      return null;
    }
    DefElement root = (doc != null) ? doc.getRootDefElement() : null;
    if (root == null)
      return null;
    return PersistableDefObject.createFromXML(obj.getDefScope(), this, obj.getFullName(),
                                              obj.getFileName(), root, null);
  }

  /**
   * Checks that a definition about to be saved into an existing document was not changed there
   * since it was read; the metadata store reports concurrent changes itself when the document is
   * flushed, so there is nothing more to check here.
   */
  public void checkDefinitionUpdated(PersistableDefObject obj)
  {
  }

  //----------------------------------------------------------------------------
  // XML
  //----------------------------------------------------------------------------

  /**
   * @return the definition DTD from the class path, or null when it is not there.
   */
  public synchronized DTD getJboDTD()
  {
    // Synchronized and flagged, so the DTD is read at most once per manager, even when it is
    // missing or fails to parse.
    if (!mJboDTDRead)
    {
      mJboDTDRead = true;
      // Looked up on the class path under /oracle/jbo/. A null stream leaves the DTD null.
      InputStream in = DefXMLParser.class.getResourceAsStream("/oracle/jbo/" +
                         oracle.jbo.mom.xml.DTDVersion.LATEST_XML_VERSION);
      if (in != null)
      {
        try
        {
          DOMParser parser = new DOMParser();
          parser.parseDTD(in, "ViewObject");
          mJboDTD = parser.getDoctype();
        }
        catch (Exception e)
        {
          // A parse failure is reported only when diagnostics are on, and the DTD stays null.
          if (Diagnostic.isOn())
            Diagnostic.println("Cannot read the definition DTD: " + e);
        }
      }
    }
    return mJboDTD;
  }

  /**
   * @return a validating parser for definition documents.
   */
  public DefXMLParser getJboXMLDoc()
  {
    return new DefXMLParser(this, null, true);
  }

  //----------------------------------------------------------------------------
  // Merge contexts
  //----------------------------------------------------------------------------

  /**
   * Sets up a merge on this thread: the sessions of the original (init), of the document merged
   * into (target) and of the document merged from (toMerge). Definitions loaded while one of them
   * is pushed go to a context of their own.
   */
  public void setMergeContext(MDSSession initSess, MDSSession targetSess, MDSSession toMergeSess)
  {
    MergeContext mc = new MergeContext();
    // Each of the three sessions gets its own DefinitionContextStandard, so the three versions of
    // a document do not replace each other in one cache.
    mc.mInit = newMergeContextEntry("__merge_init", initSess);
    mc.mTarget = newMergeContextEntry("__merge_target", targetSess);
    mc.mToMerge = newMergeContextEntry("__merge_tomerge", toMergeSess);
    mc.mStack = new ArrayList<MergeContextEntry>();
    // This replaces any merge already on this thread, including its pushed entries.
    mMergeContext.set(mc);
  }

  private MergeContextEntry newMergeContextEntry(String scope, MDSSession sess)
  {
    MergeContextEntry e = new MergeContextEntry();
    e.mMDSSess = sess;
    e.mSessDefContext = new DefinitionContextStandard(scope, this, getParser());
    return e;
  }

  /**
   * Ends the merge on this thread.
   */
  public void clearMergeContext()
  {
    // Removing the thread-local value keeps a reused thread from carrying the merge into later
    // work.
    mMergeContext.remove();
  }

  public void pushMergeContextForInit()
  {
    pushMergeContext(requireMergeContext().mInit);
  }

  public void pushMergeContextForTarget()
  {
    pushMergeContext(requireMergeContext().mTarget);
  }

  public void pushMergeContextForToMerge()
  {
    pushMergeContext(requireMergeContext().mToMerge);
  }

  private MergeContext requireMergeContext()
  {
    MergeContext mc = mMergeContext.get();
    if (mc == null)
    {
      // Pushing without calling setMergeContext first makes a merge with null sessions, so a push
      // never fails for lack of one.
      setMergeContext(null, null, null);
      mc = mMergeContext.get();
    }
    return mc;
  }

  private void pushMergeContext(MergeContextEntry entry)
  {
    // Pushes may nest. Each must be matched by popMergeContext, or later loads on this thread keep
    // going to the merge context.
    requireMergeContext().mStack.add(entry);
  }

  /**
   * Pops the merge context pushed last.
   */
  public void popMergeContext()
  {
    MergeContext mc = mMergeContext.get();
    // Popping with nothing pushed does nothing.
    if (mc != null && !mc.mStack.isEmpty())
      mc.mStack.remove(mc.mStack.size() - 1);
  }

  /**
   * @return the merge context pushed last on this thread, or null.
   */
  MergeContextEntry getMergeContextTOS()
  {
    MergeContext mc = mMergeContext.get();
    if (mc == null || mc.mStack.isEmpty())
      return null;
    return mc.mStack.get(mc.mStack.size() - 1);
  }

  /**
   * @return true while a merge context is pushed on this thread.
   */
  public boolean isMergeContextMDSSession()
  {
    // True even when the pushed entry's session is null.
    return getMergeContextTOS() != null;
  }

  //----------------------------------------------------------------------------
  // Dumps
  //----------------------------------------------------------------------------

  /**
   * Prints every context's cache.
   */
  public void dumpMOM(Writer out, boolean dumpUseChain)
  {
    // Only contexts in the manager's map are printed; merge contexts are not.
    for (DefinitionContext ctx : mContexts.values())
      ctx.dumpMOM(out, dumpUseChain);
  }

  /**
   * Prints one cache entry.
   */
  public void dumpDefObjInfo(int index, Object key, DefinitionObjectInfo defObjInfo,
                             boolean forUseChain, PrintWriter out)
  {
    // May be null, in which case it is printed as "null".
    Object obj = defObjInfo.getDefinitionObject();
    out.println("  " + (forUseChain ? "Use " : "Entry ") + index + ": " + key +
                (defObjInfo.isAgeable() ? " ageable" : "") +
                (defObjInfo.isRetired() ? " retired" : "") +
                ", Obj = " + (obj != null ? obj.getClass().getName() : "null"));
  }

  /**
   * @return the number of definitions cached per scope.
   */
  public Map<String, Integer> getDefObjCounts()
  {
    // A new map on each call, holding a snapshot of the counts.
    Map<String, Integer> m = new HashMap<String, Integer>();
    for (Map.Entry<String, DefinitionContext> e : mContexts.entrySet())
      m.put(e.getKey(), e.getValue().getDefObjCount());
    return m;
  }
}
