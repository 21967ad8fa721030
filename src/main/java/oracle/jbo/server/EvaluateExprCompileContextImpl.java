package oracle.jbo.server;

import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprTrustSupplier;
import oracle.jbo.script.ExprValueTypeSupplier;
import oracle.jbo.script.groovy.DefaultCompileContext;

/**
 * The compile context of an expression evaluated against a source object (a
 * row, a view object, an operations holder): the source's class is the type
 * the expression's <code>source</code> has, the value type supplier gives the
 * types of its variables, and the trust supplier decides what it may call.
 */
public class EvaluateExprCompileContextImpl extends DefaultCompileContext {
  private final Object mSource;
  private final ExprValueTypeSupplier mValueTypeSupplier;
  private final ExprTrustSupplier mTrustSupplier;

  /**
   * @param exprDef the expression compiled
   * @param source the object it is evaluated against, or null
   * @param valueTypeSupplier the supplier of its variables' types, or null
   * @param trustSupplier the supplier of its trust, or null for the default
   */
  public EvaluateExprCompileContextImpl(ExprDef exprDef, Object source, ExprValueTypeSupplier valueTypeSupplier,
                                        ExprTrustSupplier trustSupplier) {
    super(exprDef);
    mSource = source;
    mValueTypeSupplier = valueTypeSupplier;
    mTrustSupplier = trustSupplier;
  }

  /**
   * Returns the class name of the source object, or null without one.
   */
  @Override
  public String getSourceType() {
    // The runtime class counts, so a subclass instance gives the subclass's name, not a declared
    // type.
    return mSource == null ? null : mSource.getClass().getName();
  }

  /**
   * Returns the type of a variable: the one the value type supplier gives,
   * else the one the context knows.
   */
  @Override
  public String getVariableType(String name) {
    // The supplier's type takes precedence over the one the context knows.
    if (mValueTypeSupplier != null) {
      Class c = mValueTypeSupplier.getExprVarValType(name);
      // A null answer from the supplier falls back to the context's own type.
      if (c != null) {
        return c.getName();
      }
    }
    return super.getVariableType(name);
  }

  @Override
  public ExprTrustSupplier getExprTrustSupplier() {
    // Without a trust supplier of its own, the context's default decides what the expression may
    // call.
    return mTrustSupplier != null ? mTrustSupplier : super.getExprTrustSupplier();
  }
}
