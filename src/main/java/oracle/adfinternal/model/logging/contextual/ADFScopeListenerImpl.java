package oracle.adfinternal.model.logging.contextual;

import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFScopeListener;

/**
 * This class listens to ADFScope events and cleans up loggers
 * created and cached by any ContextualLoggingManager instances
 * which were stored on an ADFScope at the time the scope notified
 * the listener of a change in the scope state, i.e., when the scope
 * was invalidated.
 * This is an internal implementation detail which clients can safely
 * ignore since ContextualLoggingManager is the public point of access
 * to the infrastructure.
 */
final class ADFScopeListenerImpl implements ADFScopeListener
{
	private final ContextualLoggingManager manager;
	
	ADFScopeListenerImpl(ContextualLoggingManager manager)
	{
		this.manager = manager;
	}
	
	/**
	 * Invalidation closes every logger on the manager first, then drops the manager from the
	 * scope. The scope entry is only removed when a current ADFContext can still see a scope with
	 * this name; otherwise only the loggers are closed.
	 */
	public void scopeInvalidated(String scopeName)
	{
		// 1. close all loggers associated with this manager
		manager.closeAllLoggers();
		
		// 2. remove the reference to this manager instance from the (current) scope
		ADFContext adf = ADFContext.findCurrent();
		if (adf != null)
		{
			// The key removed matches the one the manager was stored under, which is built from
			// the domain name.
			Map scope = adf.findScope(scopeName);
			if (scope != null)
				scope.remove(manager.getInstanceKey());
		}
	}
}
