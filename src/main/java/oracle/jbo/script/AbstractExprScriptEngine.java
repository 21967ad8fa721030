package oracle.jbo.script;

import java.util.Map;

import javax.script.AbstractScriptEngine;
import javax.script.Bindings;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

/**
 * Base of the framework's script engines. It keeps, per thread, the script
 * context of the expression being evaluated or compiled (so that compiler
 * transforms and running scripts can find it), creates the engine's factory
 * and the script contexts of expression definitions.
 */
public abstract class AbstractExprScriptEngine extends AbstractScriptEngine {

  /**
   * This is static, so all engines share it and each thread holds at most one current context.
   */
  private static final ThreadLocal<ExprScriptContext> sCurrentScriptContext = new ThreadLocal<ExprScriptContext>();

  private ExprScriptEngineFactory mFactory;

  /**
   * Returns the script context of the expression running (or compiling) on
   * this thread, or null.
   */
  public static ExprScriptContext getCurrentScriptContext() {
    // Callers save this value before setting their own and put it back afterwards, so nested
    // evaluations unwind correctly.
    return sCurrentScriptContext.get();
  }

  /**
   * Sets the script context of the expression running on this thread;
   * callers restore the previous one when done.
   */
  public static void setCurrentScriptContext(ExprScriptContext scriptContext) {
    if (scriptContext == null) {
      // Null removes the thread's entry rather than storing null, so a pooled thread keeps nothing
      // behind. get returns null either way.
      sCurrentScriptContext.remove();
    } else {
      sCurrentScriptContext.set(scriptContext);
    }
  }

  /**
   * Returns the compile context of the expression compiling on this thread, or null.
   */
  public static ExprCompileContext getCurrentCompileContext() {
    ExprScriptContext ctx = sCurrentScriptContext.get();
    // This is null both when nothing runs on the thread and when the running context has no
    // compile context.
    return ctx != null ? ctx.getCompileContext() : null;
  }

  /**
   * The Factory Method: creates the factory of this engine.
   */
  public abstract ExprScriptEngineFactory createFactory();

  /**
   * Returns the name of the function to invoke for an expression in this
   * language, or null when the script itself is run.
   */
  public abstract String getFunctionName(ExprDef exprDef) throws ScriptException;

  /**
   * Returns the factory of this engine (made once by {@link #createFactory()}).
   */
  public ScriptEngineFactory getFactory() {
    if (mFactory == null) {
      // The factory is made on the first call and then reused for this engine.
      mFactory = createFactory();
    }
    return mFactory;
  }

  /**
   * Returns new, empty bindings.
   */
  public Bindings createBindings() {
    return new SimpleBindings();
  }

  /**
   * Creates the script context of an expression evaluated by this engine.
   * @param exprDef the expression
   * @param valueSupplier supplies the variables' values, or null
   * @param adfMap the <code>adf</code> entries, or null for the current context
   */
  public ExprScriptContext createScriptContext(ExprDef exprDef, ExprValueSupplier valueSupplier, Map adfMap) {
    // The engine's current ScriptContext is handed to the new context along with the expression
    // and supplier.
    return new ExprScriptContext(this, exprDef, valueSupplier, adfMap, getContext());
  }

  /**
   * Drops the compiled form of the expression of the engine's current
   * context from the engine's cache. Engines without a cache have nothing to drop.
   */
  public void invalidateCache() {
  }

  /**
   * Adapts a value for the script language. Values are passed as they are;
   * engines whose language needs adapters override this.
   */
  public Object wrap(ExprScriptContext scriptContext, Object value) {
    return value;
  }
}
