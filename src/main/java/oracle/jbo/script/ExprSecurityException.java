package oracle.jbo.script;

/**
 * Thrown when a script uses a class, method or property that the security
 * policy refuses.
 */
public class ExprSecurityException extends oracle.jbo.ExprSecurityException {
  private static final long serialVersionUID = 1L;

  /**
   * @param bundleClass the message bundle
   * @param messageKey the message code
   */
  public ExprSecurityException(Class bundleClass, String messageKey) {
    // The cast makes the whole argument array null, rather than an array holding one null element.
    super(bundleClass, messageKey, (Object[]) null);
  }

  /**
   * @param bundleClass the message bundle
   * @param messageKey the message code
   * @param className the class refused, or null
   * @param member the method or property refused, or null
   */
  public ExprSecurityException(Class bundleClass, String messageKey, String className, String member) {
    // The class name is message argument 0 and the member is argument 1. Either may be null.
    super(bundleClass, messageKey, new Object[] { className, member });
  }
}
