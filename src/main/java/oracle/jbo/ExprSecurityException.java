package oracle.jbo;

/**
 * Generic exception base class for security exceptions
 */
public class ExprSecurityException extends JboException {
  /**
   * Base for expression security failures; built only by subclasses with a bundle message.
   */
  protected ExprSecurityException( Class bundleClass, String messageKey, Object[] args  ) {
    super( bundleClass, messageKey, args );
  }
}
