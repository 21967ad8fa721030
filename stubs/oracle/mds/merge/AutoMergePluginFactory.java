// Stand-in for the maker's auto-merge plugin factory: gives the plugin that merges documents of a
// metadata type.
package oracle.mds.merge;

import javax.xml.namespace.QName;

/** Makes auto-merge plugins. */
public abstract class AutoMergePluginFactory {

  /** The plugin merging documents whose root element is moType, or null for none. */
  public abstract AutoMergePlugin createDocumentAutoMergePlugin(AutoMergePluginContext context, QName moType);
}
