package oracle.jbo.server;

import java.util.EventObject;

/**
 * The event passed to entity rows as their transaction posts, commits or
 * rolls back.  Its source is the transaction.
 */
public class TransactionEvent extends EventObject {
  private static final long serialVersionUID = 1L;

  /**
   * @param source the transaction
   */
  public TransactionEvent(Object source) {
    super(source);
  }

  /**
   * Returns the transaction.
   */
  public DBTransaction getTransaction() {
    // Throws ClassCastException if the event was made with a source that is not a DBTransaction.
    return (DBTransaction) getSource();
  }
}
