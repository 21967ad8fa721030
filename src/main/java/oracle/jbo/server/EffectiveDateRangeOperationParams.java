package oracle.jbo.server;

/**
 * The dates that bound an operation over the history of a date-effective
 * object: the rows whose effective period overlaps the range take part.
 */
public class EffectiveDateRangeOperationParams {
  /**
   * Either bound may be null; with both null the range is open, and every row of the object
   * overlaps it.
   */
  private final Object mStartDate;
  private final Object mEndDate;

  /**
   * @param startDate the first day of the range, or null for no lower bound
   * @param endDate the last day of the range, or null for no upper bound
   */
  public EffectiveDateRangeOperationParams(Object startDate, Object endDate) {
    mStartDate = startDate;
    mEndDate = endDate;
  }

  /**
   * Returns the first day of the range, or null for no lower bound.
   */
  public Object getStartDate() {
    return mStartDate;
  }

  /**
   * Returns the last day of the range, or null for no upper bound.
   */
  public Object getEndDate() {
    return mEndDate;
  }
}
