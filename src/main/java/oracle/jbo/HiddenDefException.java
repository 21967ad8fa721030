package oracle.jbo;

/**
 * Raised when a definition exists but is hidden from the operation asked for.
 */
public class HiddenDefException extends NoDefException
{
  static final long serialVersionUID = 2930436478128467171L;

  /**
   * Creates the exception for a hidden definition (message 25070).
   * @param defType the id of the definition type.
   * @param defName the name of the definition.
   * @param ownerName the name of its owner.
   * @param operation the operation that was refused.
   */
  public HiddenDefException(int defType, String defName, String ownerName, String operation)
  {
    // A null name shows as the text "null", and the type id becomes its bundle name or its number.
    super(CSMessageBundle.class, "25070",
          new Object[] { getTypeNameFromId(defType), adjustDefNameForNull(defName), ownerName, operation });
  }
}
