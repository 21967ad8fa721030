package oracle.jbo.script.nashorn;

import groovy.lang.Binding;

import java.io.Reader;
import java.lang.reflect.Method;
import java.util.List;

import javax.script.Bindings;
import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.Invocable;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import oracle.jbo.ExprEval;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.DefaultADFFunctionsSupport;
import oracle.jbo.script.ExprBindings;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprScriptContext;
import oracle.jbo.script.ExprScriptEngineFactory;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.ExprValueSupplierWrapper;

/**
 * Wraps a Nashorn engine, counts parses and executions on the factory, and delegates all scripting
 * calls to it. A script gets the <code>adf</code> object and the default functions in the context
 * the engine is handed.
 */
public class ExprNashornScriptEngineImpl extends AbstractExprScriptEngine implements Compilable, Invocable {
  
  private final ScriptEngine mNashornEngine;

  /**
   * The context whose script was last evaluated, so its functions are defined.
   */
  private ScriptContext mEvaluatedContext;
  
  public ExprNashornScriptEngineImpl(final ScriptEngine nashornEngine) {
    mNashornEngine = nashornEngine;
  }

  @Override
  public Object eval(final Reader reader) throws ScriptException {
    ((ExprNashornScriptEngineFactory) getFactory()).PARSE_COUNTER.increase();
    ((ExprNashornScriptEngineFactory) getFactory()).EXECUTE_COUNTER.increase();
    // Every eval counts as both one parse and one execution, because the text is compiled and run
    // in one step.
    mEvaluatedContext = getContext();
    return mNashornEngine.eval(reader);
  }

  @Override
  public Object eval(final Reader reader, final Bindings bindings) throws ScriptException {
    ((ExprNashornScriptEngineFactory) getFactory()).PARSE_COUNTER.increase();
    ((ExprNashornScriptEngineFactory) getFactory()).EXECUTE_COUNTER.increase();
    return mNashornEngine.eval(reader, bindings);
  }

  @Override
  public Object eval(final Reader reader, final ScriptContext scriptContext) throws ScriptException {
    ((ExprNashornScriptEngineFactory) getFactory()).PARSE_COUNTER.increase();
    ((ExprNashornScriptEngineFactory) getFactory()).EXECUTE_COUNTER.increase();
    mEvaluatedContext = scriptContext;
    return mNashornEngine.eval(reader, scriptContext);
  }

  @Override
  public Object eval(final String text) throws ScriptException {
    ((ExprNashornScriptEngineFactory) getFactory()).PARSE_COUNTER.increase();
    ((ExprNashornScriptEngineFactory) getFactory()).EXECUTE_COUNTER.increase();
    mEvaluatedContext = getContext();
    return mNashornEngine.eval(text);
  }

  @Override
  public Object eval(final String text, final Bindings bindings) throws ScriptException {
    ((ExprNashornScriptEngineFactory) getFactory()).PARSE_COUNTER.increase();
    ((ExprNashornScriptEngineFactory) getFactory()).EXECUTE_COUNTER.increase();
    return mNashornEngine.eval(text, bindings);
  }

  @Override
  public Object eval(final String text, final ScriptContext scriptContext) throws ScriptException {
    ((ExprNashornScriptEngineFactory) getFactory()).PARSE_COUNTER.increase();
    ((ExprNashornScriptEngineFactory) getFactory()).EXECUTE_COUNTER.increase();
    mEvaluatedContext = scriptContext;
    return mNashornEngine.eval(text, scriptContext);
  }

  @Override
  public ScriptContext getContext() {
    // Context and bindings are not held here; they come directly from the wrapped engine.
    return mNashornEngine.getContext();
  }

  @Override
  public void setContext(final ScriptContext context) {
    mNashornEngine.setContext(context);
    if (context instanceof ExprScriptContext) {
      defineADFEntries((ExprScriptContext) context);
    }
  }

  /**
   * Defines the <code>adf</code> object (the entries of the context, as <code>adf</code> is in
   * Groovy) and the default functions in the engine scope of an expression's context.
   */
  private void defineADFEntries(final ExprScriptContext scriptContext) {
    Bindings bindings = scriptContext.getBindings(ScriptContext.ENGINE_SCOPE);
    if (!(bindings instanceof ExprBindings)) {
      return;
    }
    bindings.put(ExprEval.EXPR_KEY_ADF,
                 new ExprJSObject(scriptContext, (ExprValueSupplierWrapper) ExprValueSupplierWrapper.wrap(scriptContext, new ADFEntries((ExprBindings) bindings))));
    DefaultADFFunctionsSupport support = new DefaultADFFunctionsSupport(scriptContext);
    bindings.put("assert", new ExprJSDefaultADFFunction(scriptContext, "assert", support));
    for (Method method : DefaultADFFunctionsSupport.class.getMethods()) {
      if (ExprJSDefaultADFFunction.supportsFunction(method.getName())) {
        bindings.put(method.getName(), new ExprJSDefaultADFFunction(scriptContext, method.getName(), support));
      }
    }
  }

