package oracle.jbo;

/**
 * Tells that the current row of a row set iterator changed.
 */
public class NavigationEvent extends JboEvent
{
  static final long serialVersionUID = -7416262624869716530L;

  /**
   * Both rows are fixed when the event is built, and either may be null, so listeners must check
   * each before use.
   */
  private final Row mPrevious;
  private final Row mNew;

  /**
   * Creates the event.
   * @param source the row set iterator.
   * @param previous the row that was current, or null.
   * @param newRow the row now current, or null.
   */
  public NavigationEvent(Object source, Row previous, Row newRow)
  {
    super(source);
    mPrevious = previous;
    mNew = newRow;
  }

  /**
   * Returns the row that was current.
   */
  public Row getPrevious()
  {
    return mPrevious;
  }

  /**
   * Returns the row now current.
   */
  public Row getNew()
  {
    return mNew;
  }
}
