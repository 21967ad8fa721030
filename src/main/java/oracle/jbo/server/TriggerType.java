package oracle.jbo.server;

/**
 * The events of an entity's life cycle a trigger (a scripted validator) can
 * run on.
 */
public enum TriggerType {
  /**
   * The order of the constants fixes their ordinal values; reordering changes ordinal() and
   * compareTo.
   */
  Create,
  Invalidate,
  Modify,
  Remove,
  BeforeInsert,
  AfterInsert,
  BeforeUpdate,
  AfterUpdate,
  BeforeDelete,
  AfterDelete,
  BeforeCommit,
  AfterCommit,
  BeforeRollback,
  AfterRollback
}
