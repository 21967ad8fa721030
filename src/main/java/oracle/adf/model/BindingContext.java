package oracle.adf.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.model.dcframe.DataControlFrameImpl;
import oracle.binding.BindingContainer;
import oracle.jbo.SessionContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCBindingContainerDef;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCErrorHandlerImpl;
import oracle.jbo.LocaleContext;
import oracle.jbo.uicli.mom.JUApplicationDefImpl;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/**
 * The binding context of a session: a map of the data controls and binding containers in
 * use, by name, and other values of the session's bindings (for example the payload of the
 * contextual event being delivered). The application definition (read from the .cpx file)
 * is held under {@link #APPDEF_KEY}; binding containers of its page definitions are created
 * on first lookup.
 */
public class BindingContext extends HashMap {
  /** The key of the application definition. */
  public static final String APPDEF_KEY = "_def_";

  /**
   * Per thread, so concurrent requests each see their own context.
   */
  private static final ThreadLocal<BindingContext> sCurrent = new ThreadLocal<BindingContext>();

  private DCErrorHandlerImpl mErrorHandler;
  private LocaleContext mLocaleContext;

  public BindingContext() {
  }

  /**
   * Returns the binding context of the current thread, or null.
   */
  public static BindingContext getCurrent() {
    return sCurrent.get();
  }

  /**
   * Sets (or with null clears) the binding context of the current thread.
   */
  public static void setCurrent(BindingContext ctx) {
    if (ctx == null) {
      // remove() drops the thread's entry, so a pooled thread keeps no reference to the last
      // context.
      sCurrent.remove();
    } else {
      sCurrent.set(ctx);
    }
  }

  /**
   * Puts a value; a data control or binding container put here joins this context.
   */
  public Object put(Object key, Object value) {
    // Done on every put, replacements included, before the value is stored.
    if (value instanceof DCDataControl) {
      ((DCDataControl)value).setBindingContext(this);
    } else if (value instanceof DCBindingContainer) {
      ((DCBindingContainer)value).setBindingContext(this);
    }
    return super.put(key, value);
  }

  /**
   * Returns the value of a name; for a data control the application definition declares,
   * the data control is created on first lookup.
   */
  public Object get(Object key) {
    Object value = super.get(key);
    // Returned from the frame without being stored here, so per-frame data controls stay out of
    // this map; if no frame is registered under the current name, lookup falls through to creation
    // below.
    if (value == null && key instanceof String && mCurrentFrameName != null &&
        getDef() != null && getDef().getDataControlIds().contains(key)) {
      // with a current data-control frame, the data controls of the usages live in the frame
      DataControlFrame frame = getCurrentFrameInternal();
      if (frame != null) {
        return frame.findDataControl((String)key);
      }
    }
    if (value == null && key instanceof String) {
      JUApplicationDefImpl appDef = getDef();
      if (appDef != null) {
        DCDataControl dc = appDef.createDataControl(this, (String)key);
        if (dc != null) {
          // Stored through put, which also joins the data control to this context, so the next get
          // returns the same instance.
          put(key, dc);
          value = dc;
        }
      }
    }
    return value;
  }

  /**
   * Returns the application definition, or null.
   */
  public JUApplicationDefImpl getDef() {
    // super.get, not get: get calls getDef, so going through the override would recurse.
    Object def = super.get(APPDEF_KEY);
    return def instanceof JUApplicationDefImpl ? (JUApplicationDefImpl)def : null;
  }

  /**
   * Returns the data control of a name, or null.
   */
  public DCDataControl findDataControl(String name) {
    Object dc = get(name);
    return dc instanceof DCDataControl ? (DCDataControl)dc : null;
  }

  /**
   * Returns the data control of a name, for a script.
   */
  public DCDataControl findDataControlForScripting(String name) {
    return findDataControl(name);
  }

  /**
   * Returns the binding container of a name (a page definition usage id of the application
   * definition, or a page definition's full name); it is created on first lookup.
   */
  public DCBindingContainer findBindingContainer(String name) {
    // super.get, so a missing name is looked up as a page definition rather than created as a data
    // control by get.
    Object value = super.get(name);
    if (value instanceof DCBindingContainer) {
      return (DCBindingContainer)value;
    }
    String defName = name;
    JUApplicationDefImpl appDef = getDef();
    if (appDef != null && appDef.getPageDefinitionPath(name) != null) {
      defName = appDef.getPageDefinitionPath(name);
    }
    // Without a definition null is returned and nothing is cached, so the lookup repeats on each
    // call.
    DCBindingContainerDef def = JUMetaObjectManager.getJUMom().findBindingContainerDef(defName);
    if (def == null) {
      return null;
    }
    DCBindingContainer bc = def.createBindingContainer(this);
    put(name, bc);
    return bc;
  }

