// Stand-in for the maker's customization policy: which customization classes (layers) a session
// applies, and which one of them its changes go to.
package oracle.mds.cust;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The customization classes of a session and its tip (updatable) class. */
public class CustomizationPolicy implements Serializable {

  private static final long serialVersionUID = 1L;

  private final List<String> mCustClassNames;
  private final String mTipClassName;

  /** Applies custClassNames, lowest layer first; changes go to tipClassName (null: the last). */
  public CustomizationPolicy(List<String> custClassNames, String tipClassName) {
    mCustClassNames = Collections.unmodifiableList(new ArrayList<>(custClassNames));
    mTipClassName = tipClassName != null || custClassNames.isEmpty() ? tipClassName
                    : custClassNames.get(custClassNames.size() - 1);
  }

  public List<String> getCustClassNames() {
    return mCustClassNames;
  }

  /** The class customizations are written to, or null when there are none. */
  public String getTipClassName() {
    return mTipClassName;
  }
}
