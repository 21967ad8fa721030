// Stand-in for the maker's metadata resource type: which stores a resource lookup searches.
package oracle.mds.internal.classloader;

/** The stores a resource lookup searches. */
public enum ResourceType {
  /** Resources of the class-path store (the class loader's resources). */
  CLSPATH_STORE_RES
}
