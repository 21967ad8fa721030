// Stand-in for the maker's metadata session isolation level.
package oracle.mds.core;

/** How a session sees changes made by others. */
public enum IsolationLevel {
  /** Each read sees the latest committed document. */
  READ_COMMITTED,
  /** Documents read stay as first read for the session's life. */
  SERIALIZABLE
}
