package oracle.jbo.mom.mdsmerge;

import javax.xml.namespace.QName;

import oracle.mds.merge.AutoMergePlugin;
import oracle.mds.merge.AutoMergePluginContext;
import oracle.mds.merge.AutoMergePluginFactory;

public class DefAutoMergePluginFactory extends AutoMergePluginFactory {

    /**
     * Lazy and unsynchronized, so two threads calling getSingleton at once may each build an
     * instance.
     */
    private static DefAutoMergePluginFactory mInst = null;

  /**
   * Get the singleton for this factory
   */
    public static DefAutoMergePluginFactory getSingleton() {
        if (mInst == null) {
            mInst = new DefAutoMergePluginFactory();
        }
        return mInst;
    }    

    /**
     * Provides a document auto merge plugin
     * @param mergePluginContext the context for the plugin
     * @param moType the MOType for which the plugin is created.
     * @return the plugin
     */
    public AutoMergePlugin createDocumentAutoMergePlugin(AutoMergePluginContext mergePluginContext,
                                                                          QName moType)
    {
      // moType is ignored; every metadata type gets the same plugin.
      return new DefAutoMergePlugin(mergePluginContext);
    }
}
