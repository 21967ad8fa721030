// Stand-in for the maker's database change notification event: says which registration saw a
// change (and, where known, which tables).
package oracle.jdbc.dcn;

import java.util.EventObject;

/** A change seen by a registration. */
public class DatabaseChangeEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  private final long mRegistrationId;
  private final String[] mTables;

  /** An event of the registration with the given id, for the named tables. */
  public DatabaseChangeEvent(Object source, long registrationId, String... tables) {
    super(source);
    mRegistrationId = registrationId;
    mTables = tables;
  }

  /** The id of the registration the change was seen by. */
  public long getRegistrationId() {
    return mRegistrationId;
  }

  /** The changed tables, when known. */
  public String[] getTables() {
    return mTables == null ? new String[0] : mTables.clone();
  }
}
