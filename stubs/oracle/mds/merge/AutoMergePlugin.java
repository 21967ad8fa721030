// Stand-in for the maker's auto-merge plugin: merges changes of a metadata object automatically
// during a sandbox refresh or apply.
package oracle.mds.merge;

/** A plugin merging changes of metadata objects. */
public abstract class AutoMergePlugin {

  public abstract String getIdentifier();

  public abstract String getDescription();

  /** Called before the plugin merges anything of a context. */
  public abstract void init(MergeContext mergeContext);

  /** Called after the merge of a context. */
  public abstract void postMerge(MergeContext mergeContext) throws MOPartChangeContentAutoMergeException;

  /** Releases the plugin. */
  public abstract void dispose();
}
