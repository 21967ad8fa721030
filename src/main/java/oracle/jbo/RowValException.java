package oracle.jbo;

import java.util.ArrayList;

/**
 * Raised when the validation of a row fails. The message parameters are the
 * full name of the row's definition and the row key.
 */
public class RowValException extends ValidationException
{
  static final long serialVersionUID = -1418391734524853186L;

  private Key mKey;

  /**
   * Creates the exception for a row.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param objName the full name of the row's definition.
   * @param key the row key.
   * @param details detail exceptions; may be null.
   * @param peer whether a peer exception is raised alongside.
   */
  public RowValException(Class resBundleClass, String errorCode, String objName, Key key,
                         ArrayList details, boolean peer)
  {
    // The message parameters are the definition name first and the key second; the key is also
    // kept apart for getKey.
    super(resBundleClass, errorCode, new Object[] { objName, key });
    mKey = key;
    if (details != null)
    {
      // Null details leave the details unset; the list is copied into a new array.
      setDetails(details.toArray());
    }
    mHasPeerException = peer;
  }

  /**
   * Returns the key of the row.
   * @return the row key.
   */
  public Key getKey()
  {
    return mKey;
  }
}
