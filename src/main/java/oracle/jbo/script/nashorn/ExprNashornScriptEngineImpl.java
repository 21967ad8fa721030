package oracle.jbo.script.nashorn;

import java.io.Reader;

import javax.script.Bindings;
import javax.script.Invocable;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprScriptEngineFactory;

/**
 * Wraps a Nashorn engine, counts parses and executions on the factory, and delegates all scripting
 * calls to it.
 */
public class ExprNashornScriptEngineImpl extends AbstractExprScriptEngine implements Invocable {
  
  private final ScriptEngine mNashornEngine;
  
  public ExprNashornScriptEngineImpl(final ScriptEngine nashornEngine) {
    mNashornEngine = nashornEngine;
  }

  @Override
  public Object eval(final Reader reader) throws ScriptException {
    ((ExprNashornScriptEngineFactory) getFactory()).PARSE_COUNTER.increase();
    ((ExprNashornScriptEngineFactory) getFactory()).EXECUTE_COUNTER.increase();
    // Every eval counts as both one parse and one execution, because the text is compiled and run
    // in one step.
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
    return mNashornEngine.eval(reader, scriptContext);
  }

  @Override
  public Object eval(final String text) throws ScriptException {
    ((ExprNashornScriptEngineFactory) getFactory()).PARSE_COUNTER.increase();
    ((ExprNashornScriptEngineFactory) getFactory()).EXECUTE_COUNTER.increase();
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
