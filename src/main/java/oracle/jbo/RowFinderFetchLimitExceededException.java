package oracle.jbo;

/**
 * Raised when a row finder finds more rows than its fetch limit allows.
 */
public class RowFinderFetchLimitExceededException extends JboException
{
  static final long serialVersionUID = -2289563123658305367L;

  /**
   * Creates the exception for a row finder and its row set (message 25101).
   * @param finderName the name of the row finder.
   * @param rowSetName the name of the row set searched.
   */
  public RowFinderFetchLimitExceededException(String finderName, String rowSetName)
  {
    // The finder name comes first and the row set name second; both are passed as given and may be
    // null.
    super(CSMessageBundle.class, "25101", new Object[] { finderName, rowSetName });
  }
}
