// Stand-in for the maker's session-options change listener: a party asked whether the session
// options of the context may change, and told when they did.
package oracle.adf.share.mds;

import java.util.List;

/**
 * Takes part in a change of session options: first every listener checks the change, then
 * every listener finishes it. Both return the problems found (null: none).
 */
public interface ADFSessOptsChangeListener
{
  /** A short name of the listener. */
  String getListenerName();

  /** A description of the listener, for messages. */
  String getListenerDescription();

  /** Checks whether parameter param may take value. */
  List<Throwable> checkSessionOptionsChange(String param, Object value, int coercionLevel, boolean returnOnFirstErr);

  /** Applies the change of param to value. */
  List<Throwable> finishSessionOptionsChange(String param, Object value, int coercionLevel, boolean returnOnFirstErr);
}
