package oracle.adf.model.connection;

import oracle.jbo.JboException;

/**
 * The exception a connection (URL, file, REST, web service) raises when it cannot be
 * opened, used or closed.
 */
public class ConnectionException extends JboException {

  /**
   * Creates an exception that wraps another one.
   */
  public ConnectionException(Throwable cause) {
    super(cause);
  }

  /**
   * Creates an exception with a message.
   */
  public ConnectionException(String message) {
    super(message);
  }

  /**
   * Creates an exception with a message and its cause.
   */
  public ConnectionException(String message, Throwable cause) {
    // Keeps the cause alongside an explicit message.
    super(message, cause);
  }

  /**
   * Creates an exception whose message is the bundle's message of a code.
   */
  public ConnectionException(Class resBundleClass, String errorCode) {
    // Same as the three-argument form, with no message parameters.
    super(resBundleClass, errorCode, null);
  }

  /**
   * Creates an exception whose message is the bundle's message of a code, with parameters.
   */
  public ConnectionException(Class resBundleClass, String errorCode, Object[] params) {
    // The class, code and params are handed unchanged to JboException, which builds the message.
    super(resBundleClass, errorCode, params);
  }
}