  /**
   * Returns the error handler bindings report exceptions through, or null.
   */
  public DCErrorHandlerImpl getErrorHandler() {
    return mErrorHandler;
  }

  /**
   * Sets the error handler bindings report exceptions through.
   */
  public void setErrorHandler(DCErrorHandlerImpl handler) {
    mErrorHandler = handler;
  }

  /**
   * Returns the locale of the context's user, or null.
   */
  public LocaleContext getLocaleContext() {
    return mLocaleContext;
  }

  /**
   * Sets the locale of the context's user.
   */
  public void setLocaleContext(LocaleContext locale) {
    mLocaleContext = locale;
  }

  /**
   * Returns the data controls of this context.
   */
  public List<DCDataControl> dataControlsList() {
    List<DCDataControl> list = new ArrayList<DCDataControl>();
    for (Object v : values()) {
      if (v instanceof DCDataControl) {
        list.add((DCDataControl)v);
      }
    }
    return list;
  }

  /**
   * Returns an iterator over the values of this context.
   */
  public Iterator valuesIterator() {
    // Iterates a copy: a get during iteration may create and put a data control, which would break
    // an iterator over the live map.
    return new ArrayList(values()).iterator();
  }

  /**
   * Releases the binding containers and data controls of this context.
   */
  public void release() {
    // A copy, since releasing may change this map. Containers are released before data controls,
    // and clear() runs last.
    for (Object v : new ArrayList(values())) {
      if (v instanceof DCBindingContainer) {
        ((DCBindingContainer)v).release();
      }
    }
    for (DCDataControl dc : dataControlsList()) {
      dc.release();
    }
    clear();
  }

  // ---- data-control frames ----

  /** The app definition name of the data control being created or released, per thread. */
  private static final ThreadLocal<String> sAppDefName = new ThreadLocal<String>();

  private final Map<String, DataControlFrame> mFrames = new HashMap<String, DataControlFrame>();
  private String mCurrentFrameName;
  private long mLockTimeout = -1;
  private SessionContext mSessionContext;
  private BindingContainer mCurrentBindingsEntry;
  private boolean mReleaseCurrentBindingContainer;

  /**
   * Sets the app definition name of the current thread.
   * @return the name set before.
   */
  public static String setAppDefNameTL(String appDefName) {
    String old = sAppDefName.get();
    if (appDefName == null) {
      sAppDefName.remove();
    } else {
      sAppDefName.set(appDefName);
    }
    return old;
  }

  /**
   * Returns the app definition name of the current thread, or null.
   */
  public static String getAppDefNameTL() {
    return sAppDefName.get();
  }

  /**
   * Returns true if the transactions are managed by the application (a container) rather
   * than by the data-control frames; here the frames manage them.
   */
  public static boolean isApplicationManagedTransaction() {
    return false;
  }

  /**
   * Returns the key of a data control usage of an app definition.
   */
  public static String transformDCKey(String appDefName, String dcUsageName) {
    // Null or empty names give the bare usage name; transformDCKey("app", "DeptDC") gives
    // "app#DeptDC".
    if (appDefName == null || appDefName.length() == 0) {
      return dcUsageName;
    }
    return appDefName + DC_KEY_SEPARATOR + dcUsageName;
  }

  /** The separator of the app definition name and the usage name in a data control key. */
  public static final String DC_KEY_SEPARATOR = "#";

  /**
   * Registers a frame with this context (a frame registers itself when it is made).
   */
  public void addDataControlFrame(DataControlFrame frame) {
    // Frames are registered under a lock on mFrames; the current frame name is kept outside it.
    synchronized (mFrames) {
      mFrames.put(frame.getName(), frame);
    }
  }

  /**
   * Creates a frame of this context and registers it; the frame is not made current.
   * @param name the frame's name.
   * @param parentFrame the frame it nests in, or null.
   * @param policies the policies of its data controls, or null.
   * @param defaultPolicy the policy of data controls no policy names, or null.
   */
  public DataControlFrame createDataControlFrame(String name, DataControlFrame parentFrame,
                                                 List<DataControlPolicy> policies,
                                                 DataControlPolicy defaultPolicy) {
    // parentFrame must be a DataControlFrameImpl or null; any other type fails this cast.
    DataControlFrame frame = new DataControlFrameImpl(name, (DataControlFrameImpl)parentFrame, policies,
                                                      defaultPolicy, this);
    addDataControlFrame(frame);
    return frame;
  }

  /**
   * Returns the frame of a name, or null.
   */
  public DataControlFrame findDataControlFrame(String name) {
    if (name == null) {
      return null;
    }
    synchronized (mFrames) {
      return mFrames.get(name);
    }
  }

