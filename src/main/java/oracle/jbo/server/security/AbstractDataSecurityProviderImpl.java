package oracle.jbo.server.security;

import javax.security.auth.Subject;

import oracle.jbo.DataSecurityProvider;

/**
 * Base of the data security providers of a transaction: the user and
 * subject whose privileges the data is read with, which a task may raise
 * for a while (elevation) and then give back.
 */
public abstract class AbstractDataSecurityProviderImpl implements DataSecurityProvider {
  private String mUserName;
  private Subject mSubject;
  private String mOriginalUserName;
  private Subject mOriginalSubject;
  private boolean mElevated;

  /**
   * Returns the user the data is read as.
   */
  public String getUserName() {
    return mUserName;
  }

  /**
   * Returns the subject the data is read as.
   */
  public Subject getSubject() {
    return mSubject;
  }

  /**
   * Returns true while an elevated subject is in force.
   */
  public boolean isElevated() {
    return mElevated;
  }

  /**
   * Sets the user and subject the data is read as.
   */
  public void setUser(String userName, Subject subject) {
    mUserName = userName;
    mSubject = subject;
  }

  /**
   * Reads data as the elevated user and subject until {@link #restoreOriginalSubject}.
   */
  public void initElevatedSubject(String userName, Subject subject) {
    // Only the first elevation saves the original user and subject. A nested elevation keeps them,
    // so a restore returns to the pre-elevation user, not to an earlier elevated one.
    if (!mElevated) {
      mOriginalUserName = mUserName;
      mOriginalSubject = mSubject;
    }
    mElevated = true;
    setUser(userName, subject);
  }

  /**
   * Reads data as the given user and subject again, ending an elevation.
   */
  public void restoreOriginalSubject(String userName, Subject subject) {
    mElevated = false;
    // A null argument falls back to the saved original. If nothing was elevated, the saved values
    // are null, so null arguments clear the user and subject.
    setUser(userName != null ? userName : mOriginalUserName, subject != null ? subject : mOriginalSubject);
    mOriginalUserName = null;
    mOriginalSubject = null;
  }
}
