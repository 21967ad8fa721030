package oracle.jbo.expr;

import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import oracle.jbo.RowValueSupplier;
import oracle.jbo.script.ExprScriptContext;

/**
 * A parsed JI expression: its parse tree, evaluated against the value
 * supplier of the script context it is run with.
 */
public class JICompiledScript extends CompiledScript {
  private final JIParserNode mParserNode;
  private final JIScriptEngineImpl mEngine;

  JICompiledScript(JIParserNode parserNode, JIScriptEngineImpl engine) {
    mParserNode = parserNode;
    mEngine = engine;
  }

  /**
   * Returns the root of the parse tree.
   */
  public JIParserNode getParserNode() {
    return mParserNode;
  }

  @Override
  public Object eval(ScriptContext context) throws ScriptException {
    // A script without a parse tree evaluates to null and is not counted as an execution.
    if (mParserNode == null) {
      return null;
    }
    // The context must be an ExprScriptContext; any other context fails here with a
    // ClassCastException.
    Object ret = mParserNode.evaluate(new RowValueSupplier(((ExprScriptContext) context).getValueSupplier()));
    ((JIScriptEngineFactory) mEngine.getFactory()).EXECUTE_COUNTER.increase();
    return ret;
  }

  @Override
  public ScriptEngine getEngine() {
    return mEngine;
  }
}
