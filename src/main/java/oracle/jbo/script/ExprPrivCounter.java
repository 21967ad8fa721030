package oracle.jbo.script;

/**
 * Counts the nesting of elevated (privileged) calls made by a script.
 */
public interface ExprPrivCounter {
  /**
   * Enters one privileged level.
   * @return the new level
   */
  public int pushPriv();

  /**
   * Leaves one privileged level.
   * @return the new level
   */
  public int popPriv();
}
