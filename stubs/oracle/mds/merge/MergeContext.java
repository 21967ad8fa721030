// Stand-in for the maker's auto-merge context: the three versions of the metadata object an
// auto-merge plugin merges.
package oracle.mds.merge;

import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataObject;

/** The versions of one object being merged. */
public interface MergeContext {

  /** The object as it was at the branch point, or null when it did not exist then. */
  MetadataObject getInitialMO();

  /** The object the merge result is written to. */
  MetadataObject getTargetMO();

  /** The object whose changes are merged into the target. */
  MetadataObject getMOToMerge();

  MOReference getMOReference();
}
