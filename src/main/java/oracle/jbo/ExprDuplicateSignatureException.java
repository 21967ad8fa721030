package oracle.jbo;

/**
 * Exception used for signaling an internal error where a duplicate expression
 * signature is encountered.
 */
public class ExprDuplicateSignatureException extends JboException {
  private static final long serialVersionUID = 1L;

  /**
   * Constructs a framework exception with an error code which is used for a 
   * lookup of the corresponding message in a resource bundle.
   * @param resourceClass The class used for determining the name
   * of the resource bundle during a look-up for the resource. 
   * @param errorCode The unique message id which identifies the exception,
   * and used as the key into the resource bundle.
   * @param errorParameters An array of Objects to be substituted for any
   * parameterized pieces of text in the message.
   */
  public ExprDuplicateSignatureException(Class resourceClass,
                                         String errorCode,
                                         Object[] errorParameters) {
    // Message text is resolved from the bundle of resourceClass using errorCode as the key.
    super(resourceClass, errorCode, errorParameters);
  }
}
