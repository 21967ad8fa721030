package oracle.adf.model.binding;

/**
 * A parameter of a binding container: its value is its definition's expression evaluated
 * in the container (once, or on each use).
 */
public class DCParameter {
  private final DCParameterDef mDef;
  private final DCBindingContainer mContainer;
  private String mExpression;
  private Object mValue;
  private boolean mEvaluated;
  private boolean mValueSet;

  public DCParameter(DCParameterDef def, DCBindingContainer container) {
    mDef = def;
    mContainer = container;
    mExpression = def.getExpression();
  }

  /**
   * Returns the parameter's name.
   */
  public String getName() {
    return mDef.getName();
  }

  /**
   * Returns the parameter's definition.
   */
  public DCParameterDef getDef() {
    return mDef;
  }

  /**
   * Returns the value expression (or literal).
   */
  public String getExpression() {
    return mExpression;
  }

  /**
   * Replaces the value expression.
   */
  public void setExpression(String expression) {
    mExpression = expression;
    mEvaluated = false;
    mValueSet = false;
  }

  /**
   * Sets the value directly (it stays until the expression is replaced).
   */
  public void setValue(Object value) {
    mValue = value;
    mEvaluated = true;
    mValueSet = true;
  }

  /**
   * Returns the value: the expression evaluated in the binding container.
   */
  public Object getValue() {
    if (!mValueSet && (!mEvaluated || mDef.isEvaluateEachUse() && DCUtil.isElExpr(mExpression))) {
      mValue = mContainer.evaluateParameter(mExpression, false);
      mEvaluated = true;
    }
    return mValue;
  }

  public String toString() {
    return String.valueOf(getValue());
  }
}
