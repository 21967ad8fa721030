// Stand-in for the maker's user customization cache (older metadata runtime): the paths of one
// user's customizations.
package oracle.adf.mds.internal;

/** Cached paths of one user's customizations. */
public class UserCustCache extends Cache {

  private final String mUser;

  UserCustCache(String user) {
    mUser = user;
  }

  public String getUser() {
    return mUser;
  }
}
