package oracle.jbo;

/**
 * Raised when the state of a component cannot be passivated or activated.
 */
public class JboSerializationException extends JboException
{
  static final long serialVersionUID = -8893302219633000441L;

  /**
   * Creates the exception for a failed passivation (message 25032) or
   * activation (message 25033) of a state in a store.
   * @param activating true for an activation, false for a passivation.
   * @param id the id of the state.
   * @param store the store.
   * @param cause the cause; may be null.
   */
  public JboSerializationException(boolean activating, int id, String store, Exception cause)
  {
    // The id is the first message parameter and the store name the second.
    super(CSMessageBundle.class, activating ? "25033" : "25032",
          new Object[] { Integer.valueOf(id), store });
    if (cause != null)
    {
      // The cause is recorded both as the Java cause and as a detail, so it is reached through
      // getCause and through the details.
      initCause(cause);
      addToDetails(cause);
    }
  }
}
