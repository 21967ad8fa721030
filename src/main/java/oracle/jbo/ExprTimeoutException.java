/*
 * JboException subtype built from a message bundle class, key and arguments.
 */
package oracle.jbo;

public class ExprTimeoutException extends JboException {
  protected ExprTimeoutException( Class bundleClass, String messageKey, Object[] args  ) {
    super( bundleClass, messageKey, args );
  }
}
