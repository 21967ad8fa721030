package oracle.jbo;

/**
 * Tells that the range of a row set iterator was scrolled.
 */
public class ScrollEvent extends JboEvent
{
  static final long serialVersionUID = -3806283416440574101L;

  private final int mRangeStartBefore;

  /**
   * Creates the event.
   * @param source the row set iterator scrolled.
   * @param rangeStartBefore the range start before the scroll.
   */
  public ScrollEvent(Object source, int rangeStartBefore)
  {
    super(source);
    // Only the start before the scroll is kept; the values after it are read from the iterator at
    // call time.
    mRangeStartBefore = rangeStartBefore;
  }

  /**
   * Returns the range start before the scroll.
   */
  public int getRangeStartBefore()
  {
    return mRangeStartBefore;
  }

  /**
   * Returns the range start after the scroll, read from the iterator.
   */
  public int getRangeStart()
  {
    // A source that is not a row iterator gives -1 here and an empty array below.
    return (getSource() instanceof RowIterator) ? ((RowIterator) getSource()).getRangeStart() : -1;
  }

  /**
   * Returns the rows of the range after the scroll, read from the iterator.
   */
  public Row[] getAllRowsInRange()
  {
    return (getSource() instanceof RowIterator) ? ((RowIterator) getSource()).getAllRowsInRange() : new Row[0];
  }
}
