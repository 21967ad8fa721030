package oracle.adf.model;

import oracle.adf.model.binding.DCDataControl;

/**
 * How a data-control frame treats one data control (by name): whether it takes part in the
 * frame's transaction, and whether the frame releases it when the frame is released. A policy
 * may also supply the data control itself.
 */
public interface DataControlPolicy {
  /** Transaction policy: the data control does not take part in the frame's transaction. */
  public static final String TRANSACTION_POLICY_NONE = "_DC_TXN_POLICY_NONE_";
  /** Transaction policy: the data control joins the frame's transaction. */
  public static final String TRANSACTION_POLICY_JOIN = "_DC_TXN_POLICY_JOIN_";
  /** Transaction policy: the data control starts a new transaction in the frame. */
  public static final String TRANSACTION_POLICY_NEW = "_DC_TXN_POLICY_NEW_";

  /**
   * What a frame does with the data control when the frame is released.
   */
  public enum ReleasePolicy {
    /** The frame releases the data control. */
    RELEASE,
    /** The data control outlives the frame. */
    RETAIN
  }

  /**
   * Returns the name of the data control this policy is for.
   */
  public String getName();

  /**
   * Returns the transaction policy (one of the TRANSACTION_POLICY_ constants, or the name of
   * another frame whose transaction the data control uses).
   */
  public String getTransactionPolicy();

  /**
   * Returns the release policy.
   */
  public ReleasePolicy getReleasePolicy();

  /**
   * Returns the data control to use, or null to let the frame find or create it.
   */
  public DCDataControl getDataControl();
}
