package oracle.jbo.script;

import oracle.jbo.JboException;

/**
 * Signals an internal error where a duplicate expression signature is encountered.
 */
public class ExprDuplicateSignatureException extends JboException {
  private static final long serialVersionUID = 1L;

  /**
   * The message is looked up by error code in the resource class, filled with the parameters.
   */
  public ExprDuplicateSignatureException(Class resourceClass, String errorCode, Object[] errorParameters) {
    super(resourceClass, errorCode, errorParameters);
  }
}
