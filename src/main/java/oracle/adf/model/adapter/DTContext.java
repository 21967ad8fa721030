package oracle.adf.model.adapter;

/**
 * The adapter context of design time: used where a definition is built or tested outside a
 * running data control (no adapter context set).
 */
public class DTContext extends AdapterContext {
  /**
   * A single shared instance; the protected constructor leaves more instances only to subclasses.
   */
  private static final DTContext sInstance = new DTContext();

  protected DTContext() {
  }

  /**
   * Returns the design-time context.
   */
  public static DTContext getInstance() {
    return sInstance;
  }
}
