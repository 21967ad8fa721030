/*
 * Holds the text of a script, an identifier for it and a parser helper, all fixed by the
 * constructor, for evaluation through ExprEval. It reports a fixed class name, content type and
 * trust mode. The SQL flag is the only state that can change after construction.
 */
package oracle.jbo.expr;

import java.io.Serializable;

import oracle.jbo.ExprEval;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.script.AbstractExprDef;

/**
 * Holds metadata about a script to be evaluated by ExprEval
 */
public class JIExprDef
  extends AbstractExprDef implements Serializable
{
  private static final long serialVersionUID = 4514200143624869233L;

  /**
   * @param text
   * @param exprIdentifier
   * @param parserHelper
   */
  public JIExprDef(String text,
                String exprIdentifier,
                JIParserHelper parserHelper)
  {

    mText = text;
    // A null identifier becomes "unknown"; any other value is passed through
    // JboNameUtil.flattenName first.
    this.mExprIdentifier = exprIdentifier != null? JboNameUtil.flattenName(exprIdentifier) : "unknown";
    this.mParserHelper = parserHelper;
  }

  public String getExpressionClassName()
  {
    return "Script";
  }

  public String getExprIdentifier()
  {
    return mExprIdentifier;
  }

  public ExprEval.TrustMode getTrustMode()
  {
    return ExprEval.TrustMode.trusted;
  }

  public String getScriptText()
  {
    return mText;
  }

  public String getContentType()
  {
    return "application/x-adf-ji";
  }

  final String mText;
  final String mExprIdentifier;
  final JIParserHelper mParserHelper;

  /**
   * Stays false unless setSQL is called.
   */
  private boolean mIsSQL = false;

  public void setSQL(boolean isSQL)
  {
    this.mIsSQL = isSQL;

  }

  public boolean isSQL()
  {
    return mIsSQL;
  }

  public JIParserHelper getParserHelper()
  {
    return mParserHelper;
  }

  
  }
