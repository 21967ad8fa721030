// Stand-in for the maker's scope listener: told when a scope (e.g. a session) ends.
package oracle.adf.share;

import java.util.EventListener;

/**
 * Listener on the end of an {@link ADFScope}.
 */
public interface ADFScopeListener extends EventListener
{
  /** Called when the scope of the given name is invalidated. */
  void scopeInvalidated(String scopeName);
}
