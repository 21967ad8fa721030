package oracle.jbo.script.debug.client;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import oracle.adf.share.ADFContext;
import oracle.jbo.ExprEval;
import oracle.jbo.common.OwnerType;
import oracle.jbo.script.AbstractExprCodeSource;
import oracle.jbo.script.AbstractExprDef;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.debug.common.DebugExprDef;
import oracle.jbo.script.debug.server.Debugger;

/**
 * A Groovy script class in a session of its own, run by the expression engine on a request thread
 * of that session while a debugger client of the same JVM attaches over the session pipe.
 * Lines of {@link #SOURCE}: 3 {@code def y = x * 2}, 4 {@code y = y + 1}, 5 {@code y}.
 */
public class ScriptDebugSession {
  static final String SOURCE = "package test\ndef twice(x) {\n  def y = x * 2\n  y = y + 1\n  y\n}\n";

  private final ADFContext mContext;
  private final String mClassName;

  /**
   * A new session (a fresh context on the calling thread) for a script class of the given
   * simple name in package {@code test}.
   */
  public ScriptDebugSession(String simpleName) {
    // Clearing first makes getCurrent give a fresh context, which belongs to this session alone.
    ADFContext.setCurrent(null);
    mContext = ADFContext.getCurrent();
    mClassName = "test." + simpleName;
  }

  public String className() {
    return mClassName;
  }

  /**
   * Runs {@code twice(21)} on a request thread of this session; the task gives its result.
   */
  public FutureTask<Object> runScript() {
    final ScriptDef def = scriptDef();
    return start(() -> invoke(def));
  }

  /**
   * Once the session's debugger runs, calls {@code twice(21)} again and again (as requests
   * would) until told to stop; the task gives the last result.
   */
  public FutureTask<Object> runScriptUntil(final BooleanSupplier stop) {
    // Polls every 10 ms until the session's debugger is running, so even the first call can stop
    // at a breakpoint. The loop calls at least once.
    final ScriptDef def = scriptDef();
    return start(() -> {
      while (Debugger.getCurrent() == null || !Debugger.getCurrent().isRunning()) {
        Thread.sleep(10);
      }
      Object result;
      do {
        result = invoke(def);
        Thread.sleep(10);
      } while (!stop.getAsBoolean());
      return result;
    });
  }

  private static Object invoke(ScriptDef def) throws Exception {
    return new ExprEval(def).invokeFunction(new Values(), "twice", new Object[] { 21 }, null);
  }

  /**
   * The request thread runs under this session's context so that its debugger sees it. It is a
   * daemon, so a thread held at a breakpoint does not keep the JVM alive.
   */
  FutureTask<Object> start(final Callable<Object> work) {
    FutureTask<Object> task = new FutureTask<Object>(() -> {
      ADFContext.setCurrent(mContext);
      return work.call();
    });
    Thread thread = new Thread(task, "script request");
    thread.setDaemon(true);
    thread.start();
    return task;
  }

  private ScriptDef scriptDef() {
    // The engine caches compiled scripts by their text: each session's class has its own.
    final String src = SOURCE + "// " + mClassName + "\n";
    final ExprCodeSource codeSource = new AbstractExprCodeSource() {
      public Type getType() { return null; }
      public String getName() { return mClassName; }
      public String getClassName() { return mClassName; }
      // Cached by the class name, which differs per session.
      public Object getCacheKey() { return mClassName; }
      public String getContentType() { return "application/x-adf-groovy"; }
      public String getScriptText() { return src; }
      public Reader getScriptReader() { return new StringReader(src); }
      // No expressions are kept: lookups give null and every add, remove and check gives false.
      public ExprDef lookupExprDef(OwnerType type, String path) { return null; }
      public String getExpressionSource(ExprDef exprDef) { return src; }
      public boolean addExpression(ExprDef exprDef) { return false; }
      public boolean removeExpression(ExprDef exprDef) { return false; }
      public boolean hasExpression(ExprDef exprDef) { return false; }
    };
    return new ScriptDef(codeSource);
  }

  /**
   * Stops the session's debugger, if one runs.
   */
  public void end() {
    // Debugger.getCurrent finds this session's debugger only while its context is current. The
    // context is cleared again afterwards.
    ADFContext.setCurrent(mContext);
    Debugger debugger = Debugger.getCurrent();
    if (debugger != null) {
      debugger.stop();
    }
    ADFContext.setCurrent(null);
  }

  /**
   * Script variables come from the map, and an unset name gives null.
   */
  static class Values extends HashMap<String, Object> implements ExprValueSupplier {
    public Object getExprVarVal(String name) { return get(name); }
    public void setExprVarVal(String name, Object value) { put(name, value); }
  }

  /** An untrusted script class (trusted ones are not instrumented). */
  static class ScriptDef extends AbstractExprDef implements DebugExprDef {
    private final ExprCodeSource mCodeSource;
    ScriptDef(ExprCodeSource codeSource) { mCodeSource = codeSource; }
    public ExprCodeSource getCodeSource() { return mCodeSource; }
    public String getScriptText() { return mCodeSource.getScriptText(); }
    public String getContentType() { return "application/x-adf-groovy"; }
    public ExprEval.TrustMode getTrustMode() { return ExprEval.TrustMode.untrusted; }
    public boolean hasReturn() { return true; }
    public OwnerType getOwnerType() { return OwnerType.ObjectFunction; }
    public List<String> getImplicitVariableNames() { return new ArrayList<String>(); }
    public String getDebugComponentName() { return null; }
    public String getDebugAttrName() { return null; }
    public String getDebugTriggerName() { return null; }
    /**
     * The debugger shows the whole script text, the one the code source compiles.
     */
    public String getDebugExpressionSource() { return mCodeSource.getScriptText(); }
    public int getDebugOffset() { return 0; }
  }
}
