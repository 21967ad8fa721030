package oracle.jbo.rules;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ExprEval;
import oracle.jbo.ValidationException;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.script.ExprCodeSource;

/**
 * A validator whose rule is a script expression: the value or row is valid when the expression
 * gives true, with the names of the validated row in scope.
 */
public class JboExpressionValidator extends AbstractValidator
{
  private ExpressionDef mExpressionDef;
  private String[] mTriggeringAttrNames;

  /**
   * Creates an expression validator with no expression yet.
   */
  public JboExpressionValidator()
  {
  }

  /**
   * Returns the expression that decides validity.
   */
  public ExpressionDef getExpressionDef()
  {
    return mExpressionDef;
  }

  /**
   * Sets the expression that decides validity.
   */
  public void setExpressionDef(ExpressionDef exprDef)
  {
    mExpressionDef = exprDef;
  }

  /**
   * Returns the trust mode the expression runs in.
   */
  public ExprEval.TrustMode getExpressionTrustMode()
  {
    // This needs an expression to be set first; the no-argument constructor leaves it null, and so
    // do getCodeSource and doValidate.
    return mExpressionDef.getTrustMode();
  }

  /**
   * Returns the code source that holds the expression's script.
   */
  public ExprCodeSource getCodeSource()
  {
    return mExpressionDef.getCodeSource();
  }

  /**
   * Returns the attributes whose change makes the rule run, or null for any change.
   */
  public String[] getTriggeringAttributeNames()
  {
    return mTriggeringAttrNames;
  }

  /**
   * Sets the attributes whose change makes the rule run.
   */
  public void setTriggeringAttributeNames(String[] names)
  {
    mTriggeringAttrNames = names;
  }

  /**
   * Evaluates the expression over the context's names, with newValue and oldValue the values
   * of the change; anything but true fails with message 27024 (the row) or 27025 (an attribute
   * and its value).
   */
  protected void doValidate(JboValidatorContext ctx)
  {
    Map<String, Object> names = new HashMap<String, Object>();
    // newValue and oldValue are always bound, as null when the context carries no values, so every
    // expression sees both names.
    names.put("newValue", ctx.getNewValue());
    names.put("oldValue", ctx.getOldValue());
    // the given names stand in for the current context, so it is among them
    names.put(ExprEval.EXPR_KEY_ADFCONTEXT, ADFContext.getCurrent());
    // The supplier is null when the source cannot supply names; then only the map above is in
    // scope.
    Object ret = mExpressionDef.getEvaluator().evaluate(ctx.getExprValueSupplierForExpression(), names);
    // Only Boolean true passes. A null result, false, or any non-Boolean result fails the rule.
    if (Boolean.TRUE.equals(ret))
    {
      return;
    }
    // With an attribute being set, the message names that attribute and the rejected value;
    // otherwise it names the whole row.
    if (ctx.getAttributeDef() != null)
    {
      throw new ValidationException(CSMessageBundle.class, "27025",
                                    new Object[] { ctx.getFullName(), getName(),
                                                   ctx.getAttributeDef().getName(), ctx.getNewValue() });
    }
    throw new ValidationException(CSMessageBundle.class, "27024",
                                  new Object[] { ctx.getFullName(), getName() });
  }
}
