package oracle.jbo.server;


/**
 * A range operation that deletes history rows of a date-effective object.
 */
public abstract class RangeDeleteOperation extends EffectiveDateRangeOperation {

  /**
   * Applies the effective-date delete of the given mode to the operation's
   * first row: the row takes the mode, and when it has been removed already
   * the history changes of that delete (the neighbouring rows removed or
   * reshaped) are made at once; otherwise they are made when the row's
   * removal is posted.
   * @param op the operation
   * @param mode the effective date mode of the delete
   */
  protected static void doProcessFirstRow(RangeDeleteOperation op, int mode) {
    EntityImpl ent = op.firstEntity;
    // The mode is set first, so the delete below acts in this mode. For a row not yet deleted,
    // only the mode is recorded.
    ent.setEffectiveDateMode(mode);
    if (ent.getEntityState() == EntityImpl.STATUS_DELETED) {
      EffectiveDateOperation.delete(ent);
    }
  }
}
