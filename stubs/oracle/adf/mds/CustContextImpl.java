// Stand-in for the maker's customization context implementation (older metadata runtime): layer
// values kept in a map.
package oracle.adf.mds;

import java.util.concurrent.ConcurrentHashMap;

/** A customization context of settable layer values. */
public class CustContextImpl implements CustomizationContext {

  private final ConcurrentHashMap<String, String> mProps = new ConcurrentHashMap<>();
  private volatile boolean mUserCust = true;

  public void setProperty(String layer, String value) {
    if (value == null) {
      mProps.remove(layer);
    } else {
      mProps.put(layer, value);
    }
  }

  public String getProperty(String layer) {
    return mProps.get(layer);
  }

  public void setUserCustFlag(boolean flag) {
    mUserCust = flag;
  }

  public boolean isUserCustFlag() {
    return mUserCust;
  }
}
