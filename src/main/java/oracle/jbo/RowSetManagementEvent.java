package oracle.jbo;

/**
 * Tells that a row set iterator was reset or closed.
 */
public class RowSetManagementEvent extends JboEvent
{
  static final long serialVersionUID = -1985651624553366013L;

  /**
   * Event type of a reset iterator.
   */
  public static final int ITERATOR_RESET = 0;

  /**
   * Event type of a closed iterator.
   */
  public static final int ITERATOR_CLOSED = 1;

  private final int mEventType;

  /**
   * Creates the event.
   * @param source the row set iterator.
   * @param eventType ITERATOR_RESET or ITERATOR_CLOSED.
   */
  public RowSetManagementEvent(Object source, int eventType)
  {
    super(source);
    // The type is stored as given and not checked, so listeners may see values other than
    // ITERATOR_RESET and ITERATOR_CLOSED.
    mEventType = eventType;
  }

  /**
   * Returns the event type: ITERATOR_RESET or ITERATOR_CLOSED.
   */
  public int getEventType()
  {
    return mEventType;
  }
}
