package oracle.jbo.script;

import oracle.jbo.ExprEval;

/**
 * A value supplier that can run script methods (operations) itself.
 */
public interface ExprScriptRunner {
  /**
   * Runs the named method.
   * @param methodName the method name
   * @param args the arguments
   * @param trusted the trust mode of the calling script
   * @return the outcome, or null when the runner does not know the method
   */
  public ExprMethodReturn invokeMethod(String methodName, Object[] args, ExprEval.TrustMode trusted);

  /**
   * Runs the named method with the trust of the running script.
   */
  public default ExprMethodReturn invokeMethod(ExprScriptContext scriptContext, String methodName, Object[] args) {
    // The trust passed is the running script's own, read from its context. scriptContext must not
    // be null.
    return invokeMethod(methodName, args, scriptContext.getTrustMode());
  }
}
