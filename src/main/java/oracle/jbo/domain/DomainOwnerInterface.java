package oracle.jbo.domain;

/**
 * Implemented by rows that own mutable domain values, so a domain can announce a change before it
 * modifies itself.
 */
public interface DomainOwnerInterface
{
  /**
   * Called by a mutable domain before its contents change.
   */
  void domainToBeModified(DomainInterface domain);
}
