// Stand-in for the maker's metadata customization configuration: the customization classes
// (layers) whose customizations apply, in order.
package oracle.mds.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The customization classes of a session or instance. */
public class CustConfig {

  private final List<String> mClassNames;

  /** A configuration of the named customization classes, lowest layer first. */
  public CustConfig(List<String> custClassNames) {
    mClassNames = Collections.unmodifiableList(new ArrayList<>(custClassNames));
  }

  /** The customization class names, lowest layer first. */
  public List<String> getCustClassNames() {
    return mClassNames;
  }
}
