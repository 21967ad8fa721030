package oracle.jbo;

/**
 * Raised when definitions or customizations cannot be loaded or saved.
 */
public class PersistenceException extends JboException
{
  static final long serialVersionUID = -7125549993386532593L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public PersistenceException(Class resBundleClass, String errorCode, Object[] params)
  {
    // Subclasses such as NoXMLFileException and PersInconsistentException build through these
    // constructors.
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception from a code of the base bundle and parameters.
   * @param errorCode the message code in {@link CSMessageBundle}.
   * @param params the message parameters.
   */
  public PersistenceException(String errorCode, Object[] params)
  {
    // Shorthand for the bundle form with CSMessageBundle, so the code must name a message of that
    // bundle.
    super(CSMessageBundle.class, errorCode, params);
  }
}
