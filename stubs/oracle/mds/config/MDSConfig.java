// Stand-in for the maker's metadata store configuration: where the store keeps its documents
// (a folder, or memory) and its customization configuration.
package oracle.mds.config;

import java.io.File;

/** The configuration of a metadata instance. */
public class MDSConfig {

  private final File mStoreFolder;
  private final boolean mClassPathStore;
  private final boolean mReadOnly;
  private final CustConfig mCustConfig;

  /**
   * A configuration keeping documents under storeFolder (null: in memory), reading names not stored
   * there from the class path when classPathStore is set.
   */
  public MDSConfig(File storeFolder, boolean classPathStore, boolean readOnly, CustConfig custConfig) {
    mStoreFolder = storeFolder;
    mClassPathStore = classPathStore;
    mReadOnly = readOnly;
    mCustConfig = custConfig;
  }

  public File getStoreFolder() {
    return mStoreFolder;
  }

  public boolean isClassPathStore() {
    return mClassPathStore;
  }

  public boolean isReadOnly() {
    return mReadOnly;
  }

  /** The customization configuration, or null when no customizations apply. */
  public CustConfig getCustConfig() {
    return mCustConfig;
  }
}
