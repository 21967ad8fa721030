package oracle.jbo.domain;

import oracle.jbo.Transaction;

/**
 * Interface of the framework's domain types: a value object that wraps one data value and may be
 * told which row and transaction own it.
 */
public interface DomainInterface
{
  /**
   * Returns the wrapped value in its plain Java form (for example a java.sql.Timestamp for a
   * Timestamp domain).
   */
  Object getData();

  /**
   * Tells the domain which row owns it, the transaction it belongs to and a context map (the key
   * "0" holds the attribute index, "3" the kind of owner).
   */
  void setContext(DomainOwnerInterface owner, Transaction trans, Object ctx);
}
