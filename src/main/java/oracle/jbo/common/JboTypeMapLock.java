package oracle.jbo.common;

/**
 * The lock object guarding the loading of the type map entries.
 */
final class JboTypeMapLock
{
  /**
   * The lock has no state; only its identity matters. Being package-private, only this package can
   * make one.
   */
  JboTypeMapLock()
  {
  }
}
