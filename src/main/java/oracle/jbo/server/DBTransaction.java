package oracle.jbo.server;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.Statement;

import oracle.jbo.ApplicationModule;
import oracle.jbo.Key;
import oracle.jbo.Session;
import oracle.jbo.Transaction;

/**
 * The server side of a transaction over a JDBC connection: statements on its
 * connection, the entity rows waiting to be posted, validation and posting.
 */
public interface DBTransaction extends Transaction {
  /** Locking mode: lock rows when they are first changed. */
  int LOCK_PESSIMISTIC = 1;
  /** Locking mode: lock rows only when they are posted. */
  int LOCK_OPTIMISTIC = 3;
  /** Locking mode: never lock. */
  int LOCK_NONE = 0;

  /**
   * Returns the root application module of the transaction.
   */
  ApplicationModule getRootApplicationModule();

  /**
   * Returns the session of the transaction's application module.
   */
  Session getSession();

  /**
   * Returns true while the transaction has a database connection.
   */
  boolean isConnected();

  /**
   * Connects the transaction to a database through a JDBC URL.
   */
  void connect(String url, String user, String password);

  /**
   * Makes a statement on the transaction's connection.
   */
  Statement createStatement(int noRowsPrefetch);

  /**
   * Makes a prepared statement on the transaction's connection.
   */
  PreparedStatement createPreparedStatement(String sql, int noRowsPrefetch);

  /**
   * Makes a callable statement on the transaction's connection.
   */
  CallableStatement createCallableStatement(String sql, int noRowsPrefetch);

  /**
   * Runs a SQL command and returns the number of rows it touched.
   */
  int executeCommand(String command);

  /**
   * Validates the rows changed in the transaction.
   */
  void validate();

  /**
   * Posts the rows changed in the transaction to the database without committing.
   */
  void postChanges();

  /**
   * Returns true if the transaction has changes not committed.
   */
  boolean isDirty();

  /**
   * Returns the locking mode.
   */
  int getLockingMode();

  /**
   * Sets the locking mode.
   */
  void setLockingMode(int mode);

  /**
   * Returns the entity row of the definition with the key in this
   * transaction, reading it from the database if it is not cached.
   * @return the row, or null if there is none
   */
  EntityImpl findByPrimaryKey(EntityDefImpl def, Key key);

  /**
   * Makes a new entity row of the definition in this transaction.
   */
  EntityImpl createEntityInstance(EntityDefImpl def, oracle.jbo.AttributeList nvp);

  /**
   * Returns the handler that begins, commits and rolls back this
   * transaction's database work.
   */
  TransactionHandler getTransactionHandler();

  /**
   * Sets the handler that begins, commits and rolls back this transaction's
   * database work.
   */
  void setTransactionHandler(TransactionHandler handler);
}