  /**
   * Removes a released frame; if it was the current frame there is no current frame after.
   */
  public void dataControlFrameReleased(DataControlFrame frame) {
    synchronized (mFrames) {
      // Removes only if this very instance is registered, so releasing a stale frame keeps a newer
      // one of the same name.
      if (mFrames.get(frame.getName()) == frame) {
        mFrames.remove(frame.getName());
      }
    }
    if (frame.getName().equals(mCurrentFrameName)) {
      mCurrentFrameName = null;
    }
  }

  /**
   * Returns the name of the current frame, or null.
   */
  public String getCurrentDataControlFrame() {
    return mCurrentFrameName;
  }

  /**
   * Makes the frame of a name the current frame (null for none).
   */
  public void setCurrentDataControlFrame(String name) {
    mCurrentFrameName = name;
  }

  /**
   * Returns the current frame, or null.
   */
  public DataControlFrame getCurrentFrameInternal() {
    return findDataControlFrame(mCurrentFrameName);
  }

  /**
   * Makes a frame the current frame, registering it if needed (null for none).
   */
  public void setCurrentFrameInternal(DataControlFrame frame) {
    if (frame == null) {
      mCurrentFrameName = null;
      return;
    }
    // A different frame already registered under this name stays registered, and becomes current
    // by name.
    if (findDataControlFrame(frame.getName()) == null) {
      addDataControlFrame(frame);
    }
    mCurrentFrameName = frame.getName();
  }

  /**
   * Returns how long a frame waits for its lock, in milliseconds (-1: without limit).
   */
  public long getLockTimeout() {
    return mLockTimeout;
  }

  public void setLockTimeout(long lockTimeout) {
    mLockTimeout = lockTimeout;
  }

  /**
   * Returns the session context of the requests this context serves, or null.
   */
  public SessionContext getSessionContext() {
    return mSessionContext;
  }

  /**
   * Sets the session context of the requests this context serves.
   */
  public void initializeSessionContext(SessionContext sessionContext) {
    mSessionContext = sessionContext;
  }

  /**
   * Returns the binding container of the page being served, or null.
   */
  public BindingContainer getCurrentBindingsEntry() {
    return mCurrentBindingsEntry;
  }

  public void setCurrentBindingsEntry(BindingContainer bc) {
    mCurrentBindingsEntry = bc;
  }

  /**
   * Returns true if the binding container of the page being served is released at the end
   * of the request.
   */
  public boolean internalIsReleaseCurrentBindingContainer() {
    return mReleaseCurrentBindingContainer;
  }

  public void setReleaseCurrentBindingContainer(boolean release) {
    mReleaseCurrentBindingContainer = release;
  }

  /**
   * Returns true if the application definition declares a data control usage.
   * @param dcUsageName the usage's name.
   * @param appDefName the app definition's name (this context has one application definition).
   */
  public boolean hasDCUsage(String dcUsageName, String appDefName) {
    JUApplicationDefImpl appDef = getDef();
    return appDef != null && dcUsageName != null &&
           appDef.getDataControlIds().contains(dcUsageName);
  }

  /**
   * Creates the data control of a key (a usage name, or one made by transformDCKey) for a
   * frame, with the frame's name set on it.
   * @return the data control, or null if the application definition has no such usage.
   */
  public DCDataControl instantiateDataControl(DataControlFrame frame, String dcKey, String txnName) {
    String usage = dcKey;
    String appDefName = null;
    // The last separator splits the key: "a#b#DeptDC" gives app definition "a#b" and usage
    // "DeptDC". A leading "#" gives sep 0, so the whole key is the usage.
    int sep = dcKey.lastIndexOf(DC_KEY_SEPARATOR);
    if (sep > 0) {
      appDefName = dcKey.substring(0, sep);
      usage = dcKey.substring(sep + DC_KEY_SEPARATOR.length());
    }
    JUApplicationDefImpl appDef = getDef();
    if (appDef == null) {
      return null;
    }
    // The thread's app definition name is set only while the data control is created, and the
    // previous one is put back in finally, even if creation throws.
    String oldAppDefName = appDefName != null ? setAppDefNameTL(appDefName) : null;
    try {
      DCDataControl dc = appDef.createDataControl(this, usage);
      if (dc != null) {
        dc.setBindingContext(this);
        if (appDefName != null) {
          dc.setAppDefName(appDefName);
        }
        if (frame != null) {
          dc.setDataControlFrameName(frame.getName());
        }
      }
      return dc;
    } finally {
      if (appDefName != null) {
        setAppDefNameTL(oldAppDefName);
      }
    }
  }

  /**
   * Returns the data control of a usage name of an app definition, in the current frame.
   */
  public DCDataControl findDataControlUsingAppDefname(String dcName, String appDefName) {
    // appDefName is not used; with a current frame the frame decides, otherwise the context lookup
    // may create the data control.
    DataControlFrame frame = getCurrentFrameInternal();
    if (frame != null) {
      return frame.findDataControl(dcName);
    }
    return findDataControl(dcName);
  }
}
