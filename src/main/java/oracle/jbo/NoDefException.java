package oracle.jbo;

/**
 * Raised when a definition cannot be found.
 */
public class NoDefException extends JboException
{
  static final long serialVersionUID = -3185245361549812734L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public NoDefException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception for a definition type and name (message 25002).
   * @param defType the id of the definition type (131: attribute, ...).
   * @param defName the name of the definition.
   */
  public NoDefException(int defType, String defName)
  {
    // The type id is turned into a type name and the name goes through adjustDefNameForNull,
    // giving the message two parameters in that order.
    super(CSMessageBundle.class, "25002",
          new Object[] { getTypeNameFromId(defType), adjustDefNameForNull(defName) });
  }

  /**
   * Creates the exception for a definition type and name not found in an owner
   * (message 25058).
   * @param defType the id of the definition type.
   * @param defName the name of the definition.
   * @param ownerName the name of the owner searched.
   */
  public NoDefException(int defType, String defName, String ownerName)
  {
    // Same as the two-argument form plus the owner name as a third parameter, which is passed
    // unchanged and so may be null.
    super(CSMessageBundle.class, "25058",
          new Object[] { getTypeNameFromId(defType), adjustDefNameForNull(defName), ownerName });
  }

  /**
   * Creates the exception from a code of the base bundle and parameters.
   * @param errorCode the message code in {@link CSMessageBundle}.
   * @param params the message parameters.
   */
  public NoDefException(String errorCode, Object[] params)
  {
    super(CSMessageBundle.class, errorCode, params);
  }
}
