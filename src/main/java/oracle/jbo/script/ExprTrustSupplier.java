package oracle.jbo.script;

import oracle.jbo.ExprEval;

/**
 * Supplies the trust mode and the security policy that a running or
 * compiling script is checked against.
 */
public interface ExprTrustSupplier {
  /**
   * Returns the current trust mode.
   */
  public ExprEval.TrustMode getTrustMode();

  /**
   * Returns true if untrusted scripts are scanned (checked against the policy).
   */
  public boolean isScanningEnabled();

  /**
   * Returns the application's security policy.
   */
  public ExprSecurityPolicy getExprSecurityPolicy();
}
