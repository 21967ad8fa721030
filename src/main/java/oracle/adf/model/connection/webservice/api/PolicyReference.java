package oracle.adf.model.connection.webservice.api;

/**
 * A reference from a web-service (or REST) connection to a policy: its category ("security",
 * "management", "addressing", "mtom", "wsrm"), the policy's URI, and whether it is enabled.
 * Two references are equal when category and URI are (ignoring case), so a set of references
 * holds each policy once.
 */
public class PolicyReference {
  private final String mCategory;
  private final String mUri;
  /**
   * Not part of equals or hashCode, so toggling it keeps the reference's place in a set.
   */
  private boolean mEnable;

  /**
   * Creates an enabled reference.
   */
  public PolicyReference(String category, String uri) {
    this(category, uri, true);
  }

  /**
   * Creates a reference.
   * @param category the policy category.
   * @param uri the policy's URI.
   * @param enable whether the policy is enabled.
   */
  public PolicyReference(String category, String uri, boolean enable) {
    mCategory = category;
    mUri = uri;
    mEnable = enable;
  }

  public String getCategory() {
    return mCategory;
  }

  public String getUri() {
    return mUri;
  }

  public boolean isEnable() {
    return mEnable;
  }

  public void setEnable(boolean enable) {
    mEnable = enable;
  }

  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof PolicyReference)) {
      return false;
    }
    PolicyReference other = (PolicyReference)o;
    return eq(mCategory, other.mCategory) && eq(mUri, other.mUri);
  }

  private static boolean eq(String a, String b) {
    // Two nulls are equal. A null never equals a non-null value.
    return (a == null) ? (b == null) : a.equalsIgnoreCase(b);
  }

  public int hashCode() {
    // Lower-casing keeps the hash consistent with the case-ignoring equals. Example: "Security"
    // and "security" hash alike.
    int h = (mCategory == null) ? 0 : mCategory.toLowerCase().hashCode();
    return 31 * h + ((mUri == null) ? 0 : mUri.toLowerCase().hashCode());
  }

  public String toString() {
    return mCategory + ":" + mUri + (mEnable ? "" : " (disabled)");
  }
}