  /**
   * The entries of a context, which scripts reach as members of <code>adf</code>; a binding, as
   * <code>adf</code> is in Groovy, so reading them needs no property check.
   */
  private static class ADFEntries extends Binding implements ExprValueSupplier {
    private final ExprBindings mBindings;

    ADFEntries(ExprBindings bindings) {
      mBindings = bindings;
    }

    public Object getExprVarVal(String name) {
      return mBindings.getIgnoreValueSupplier(name);
    }

    public void setExprVarVal(String name, Object value) {
      mBindings.put(name, value);
    }
  }

  /**
   * Adapts a value for JavaScript: lists become arrays, value suppliers and other wrappable
   * values become objects whose members are their values and methods.
   */
  @Override
  public Object wrap(ExprScriptContext scriptContext, Object value) {
    if (value instanceof List) {
      return new ExprJSList(this, scriptContext, (List) value);
    }
    Object wrapped = ExprValueSupplierWrapper.wrap(scriptContext, value);
    if (wrapped instanceof ExprValueSupplierWrapper) {
      return new ExprJSObject(scriptContext, (ExprValueSupplierWrapper) wrapped);
    }
    return wrapped;
  }

  @Override
  public CompiledScript compile(final String script) throws ScriptException {
    ((ExprNashornScriptEngineFactory) getFactory()).PARSE_COUNTER.increase();
    return ((Compilable) mNashornEngine).compile(script);
  }

  @Override
  public CompiledScript compile(final Reader script) throws ScriptException {
    ((ExprNashornScriptEngineFactory) getFactory()).PARSE_COUNTER.increase();
    return ((Compilable) mNashornEngine).compile(script);
  }

  @Override
  public Bindings getBindings(final int scope) {
    return mNashornEngine.getBindings(scope);
  }

  @Override
  public void setBindings(final Bindings bindings, final int scope) {
    mNashornEngine.setBindings(bindings, scope);
  }

  @Override
  public void put(final String key, final Object value) {
    mNashornEngine.put(key, value);
  }

  @Override
  public Object invokeFunction(final String name, final Object... args) throws ScriptException, NoSuchMethodException {
    // The functions of an expression's script are defined by evaluating it, as Groovy's
    // invokeFunction compiles the script of the context's definition first.
    if (mEvaluatedContext != getContext() && getContext() instanceof ExprScriptContext) {
      eval(((ExprScriptContext) getContext()).getExprDef().getScriptText());
    }
    ((ExprNashornScriptEngineFactory) getFactory()).EXECUTE_COUNTER.increase();
    // Invoking an already defined function counts only as an execution, not a parse. The cast
    // assumes the wrapped engine implements Invocable, as Nashorn does.
    return ((Invocable) mNashornEngine).invokeFunction(name, args);
  }

  @Override
  public Object invokeMethod(final Object thiz, final String name, final Object... args)
    throws ScriptException, NoSuchMethodException {
    ((ExprNashornScriptEngineFactory) getFactory()).EXECUTE_COUNTER.increase();
    return ((Invocable) mNashornEngine).invokeMethod(thiz, name, args);
  }

  @Override
  public <T> T getInterface(final Class<T> clazz) {
    // Interface lookups are not counted, because no script runs until a method of the returned
    // proxy is called.
    return ((Invocable) mNashornEngine).getInterface(clazz);
  }

  @Override
  public <T> T getInterface(final Object thiz, final Class<T> clazz) {
    return ((Invocable) mNashornEngine).getInterface(thiz, clazz);
  }

  /**
   * The Factory Method and Prototype Pattern:
   * Create a new instance of the implementation factory for this script engine.
   */
  @Override
  public ExprScriptEngineFactory createFactory() {
    // Returns a new factory with its own counters each time it is called.
    return new ExprNashornScriptEngineFactory();
  }

  /**
   * Return the function name for a given expression definition in this
   * script language.
   */
  @Override
  public String getFunctionName(final ExprDef exprDef) throws ScriptException {
    // Must match the function name written by getSubProgram in the factory, or invokeFunction will
    // not find the function.
    return exprDef.getExprIdentifier();
  }

}
