package oracle.jbo.script;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.script.ScriptContext;
import javax.script.SimpleScriptContext;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.ExprEval;
import oracle.jbo.RowSetIterator;

import org.codehaus.groovy.runtime.InvokerHelper;

/**
 * The script context of one expression evaluation or compilation: the
 * expression definition, the value supplier, the <code>adf</code> entries and
 * the engine's own context (the parent, whose global scope and writers are
 * kept). It also carries the compile context, the trust supplier, the
 * deadline of untrusted scripts and the elevated flag.
 */
public class ExprScriptContext extends SimpleScriptContext implements ExprTrustSupplier {

  /**
   * Logger of script evaluation.
   */
  public static final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.jbo.script.ExprScriptContext");

  private final AbstractExprScriptEngine mEngine;
  private final ExprDef mExprDef;
  private final ExprValueSupplier mValueSupplier;
  private final ScriptContext mParent;
  private ExprCompileContext mCompileContext;
  private ExprTrustSupplier mTrustSupplier;
  private boolean mElevated;
  private boolean mTimeoutEnabled = true;
  /**
   * The time limit counts from construction until resetTimeout.
   */
  private long mStart = System.currentTimeMillis();
  private List<RowSetIterator> mRSIList;

  /**
   * @param exprDef the expression
   * @param valueSupplier supplies the values of the expression's variables
   * @param adfMap the <code>adf</code> entries, or null for the current context
   * @param parent the engine's context, or null
   */
  public ExprScriptContext(ExprDef exprDef, ExprValueSupplier valueSupplier, Map adfMap, ScriptContext parent) {
    this(null, exprDef, valueSupplier, adfMap, parent);
  }

  /**
   * @param engine the engine the context belongs to, or null
   * @param exprDef the expression
   * @param valueSupplier supplies the values of the expression's variables
   * @param adfMap the <code>adf</code> entries, or null for the current context
   * @param parent the engine's context, or null
   */
  public ExprScriptContext(AbstractExprScriptEngine engine, ExprDef exprDef, ExprValueSupplier valueSupplier,
                           Map adfMap, ScriptContext parent) {
    mEngine = engine;
    mExprDef = exprDef;
    mValueSupplier = valueSupplier;
    mParent = parent;
    // The engine scope is always bound to this context, so its lookups reach this context's value
    // supplier.
    engineScope = new ExprBindings(this, adfMap);
    if (parent != null) {
      // Global scope bindings come from the parent; reader and writers keep their defaults
      // wherever the parent's are null.
      globalScope = parent.getBindings(ScriptContext.GLOBAL_SCOPE);
      if (parent.getReader() != null) {
        reader = parent.getReader();
      }
      if (parent.getWriter() != null) {
        writer = parent.getWriter();
      }
      if (parent.getErrorWriter() != null) {
        errorWriter = parent.getErrorWriter();
      }
      if (parent instanceof ExprScriptContext) {
        ExprScriptContext p = (ExprScriptContext) parent;
        // A nested context inherits the elevated and timeout flags, so a script run from an
        // elevated method also has no limit. Trust supplier and compile context are not inherited.
        mElevated = p.mElevated;
        mTimeoutEnabled = p.mTimeoutEnabled;
      }
    }
  }

  /**
   * Returns the expression definition.
   */
  public ExprDef getExprDef() {
    return mExprDef;
  }

  /**
   * Returns the value supplier, or null.
   */
  public ExprValueSupplier getValueSupplier() {
    return mValueSupplier;
  }

  /**
   * Returns the context this one was made from, or null.
   */
  public ScriptContext getParent() {
    return mParent;
  }

  /**
   * Returns the engine the context belongs to, or null.
   */
  public AbstractExprScriptEngine getEngine() {
    return mEngine;
  }

  /**
   * Returns the compile context, or null.
   */
  public ExprCompileContext getCompileContext() {
    return mCompileContext;
  }

  /**
   * Sets the compile context the expression is compiled (validated) with.
   */
  public void setCompileContext(ExprCompileContext compileContext) {
    mCompileContext = compileContext;
  }

  /**
   * Returns the trust supplier that tracks the trust of the running script, or null.
   */
  public ExprTrustSupplier getTrustSupplier() {
    return mTrustSupplier;
  }

  /**
   * Sets the trust supplier that tracks the trust of the running script.
   */
  public void setTrustSupplier(ExprTrustSupplier trustSupplier) {
    mTrustSupplier = trustSupplier;
  }

  /**
   * Returns the trust of the running script: that of the trust supplier when
   * there is one, else that of the expression.
   */
  public ExprEval.TrustMode getTrustMode() {
    // The check against this keeps a context set as its own trust supplier from recursing forever.
    if (mTrustSupplier != null && mTrustSupplier != this) {
      return mTrustSupplier.getTrustMode();
    }
    if (mExprDef != null && mExprDef.getTrustMode() != null) {
      return mExprDef.getTrustMode();
    }
    // Untrusted when neither a supplier nor the definition gives a mode.
    return ExprEval.TrustMode.untrusted;
  }

