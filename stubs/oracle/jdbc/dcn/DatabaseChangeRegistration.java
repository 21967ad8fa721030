// Stand-in for the maker's database change notification registration: the listeners and the
// statements whose queries are watched, with an id events carry.
package oracle.jdbc.dcn;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A registration made by OracleConnection.registerDatabaseChangeNotification. Plain JDBC sends no
 * change events, so events reach the listeners only through notifyListeners.
 */
public class DatabaseChangeRegistration {

  private static final AtomicLong sNextId = new AtomicLong(1);

  private final long mId = sNextId.getAndIncrement();
  private final Properties mOptions;
  private final List<DatabaseChangeListener> mListeners = new CopyOnWriteArrayList<>();
  private final List<String> mQueries = new ArrayList<>();
  private boolean mActive = true;

  /** A registration with the given options (DCN_* properties). */
  public DatabaseChangeRegistration(Properties options) {
    mOptions = options == null ? new Properties() : (Properties) options.clone();
  }

  public long getRegistrationId() {
    return mId;
  }

  public void addListener(DatabaseChangeListener l) throws SQLException {
    if (!mActive) {
      throw new SQLException("Database change registration " + mId + " is closed");
    }
    mListeners.add(l);
  }

  /** Records a query watched by this registration. */
  public synchronized void addQuery(String sql) {
    mQueries.add(sql);
  }

  /** The queries watched by this registration. */
  public synchronized List<String> getQueries() {
    return new ArrayList<>(mQueries);
  }

  /** Sends a change of the given tables to the listeners. */
  public void notifyListeners(String... tables) {
    DatabaseChangeEvent e = new DatabaseChangeEvent(this, mId, tables);
    for (DatabaseChangeListener l : mListeners) {
      l.onDatabaseChangeNotification(e);
    }
  }

  void close() {
    mActive = false;
    mListeners.clear();
  }

  /** Ends the registration; used by the connection that made it. */
  public static void close(DatabaseChangeRegistration r) {
    r.close();
  }
}
