/*
 * Parses and evaluates JI expressions, caching results per ExprDef in two static weak maps that
 * every engine instance shares. eval and compile both go through getParsedExpr. It returns a
 * cached tree, or it builds a new reader wrapper through getExpr, parses it and caches the tree.
 * The ExprDef always comes from the engine's own context, which must be an ExprScriptContext
 * holding a JIExprDef. eval takes row values from the context it is passed.
 */
package oracle.jbo.expr;

import java.io.LineNumberReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptException;

import oracle.jbo.RowValueSupplier;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprScriptContext;
import oracle.jbo.script.ExprScriptEngineFactory;

//ScriptEngine implementation for JI expressions
class JIScriptEngineImpl extends AbstractExprScriptEngine implements Compilable {
  /**
   * Weak keys let entries go once an ExprDef is no longer reachable elsewhere; the synchronized
   * wrappers guard single calls only.
   */
  private static final Map<ExprDef,JIExpr> mExprs = Collections.synchronizedMap(new WeakHashMap<ExprDef, JIExpr>());
  private static final Map<ExprDef,JIParserNode> mParsedExprs = Collections.synchronizedMap(new WeakHashMap<ExprDef, JIParserNode>());
  
  /**
   * Create the associated ScriptEngineFactory
   */
  public ExprScriptEngineFactory createFactory() {
    return new JIScriptEngineFactory();
  }
  
  /**
   * Evaluates the specified script.
   * The script should use JISyntax
   * @param reader The script content
   * @param scriptContext Supplies the values for the evaluation
   */
  public Object eval(Reader reader, ScriptContext scriptContext) throws ScriptException {
    ExprDef exprDef = ((ExprScriptContext)getContext()).getExprDef();
    JIParserNode parsedExpr = getParsedExpr(reader, exprDef);
    if (parsedExpr == null) {
      return null;
    }
    // Only reaching the next step counts an execution, so a null parse or an exception from
    // evaluate leaves the execute counter unchanged.
    Object ret = parsedExpr.evaluate(new RowValueSupplier(((ExprScriptContext)scriptContext).getValueSupplier()));
    ((JIScriptEngineFactory)getFactory()).EXECUTE_COUNTER.increase();
    return ret;
  }  

  public Object eval(String source, ScriptContext scriptContext) throws ScriptException {
    return eval(new StringReader(source), scriptContext);
  }  

  public CompiledScript compile(String scriptSource) throws ScriptException {
    return compile(new StringReader(scriptSource));
  }

  /** 
   * JI expressions have no function name.
   * @param exprDef the expression
   * @return null always
   */
  public String getFunctionName(ExprDef exprDef) throws ScriptException {
    return null;
  }
    
  public CompiledScript compile(Reader reader) throws ScriptException {
    return new JICompiledScript(getParsedExpr(reader, ((ExprScriptContext)getContext()).getExprDef()),this);
  }

  private JIExpr getExpr(Reader reader, ExprDef exprDef) {
    JIExpr expr = mExprs.get(exprDef);
    if (expr != null) {
        return expr;
    }
    
    // The ExprDef picks the SQL or Java dialect, and the cast fails for any ExprDef that is not a
    // JIExprDef.
    if (((JIExprDef)exprDef).isSQL()) {
      expr = new JIExprSQL(new LineNumberReader(reader), ((JIExprDef)exprDef).getParserHelper());
    }
    else {
        expr = new JIExprJava(new LineNumberReader(reader), ((JIExprDef)exprDef).getParserHelper());
    }
    expr.setContinueRead(true);
    mExprs.put(exprDef, expr);
    return expr;
  }
  
  private JIParserNode getParsedExpr(Reader reader, ExprDef exprDef) {
    // Check the cache for an already parsed expression
    JIParserNode parsedExpr = mParsedExprs.get(exprDef);
    // A hit returns the tree cached for this ExprDef without reading the reader, so different
    // source passed with the same ExprDef is ignored.
    if (parsedExpr != null) {
      ((JIScriptEngineFactory)getFactory()).CACHE_HIT_COUNTER.increase();
      return parsedExpr;
    }
    ((JIScriptEngineFactory)getFactory()).CACHE_MISS_COUNTER.increase();
    JIExpr expr;
    // A synchronizedMap locks on itself, so holding mExprs makes the remove, lookup and put one
    // step for other threads using that map.
    synchronized (mExprs) {
      // Drop any wrapper left from an earlier parse so this reader gets its own wrapper
      mExprs.remove(exprDef);
      expr = getExpr(reader, exprDef);
    }
    if (expr == null) {
      return null;
    }
    parsedExpr = expr.getExpr();
    // This check runs after parsing but before caching, so an exception from it keeps the tree out
    // of the cache and the parse uncounted.
    expr.noMoreTokenCheck();

    ((JIScriptEngineFactory)getFactory()).PARSE_COUNTER.increase();
    // Two threads that miss at once can both parse; each counts a parse, and the later put
    // replaces the earlier tree.
    mParsedExprs.put(exprDef, parsedExpr);
    return parsedExpr;
  }
}
