package oracle.adf.model.connection.url;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * HTTP challenge authentication (basic or digest) with a user name and password in a realm.
 */
public class ChallengeAuthentication implements AuthenticationScheme {
  /** The environment key of the user name. */
  public static final String USERNAME = "username";
  /** The environment key of the password (a String or a char[]). */
  public static final String PASSWORD = "password";

  private final String mRealm;
  private final boolean mDigest;
  private String mUserName;
  private char[] mPassword;

  /**
   * Creates the scheme.
   * @param realm the realm of the credentials (null for any).
   * @param digest true for digest authentication, false for basic.
   */
  public ChallengeAuthentication(String realm, boolean digest) {
    mRealm = realm;
    mDigest = digest;
  }

  public String getName() {
    return mDigest ? "digest" : "basic";
  }

  public String getRealm() {
    return mRealm;
  }

  public boolean isDigest() {
    return mDigest;
  }

  public String getUserName() {
    return mUserName;
  }

  public char[] getPassword() {
    return mPassword;
  }

  public void loadCredentials(Map env) {
    Object user = env.get(USERNAME);
    // Each load replaces both fields, so an environment without a user name clears earlier
    // credentials.
    mUserName = user != null ? user.toString() : null;
    Object password = env.get(PASSWORD);
    if (password instanceof char[]) {
      // The char[] is cloned, so clearing the caller's array later leaves the loaded password
      // intact.
      mPassword = ((char[])password).clone();
    } else if (password != null) {
      mPassword = password.toString().toCharArray();
    } else {
      mPassword = null;
    }
  }

  /**
   * Returns true once a user name has been loaded.
   */
  public boolean hasCredentials() {
    // Only the user name counts, so a user with no password still has credentials.
    return mUserName != null;
  }

  /**
   * Returns the basic Authorization header; digest needs the server's challenge, so it has none.
   */
  public String getAuthorizationHeader() {
    if (mDigest || mUserName == null) {
      return null;
    }
    // A null password is sent as empty. Example: user "a" with no password encodes "a:" as "Basic
    // YTo=".
    String pair = mUserName + ":" + (mPassword != null ? new String(mPassword) : "");
    return "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
  }
}
