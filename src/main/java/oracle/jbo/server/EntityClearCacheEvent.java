package oracle.jbo.server;

import oracle.jbo.JboEvent;

/**
 * Event fired by the transaction carrying the name of the entity
 * whose cached data is to be cleared.
 */
class EntityClearCacheEvent extends JboEvent {
  private static final long serialVersionUID = -1956915245982486663L;
  private String mName;
  
  /**
   * The source is always a transaction; the name is stored unchecked and may be null.
   */
  EntityClearCacheEvent(DBTransactionImpl source, String name) {
    super(source);
    mName = name;
  }

  String getEntityName() {
    return mName;
  }
}
