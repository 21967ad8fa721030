package oracle.jbo;

/**
 * Raised when more than one object matches a key that should be unique.
 */
public class TooManyObjectsException extends JboException
{
  static final long serialVersionUID = -5291549815051069434L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public TooManyObjectsException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception for an object name and key (message 25013).
   * @param objName the name of the entity or view object.
   * @param key the key.
   */
  public TooManyObjectsException(String objName, Key key)
  {
    // The message parameters are the key first and the object name second, the reverse of
    // RowValException's order.
    super(CSMessageBundle.class, "25013", new Object[] { key, objName });
  }
}
