// Stand-in for the maker's metadata manager (older metadata runtime): the base cache, the
// per-user customization caches and the repository adapters.
package oracle.adf.mds.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.mds.CustomizationContext;
import oracle.adf.mds.MDSContext;

/** Caches and adapters of the metadata runtime. */
public class MetadataManagerBase {

  private final Cache mBaseCache = new Cache();
  private final Map<String, UserCustCache> mUserCaches = new HashMap<>();
  private final List<MetadataAdapter> mAdapters;

  public MetadataManagerBase(List<MetadataAdapter> adapters) {
    mAdapters = new ArrayList<>(adapters);
  }

  public Cache getBaseCache() {
    return mBaseCache;
  }

  /** The cache of the context's user, or null when user customizations are off or there is no user. */
  public UserCustCache getUserCache(MDSContext context) {
    CustomizationContext cc = context.getCustomizationContext();
    String user = context.getUser();
    if (user == null || (cc != null && !cc.isUserCustFlag())) {
      return null;
    }
    synchronized (mUserCaches) {
      return mUserCaches.computeIfAbsent(user, UserCustCache::new);
    }
  }

  public int getAdapterListSize() {
    return mAdapters.size();
  }

  public MetadataAdapter getAdapter(int index) {
    return mAdapters.get(index);
  }
}
