package oracle.adf.model;

import oracle.adf.model.binding.DCDataControl;

/**
 * A data-control policy with a name, a transaction policy and a release policy; made from
 * these values or as a copy of another policy (the adaptee), whose data control it hands on.
 * A frame marks the policies it makes itself as internal.
 */
public class BaseDataControlPolicyImpl implements DataControlPolicy {
  private final String mName;
  /**
   * Not final, unlike the other values, because setTransactionPolicy may change it after
   * construction.
   */
  private String mTransactionPolicy;
  private final ReleasePolicy mReleasePolicy;
  private final DataControlPolicy mAdaptee;
  /**
   * False until setInternal; neither constructor sets it, so a copy does not take its adaptee's
   * flag.
   */
  private boolean mInternal;

  /**
   * Creates a policy from its values.
   */
  public BaseDataControlPolicyImpl(String name, String transactionPolicy,
                                   ReleasePolicy releasePolicy) {
    mName = name;
    mTransactionPolicy = transactionPolicy;
    mReleasePolicy = releasePolicy;
    mAdaptee = null;
  }

  /**
   * Creates a copy of another policy, which it keeps as its adaptee.
   */
  public BaseDataControlPolicyImpl(DataControlPolicy adaptee) {
    // Values are read once, so later changes to the adaptee do not show here. A null adaptee fails
    // on this line.
    mName = adaptee.getName();
    mTransactionPolicy = adaptee.getTransactionPolicy();
    mReleasePolicy = adaptee.getReleasePolicy();
    mAdaptee = adaptee;
  }

  public String getName() {
    return mName;
  }

  public String getTransactionPolicy() {
    return mTransactionPolicy;
  }

  /**
   * Changes the transaction policy.
   */
  public void setTransactionPolicy(String transactionPolicy) {
    mTransactionPolicy = transactionPolicy;
  }

  public ReleasePolicy getReleasePolicy() {
    return mReleasePolicy;
  }

  /**
   * Returns the adaptee's data control, or null.
   */
  public DCDataControl getDataControl() {
    // Asked of the adaptee on each call, so it follows the adaptee, unlike the copied values.
    return mAdaptee != null ? mAdaptee.getDataControl() : null;
  }

  /**
   * Returns the policy this one copies, or this policy if it copies none.
   */
  public DataControlPolicy getAdaptee() {
    return mAdaptee != null ? mAdaptee : this;
  }

  /**
   * Returns true for a policy the frame made itself.
   */
  public boolean isInternal() {
    return mInternal;
  }

  public void setInternal(boolean internal) {
    mInternal = internal;
  }

  public String toString() {
    return "DataControlPolicy[" + mName + ", " + mTransactionPolicy + ", " + mReleasePolicy + "]";
  }
}
