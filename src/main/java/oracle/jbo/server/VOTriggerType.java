package oracle.jbo.server;

/**
 * The events of a view object a script can run on.
 */
public enum VOTriggerType {
  /**
   * The order of the constants fixes their ordinal values; reordering changes ordinal() and
   * compareTo.
   */
  BeforeExecute,
  Criteria,
  CriteriaItem
}
