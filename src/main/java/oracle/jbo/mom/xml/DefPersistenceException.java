package oracle.jbo.mom.xml;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;

/**
 * Raised when a definition cannot be written or read back.
 */
public class DefPersistenceException extends JboException
{
  private static final long serialVersionUID = 1L;

  /**
   * Wraps the failure that stopped the write.
   */
  public DefPersistenceException(Exception ex)
  {
    super(ex);
  }

  /**
   * An error with a message from a bundle.
   * @param resBundleClass the message bundle class
   * @param errorCode the message code
   * @param params the message parameters
   */
  public DefPersistenceException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * An error with a message of the framework's bundle.
   */
  public DefPersistenceException(String errorCode, Object[] params)
  {
    // Same as the three-argument form with CSMessageBundle as the bundle, so errorCode must be a
    // code of that bundle.
    super(CSMessageBundle.class, errorCode, params);
  }
}
