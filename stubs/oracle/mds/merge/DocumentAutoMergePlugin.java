// Stand-in for the maker's document auto-merge plugin: an auto-merge plugin that merges whole
// documents.
package oracle.mds.merge;

/** A plugin merging a whole document at once. */
public abstract class DocumentAutoMergePlugin extends AutoMergePlugin {

  private final AutoMergePluginContext mContext;

  protected DocumentAutoMergePlugin(AutoMergePluginContext context) {
    mContext = context;
  }

  /** The context the plugin was made with. */
  public AutoMergePluginContext getContext() {
    return mContext;
  }

  /** Merges the object to merge into the target of mergeContext. */
  public abstract void mergeDocument(MergeContext mergeContext);

  /** Runs a whole merge of the context: init, mergeDocument, postMerge. */
  public void merge(MergeContext mergeContext) throws MOPartChangeContentAutoMergeException {
    init(mergeContext);
    mergeDocument(mergeContext);
    postMerge(mergeContext);
  }
}
