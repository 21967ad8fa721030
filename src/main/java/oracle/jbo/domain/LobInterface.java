package oracle.jbo.domain;

/**
 * A large object domain (BLOB, CLOB) kept in a row.
 */
public interface LobInterface extends LobStreamInterface, MutableDomainInterface
{
  /**
   * Takes over the content of another LOB of the same kind, so the value a client holds stays the
   * same object when the row is refreshed.
   */
  void syncClientLob(LobInterface other);
}
