package oracle.adf.model.binding;

import java.util.HashMap;

/**
 * The definition of a binding container parameter: its id and value (an expression or a
 * literal). Init values: "id", "value", "evaluate" ("eachUse" or "firstUse"), "lazy".
 */
public class DCParameterDef extends DCDefBase {
  /** The init value that says what kind of value a parameter has. */
  public static final String PNAME_ValueType = "ValueType";

  /** The value type of a parameter whose value is a literal wrapped as an expression. */
  public static final String LITERAL = "literal";

  private String mExpression;
  private boolean mEvaluateEachUse = true;

  public DCParameterDef() {
  }

  /**
   * Creates a parameter definition of the given name and value.
   */
  public DCParameterDef(String name, String expression) {
    mName = name;
    mExpression = expression;
  }

  public void init(HashMap initValues) {
    super.init(initValues);
    Object v = initValues.get("value");
    mExpression = v == null ? null : v.toString();
    mEvaluateEachUse = !"firstUse".equals(initValues.get("evaluate"));
  }

  /**
   * Returns the parameter's value expression or literal.
   */
  public String getExpression() {
    return mExpression;
  }

  /**
   * Returns true when the value is evaluated on each use, false when only once.
   */
  public boolean isEvaluateEachUse() {
    return mEvaluateEachUse;
  }

  /**
   * Creates the parameter of a binding container.
   */
  public DCParameter createParameter(DCBindingContainer container) {
    return new DCParameter(this, container);
  }
}
