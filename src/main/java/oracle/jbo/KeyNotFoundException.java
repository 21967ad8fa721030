package oracle.jbo;

/**
 * Raised when the key of an object cannot be determined.
 */
public class KeyNotFoundException extends JboException
{
  static final long serialVersionUID = -1021473312488563018L;

  /**
   * Creates the exception for an object name (message 27017).
   * @param objectName the name of the object.
   */
  public KeyNotFoundException(String objectName)
  {
    // The object name is the only parameter of the message.
    super(CSMessageBundle.class, "27017", new Object[] { objectName });
  }
}