  /**
   * Returns true if untrusted scripts are scanned.
   */
  public boolean isScanningEnabled() {
    return ((Boolean) readConfig("isExprScanningEnabled")).booleanValue();
  }

  /**
   * Returns the application's security policy.
   */
  public ExprSecurityPolicy getSecurityPolicy() {
    return (ExprSecurityPolicy) readConfig("getExprSecurityPolicy");
  }

  /**
   * {@inheritDoc}
   */
  public ExprSecurityPolicy getExprSecurityPolicy() {
    return getSecurityPolicy();
  }

  /**
   * Returns true while an elevated (privileged) method runs.
   */
  public boolean isElevated() {
    return mElevated;
  }

  /**
   * Marks the running method as elevated or not.
   */
  public void setElevated(boolean elevated) {
    mElevated = elevated;
  }

  /**
   * Turns the time limit of the evaluation on or off.
   */
  public void setTimeoutEnabled(boolean enabled) {
    mTimeoutEnabled = enabled;
  }

  /**
   * Returns the time (in milliseconds since the epoch) after which the
   * script is stopped, or 0 for no limit.
   */
  public long getTimeout() {
    // Disabled or elevated means no limit (0). Otherwise, e.g., a start at 1,000,000 and a
    // configured 5,000 give 1,005,000.
    if (!mTimeoutEnabled || mElevated) {
      return 0;
    }
    return mStart + ((Long) readConfig("getExprTimeout")).longValue();
  }

  /**
   * Reads a setting of the model configuration (AdfmConfig). The
   * configuration belongs to the data binding layer, which the expression
   * engines do not need to compile or to run expressions, so it is called by name.
   */
  static Object readConfig(String getter) {
    try {
      // A static getter, invoked with no target.
      return Class.forName("oracle.adf.model.config.AdfmConfig").getMethod(getter).invoke(null);
    } catch (java.lang.reflect.InvocationTargetException ite) {
      Throwable cause = ite.getCause();
      // The getter's own runtime exceptions pass through unchanged; other throwables are wrapped.
      throw cause instanceof RuntimeException ? (RuntimeException) cause : new oracle.jbo.JboException(cause);
    } catch (ReflectiveOperationException roe) {
      // A missing configuration class or getter surfaces as JboException.
      throw new oracle.jbo.JboException(roe);
    }
  }

  /**
   * Starts the time limit anew from now.
   */
  public void resetTimeout() {
    mStart = System.currentTimeMillis();
  }

  /**
   * Returns the script debugger attached to the running thread, or null.
   * The debugger is looked up by name, since it is an optional part.
   */
  @SuppressWarnings("unchecked")
  public <T> T getDebugger() {
    try {
      return (T) Class.forName("oracle.jbo.script.debug.server.Debugger").getMethod("getCurrent").invoke(null);
    } catch (ClassNotFoundException cnfe) {
      // The debugger is optional: a missing class gives null quietly, while other failures are
      // logged at fine.
      return null;
    } catch (Exception e) {
      mLogger.fine("No debugger: " + e);
      return null;
    }
  }

  /**
   * Adapts a value for the script language of the engine.
   */
  public Object wrap(Object value) {
    // Without an engine, values pass through unchanged.
    return mEngine != null ? mEngine.wrap(this, value) : value;
  }

  /**
   * Reads a property of a Java object (bean property, map entry or field).
   */
  public Object getProperty(Object target, String name) {
    return InvokerHelper.getProperty(target, name);
  }

  /**
   * Returns true if the Java object has the property.
   */
  public boolean hasProperty(Object target, String name) {
    // A map answers by key, so an entry whose value is null still counts as present.
    if (target instanceof Map) {
      return ((Map) target).containsKey(name);
    }
    return InvokerHelper.getMetaClass(target).hasProperty(target, name) != null;
  }

  /**
   * Writes a property of a Java object.
   */
  public void setProperty(Object target, String name, Object value) {
    InvokerHelper.setProperty(target, name, value);
  }

  /**
   * Calls a method of a Java object (or a static method of a class).
   */
  public Object invokeJavaMethod(Object target, String name, Object[] args) {
    return InvokerHelper.invokeMethod(target, name, args);
  }

  /**
   * Registers a row set iterator that the script made, to be closed when
   * the evaluation's bindings are released.
   */
  public void registerRSI(RowSetIterator rsi) {
    if (mRSIList == null) {
      // Made on first use, since most evaluations register none.
      mRSIList = new ArrayList<RowSetIterator>(4);
    }
    mRSIList.add(rsi);
  }

  /**
   * Closes the registered row set iterators.
   */
  void releaseRSIs() {
    if (mRSIList != null) {
      for (RowSetIterator rsi : mRSIList) {
        rsi.closeRowSetIterator();
      }
      // Cleared, so a second release closes nothing again.
      mRSIList = null;
    }
  }
}
