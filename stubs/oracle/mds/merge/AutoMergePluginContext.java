// Stand-in for the maker's auto-merge plugin context: what a plugin is made for.
package oracle.mds.merge;

/** The operation an auto-merge plugin is made for. */
public class AutoMergePluginContext {

  private final MergeOperationType mOperation;

  public AutoMergePluginContext(MergeOperationType operation) {
    mOperation = operation;
  }

  public MergeOperationType getOperationType() {
    return mOperation;
  }
}
