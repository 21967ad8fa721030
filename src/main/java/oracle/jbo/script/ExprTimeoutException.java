package oracle.jbo.script;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;

/**
 * Thrown when a script runs past its time limit.
 */
public class ExprTimeoutException extends JboException {
  private static final long serialVersionUID = 1L;

  /**
   * Message code of the timeout in the framework's message bundle.
   */
  public static final String EXC_EXPR_TIMEOUT = "25163";

  public ExprTimeoutException() {
    // No message arguments. The text is looked up by code EXC_EXPR_TIMEOUT in CSMessageBundle.
    super(CSMessageBundle.class, EXC_EXPR_TIMEOUT, (Object[]) null);
  }
}
