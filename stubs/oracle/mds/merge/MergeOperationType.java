// Stand-in for the maker's metadata merge operation type: which operation a merge is part of.
package oracle.mds.merge;

/** The operation a merge is part of. */
public enum MergeOperationType {
  /** Bringing mainline changes into a sandbox. */
  SANDBOX_REFRESH,
  /** Bringing sandbox changes into the mainline. */
  SANDBOX_APPLY
}
