package oracle.jbo;

/**
 * Raised when a definition was changed in its store since it was loaded; carries the definition as now stored.
 */
public class PersInconsistentException extends PersistenceException
{
  static final long serialVersionUID = 4316409937013296811L;

  /**
   * Transient, so the stored definition is not serialized and getTipObject returns null after
   * deserialization.
   */
  private transient Object mTipObject;

  /**
   * Creates the exception with the definition as now stored.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters.
   * @param tipObject the definition as now stored; may be null.
   */
  public PersInconsistentException(Class resBundleClass, String errorCode, Object[] params, Object tipObject)
  {
    super(resBundleClass, errorCode, params);
    mTipObject = tipObject;
  }

  /**
   * Returns the definition as now stored.
   * @return the definition, or null.
   */
  public Object getTipObject()
  {
    // Null both when no definition was given and after a serialization round trip.
    return mTipObject;
  }
}
