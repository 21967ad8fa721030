package oracle.jbo;

/**
 * A context the session of a data control lives in.
 */
public interface SessionContext
{
  /**
   * Returns the type of context.
   */
  public int getType();

  /**
   * Returns the id of the context; a context without one returns null.
   */
  public default String getId()
  {
    // Callers must handle null: contexts without an id keep this default.
    return null;
  }
}
