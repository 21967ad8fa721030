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

/**
 * Script engine that caches both the expression reader and its parsed tree per ExprDef, so each
 * definition is parsed at most once while the ExprDef stays reachable.
 */
class JIScriptEngineImpl extends AbstractExprScriptEngine implements Compilable {
	/**
	 * Weak keys let cache entries drop once an ExprDef is no longer referenced; the synchronized
	 * wrapper makes each single get or put atomic, but not a get followed by a put.
	 */
	private final static Map<ExprDef, JIExpr> mExprs = Collections.synchronizedMap(new WeakHashMap<ExprDef, JIExpr>());
	private final static Map<ExprDef, JIParserNode> mParsedExprs = Collections.synchronizedMap(new WeakHashMap<ExprDef, JIParserNode>());

	@Override
	public ExprScriptEngineFactory createFactory() {
		return new JIScriptEngineFactory();
	}

	@Override
	public Object eval(Reader reader, ScriptContext scriptContext) throws ScriptException {
		ExprDef exprDef = ((ExprScriptContext) getContext()).getExprDef();
		// The ExprDef comes from the engine's own context, while values come from the
		// scriptContext argument, so both must be ExprScriptContext instances.
		final JIParserNode pn = getParsedExpr(reader, exprDef);
		if (pn == null) {
			return null;
		}
		Object ret = pn.evaluate(new RowValueSupplier(((ExprScriptContext) scriptContext).getValueSupplier()));
		((JIScriptEngineFactory) getFactory()).EXECUTE_COUNTER.increase();
		return ret;
	}

	@Override
	public Object eval(String source, ScriptContext scriptContext) throws ScriptException {
		return eval(new StringReader(source), scriptContext);
	}

	@Override
	public CompiledScript compile(String scriptSource) throws ScriptException {
		return compile(new StringReader(scriptSource));
	}

	@Override
	public String getFunctionName(ExprDef exprDef) throws ScriptException {
		return null;
	}
	
	@Override
	public CompiledScript compile(Reader reader) throws ScriptException {
		return new JICompiledScript(getParsedExpr(reader, ((ExprScriptContext) getContext()).getExprDef()), this);
	}

	private JIExpr getExpr(final Reader reader, final ExprDef exprDef) {
		JIExpr expr = mExprs.get(exprDef);
		if (expr != null) {
			return expr;
		}
		// The cast assumes every ExprDef given to this engine is a JIExprDef; its SQL flag picks
		// the SQL or Java parser.
		if (((JIExprDef) exprDef).isSQL()) {
            expr = new JIExprSQL(new LineNumberReader(reader), ((JIExprDef) exprDef).getParserHelper());
        } else {
            expr = new JIExprJava(new LineNumberReader(reader), ((JIExprDef) exprDef).getParserHelper());
        }
        // Continued reading is switched on before the reader is cached, so a later caller receives
        // it already configured.
        expr.setContinueRead(true);
		mExprs.put(exprDef, expr);
		return expr;
	}

	/**
	 * Two threads missing at the same time may both parse; the last put wins and both results are
	 * valid trees.
	 */
	private JIParserNode getParsedExpr(final Reader reader, final ExprDef exprDef) {
		JIParserNode parsedExpr = mParsedExprs.get(exprDef);
		if (parsedExpr != null) {
			((JIScriptEngineFactory) getFactory()).CACHE_HIT_COUNTER.increase();
			return parsedExpr;
		}
		((JIScriptEngineFactory) getFactory()).CACHE_MISS_COUNTER.increase();
		JIExpr expr;
		synchronized (mExprs) {
			// Drop any wrapper left from an earlier parse so this reader gets its own wrapper
			mExprs.remove(exprDef);
			expr = getExpr(reader, exprDef);
		}
		if (expr == null) {
			return null;
		}
		parsedExpr = expr.getExpr();
		// Runs after parsing so that trailing input beyond one expression is caught before the
		// tree is cached.
		expr.noMoreTokenCheck();
		((JIScriptEngineFactory) getFactory()).PARSE_COUNTER.increase();
		mParsedExprs.put(exprDef, parsedExpr);
		return parsedExpr;
	}
}
