package oracle.jbo;

import java.io.LineNumberReader;
import java.io.Serializable;
import java.io.StringReader;

import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import oracle.jbo.expr.JIExprDef;
import oracle.jbo.expr.JIExprSQL;
import oracle.jbo.expr.JIParserNode;
import oracle.jbo.expr.JIScriptEngineFactory;
import oracle.jbo.script.ExprScriptContext;

/**
 * A condition on rows, written as a where clause ("Deptno = 10 AND Ename LIKE
 * 'A%'"), evaluated on rows in memory with their attribute values.
 */
public class RowMatch implements Serializable
{
  static final long serialVersionUID = -4962003386052622447L;

  private final String mWhereClause;
  /**
   * Transient, so a deserialized instance parses the clause again on first use.
   */
  private transient JIParserNode mParsed;

  /**
   * Creates a row match.
   * @param whereClause the condition.
   */
  public RowMatch(String whereClause)
  {
    mWhereClause = whereClause;
  }

  /**
   * Returns the condition.
   */
  public String getWhereClause()
  {
    return mWhereClause;
  }

  private JIParserNode parse()
  {
    // Parses once and caches the result. A null clause leaves the result null, which rowQualifies
    // treats as a match.
    if (mParsed == null && mWhereClause != null)
    {
      JIExprSQL expr = new JIExprSQL(new LineNumberReader(new StringReader(mWhereClause)), null);
      JIParserNode node = expr.getExpr();
      // Tokens left after the expression are an error rather than being ignored.
      expr.noMoreTokenCheck();
      // Cached only after a full parse, so a clause that fails to parse fails again on the next
      // call.
      mParsed = node;
    }
    return mParsed;
  }

  /**
   * Parses the condition.
   * @param ctx the parent script context, or null.
   * @return the parsed condition as a compiled script.
   * @throws oracle.jbo.expr.JIException when the condition does not parse.
   */
  public CompiledScript compileOperations(ScriptContext ctx)
  {
    JIExprDef exprDef = new JIExprDef(mWhereClause, "RowMatch", null);
    exprDef.setSQL(true);
    ScriptEngine engine = new JIScriptEngineFactory().getScriptEngine();
    engine.setContext(new ExprScriptContext(exprDef, null, null, ctx));
    try
    {
      return ((Compilable) engine).compile(mWhereClause);
    }
    catch (ScriptException ex)
    {
      // Wrapped so callers need not handle a checked exception.
      throw new JboException(ex);
    }
  }

  /**
   * Tells whether a row meets the condition; a row meets an empty condition.
   * @param row the row.
   */
  public boolean rowQualifies(Row row)
  {
    JIParserNode node = parse();
    if (node == null)
    {
      return true;
    }
    // Only Boolean.TRUE counts as a match; a null or non-Boolean result means no match.
    return Boolean.TRUE.equals(node.evaluate(new RowValueSupplier(row)));
  }
}
