package oracle.adf.model;

/**
 * A data control that the binding context manages: besides the calls of
 * {@link oracle.binding.DataControl} it can be released in part (its references from
 * binding containers, its data provider, or all).
 */
public interface DataControl extends oracle.binding.DataControl {
  /** Release flag: drop the data control's references only. */
  public static final int REL_DATA_REFS = 0x0001;
  /** Release flag: release the view and row references. */
  public static final int REL_VIEW_REFS = 0x0002;
  /** Release flag: release everything. */
  public static final int REL_ALL_REFS = REL_DATA_REFS | REL_VIEW_REFS;

  /**
   * Releases the parts of the data control the flags name.
   */
  public void release(int flags);
}
