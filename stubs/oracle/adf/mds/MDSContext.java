// Stand-in for the maker's metadata context (older metadata runtime): the metadata manager and
// customization context a thread's lookups use.
package oracle.adf.mds;

import oracle.adf.mds.internal.MetadataManagerBase;

/** The manager and customization context of lookups. */
public class MDSContext {

  private final MetadataManagerBase mManager;
  private CustomizationContext mCustContext;
  private String mUser;

  public MDSContext(MetadataManagerBase manager, CustomizationContext custContext, String user) {
    mManager = manager;
    mCustContext = custContext;
    mUser = user;
  }

  public MetadataManagerBase getMetadataManager() {
    return mManager;
  }

  public CustomizationContext getCustomizationContext() {
    return mCustContext;
  }

  public void setCustomizationContext(CustomizationContext custContext) {
    mCustContext = custContext;
  }

  /** The user whose customizations apply, or null. */
  public String getUser() {
    return mUser;
  }
}
