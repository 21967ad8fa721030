package oracle.adfinternal.model.logging.contextual;

import java.util.ArrayDeque;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFScope;
import oracle.adf.share.logging.ADFLogger;

/**
 * This class associates a given logging domain (captured as a LogDomain<L>
 * object instance) with a stack of logger instances (all of type L).<br/>
 * Client code can manage the current logger instance on the domain using
 * methods openLogger(LoggerProvider<L>), closeCurrentLogger() and
 * closeAllLoggers().<br/>
 * A manager is stored either in the ADFContext scope configured on its log
 * domain or, if that scope is not available, as a thread local value on the
 * current ADFContext.
 * If no current ADFContext is available, a stateless manager is returned
 * instead.
 */
public class ContextualLoggingManager<L extends BasicContextualLogger>
{
	private final static ADFLogger LOGGER = 
			ADFLogger.createADFLogger(ContextualLoggingManager.class);
	// Guards the creation of stored manager instances
	private final static Object LOCK = new Object();
	private final static String INSTANCE_KEY_MARKER = "__";
	private final static String INSTANCE_KEY_TEMPLATE;
	
	/**
	 * For a domain named "app" the template yields the key "__ContextualLoggingManager:app__".
	 * Managers for domains with the same name therefore share one key.
	 */
	static
	{
		// Normalize the template based on marker strings
		INSTANCE_KEY_TEMPLATE =
				new StringBuilder()
				.append(INSTANCE_KEY_MARKER).append(ContextualLoggingManager.class.getSimpleName())
				.append(":%s")
				.append(INSTANCE_KEY_MARKER)
				.toString();
	}
	
	private final ArrayDeque<L> loggers;
	private final LogDomain<L> domain;
	/*
	 * Key under which this ContextualLoggingManager instance is saved,
	 * either in an ADFContext scope or as a thread local value on the
	 * current ADFContext.
	 */
	private final String instanceKey;
	
	/**
	 * The instance key must be non-blank, otherwise an IllegalArgumentException is thrown. The
	 * domain is not checked here.
	 */
	ContextualLoggingManager(String instanceKey, LogDomain<L> domain)
	{
		ErrorHelper.validateNotNullOrEmpty("instance key", instanceKey);
		
		loggers = new ArrayDeque<L>();
		
		this.domain = domain;
		this.instanceKey = instanceKey;
	}
	
	public final LogDomain<L> getDomain()
	{
		return domain;
	}
	
	private static String getInstanceKey(LogDomain domain)
	{
		return String.format(INSTANCE_KEY_TEMPLATE, domain.getName());
	}
	
	/**
	 * Open a logger based on an instance of LoggerProvider<L> that was created
	 * for this instance's log domain.
	 * If the logger can be created, it is pushed onto an internal stack
	 * over which method getCurrentLogger returns the "current" element and which
	 * can be emptied by using a call to method closeAllLoggers.
	 * @param provider
	 * @return the newly opened logger
	 */
	public final L openLogger(LoggerProvider<L> provider)
	{
		return openLoggerInternal(provider);
	}
	
	L openLoggerInternal(LoggerProvider<L> provider)
	{
		return pushLogger(createLogger(provider));
	}
	
	private L createLogger(LoggerProvider<L> provider)
	{
		// A provider belongs to the domain only when its logger name starts with the root
		// provider's logger name. A null provider fails the check and then throws
		// NullPointerException while the message is being built.
		if(!domain.contains(provider))
		{
			String msg = ErrorHelper.ErrorMessage.INVALID_LOGGER_FOR_DOMAIN.
					getLocalizedMessage(provider.getLoggerName(), domain.getName());
			throw new IllegalArgumentException(msg);
		}

		return provider.createLogger();
	}
	
	/**
	 * Close the current logger and remove it from the stack of loggers
	 * associated with this manager.
	 * Does nothing if there is no current logger.
	 */
	public final void closeCurrentLogger()
	{
		closeCurrentLoggerInternal();
	}
	
	void closeCurrentLoggerInternal()
	{
		L logger = popLogger();
		if (logger != null)
			logger.close();
	}

	/**
	 * Get the current logger from this manager's stack of loggers.
	 * If the logger stack is empty, it will attempt to open a logger using the
	 * default logger provider defined on the LogDomain object managed by this
	 * instance.
	 * @return the current logger
	 */
	public final L getCurrentLogger()
	{
		return getCurrentLoggerInternal();
	}
	
	// Synchronized block makes the check and the attempt to auto-activate atomic
	L getCurrentLoggerInternal()
	{
		L logger;
		
		// Holding the lock across peek and open keeps two threads from both seeing an empty stack
		// and each opening a default logger. This relies on pushLogger locking the same deque,
		// which is reentrant for this thread.
		synchronized(loggers)
		{
			logger = loggers.peek();
			
			/*
			 * If there is no current logger, try to activate the manager
			 * using its current log domain's default provider.
			 */
			if (logger == null)
			{
				LoggerProvider<L> provider = domain.getDefaultLoggerProvider();
				// getDefaultLoggerProvider falls back to the root provider, so this is non-null
				// for any domain built through its constructors.
				if(provider != null)
					logger = openLogger(provider);
			}
		}
		
		return logger;
	}
	
	private L pushLogger(L logger)
	{
		synchronized(loggers)
		{
			loggers.push(logger);
		}
		return logger;
	}
	
	/**
	 * The first isEmpty check runs outside the lock and only skips locking. It is repeated inside
	 * the lock because another thread may empty the deque in between. Returns null when there is
	 * nothing to pop.
	 */
	private L popLogger()
	{
		L logger = null;

		// Avoid blind synchronization if possible
		if (!loggers.isEmpty())
		{
			synchronized(loggers)
			{
				if (!loggers.isEmpty())
					logger = loggers.pop();
			}
		}
		
		return logger;
	}
	
	/**
	 * Close all loggers that are cached by this manager and remove them from
	 * the stack of loggers associated with this instance.
	 */
	public final void closeAllLoggers()
	{
		closeAllLoggersInternal();
	}
	
	/**
	 * Pops in last-opened-first-closed order. If a logger's close throws, the loggers below it
	 * stay on the stack.
	 */
	void closeAllLoggersInternal()
	{
		// Avoid blind synchronization if possible
		if (!loggers.isEmpty())
		{
			synchronized(loggers)
			{
				while(!loggers.isEmpty())
					loggers.pop().close();
			}
		}
	}
	
	@Override
	public String toString()
	{
		return instanceKey;
	}
	
	String getInstanceKey()
	{
		return instanceKey;
	}
	
	/**
	 * Get an instance of this class for the given log domain.
	 * If the current ADFContext is available, then the returned instance
	 * will be associated to the current ADFContext in one of two ways:
	 * 1. If the scope configured on the log domain (by default requestScope)
	 * can be found, the manager is saved in that scope.
	 * 2. Otherwise, the manager instance is stored on the current ADFContext
	 * using ADFContext.setThreadLocalValue(String,Object).
	 * If the current ADFContext instance is not available, a "stateless"
	 * ContextualLoggingManager instance with basic, best effort functionality
	 * is returned.
	 * @return an instance of ContextualLoggingManager for the specified domain,
	 * or null if the domain is null.
	 */
	public static <L extends BasicContextualLogger> ContextualLoggingManager<L> getInstance(LogDomain<L> domain)
	{
		// A null domain yields null rather than a stateless manager.
		if (domain == null)
			return null;
		
		try
		{
			// This call only serves to detect a failure while obtaining the context. Any Throwable
			// from it or from the storage lookup falls through to a stateless manager. No
			// stateless manager is stored, so each failing call builds a new one and logs the
			// warning again.
			ADFContext.findCurrent();
		
			return getOrCreateInstance(domain);
		}
		catch(Throwable t)
		{
			if (LOGGER.isWarning()) LOGGER.warning("Could not obtain the current ADFContext, which is a pre-requisite for using the ContextualLoggingManager. Therefore, contextual logging will stay disabled for this thread until a valid ADFContext is propertly initialized and set as current.");
			return new StatelessLoggingManager<L>(getInstanceKey(domain), domain);
		}
	}
	
	private static <L extends BasicContextualLogger> ContextualLoggingManager<L> getOrCreateInstance(LogDomain<L> domain)
	{
		// Returns null when the domain's scope cannot be found, and only then is the thread-local
		// storage used.
		ContextualLoggingManager<L> manager = StorageType.ADFContextScope.getOrCreateInstance(domain);
		
		// Fall back to storing the manager on the current ADFContext
		// when the domain's scope is not available.
		return manager != null ? manager : StorageType.CurrentADFContext.getOrCreateInstance(domain);
	}
	
	private enum StorageType
	{
		/**
		 * Assumes that a pre-requisite for calling this method has been
		 * successfully verified, that is, there is a non-null current ADFContext.
		 * This method checks twice, the second time in a synchronized block:
		 * 1. A non-null check on whether the current ADFContext already has a
		 * previously inserted instance.
		 * 2. If the instance is null, create a new instance, store it on the
		 * current ADFContext as a thread local value and return it.
		 */
		CurrentADFContext
		{
			@SuppressWarnings("unchecked")
			@Override
			<L extends BasicContextualLogger> ContextualLoggingManager<L> getOrCreateInstance(LogDomain<L> domain)
			{
				assert ADFContext.hasCurrent() : CURR_ADFCTXT_ASSERT_ERROR;
				
				String instanceKey = getInstanceKey(domain);
				ContextualLoggingManager<L> manager =
						(ContextualLoggingManager<L>) ADFContext.getThreadLocalValue(instanceKey);
				if (manager == null)
				{
					// The check is repeated under the shared lock so that at most one manager is
					// created per key. The unlocked read keeps the common path free of locking.
					synchronized(LOCK)
					{
						manager = (ContextualLoggingManager<L>) ADFContext.getThreadLocalValue(instanceKey);
						if (manager == null)
						{
							manager = new ContextualLoggingManager<L>(instanceKey, domain);
							ADFContext.setThreadLocalValue(instanceKey, manager);
						}
					}
				}
				
				return manager;
			}
		},
		ADFContextScope
		{
			/* ADFContext::findScope returns a raw java.util.Map, or null if
			 * no scope with the given name exists. */
			private <L extends BasicContextualLogger> Map getScope(LogDomain<L> domain)
			{
				String name = domain.getScopeName();
				Map scope = ADFContext.findCurrent().findScope(name);
				if (scope == null)
				{
					if (LOGGER.isWarning())
					{
						String msg = ErrorHelper.ErrorMessage.SCOPE_NOT_FOUND.getLogMessage(name, domain);
						LOGGER.warning(msg);
					}
				}
				
				return scope;
			}
			
			@SuppressWarnings("unchecked")
			@Override
			<L extends BasicContextualLogger> ContextualLoggingManager<L> getOrCreateInstance(LogDomain<L> domain)
			{
				assert ADFContext.hasCurrent() : CURR_ADFCTXT_ASSERT_ERROR;
				
				// A missing scope is logged as a warning and reported as null so the caller can
				// fall back.
				Map scope = getScope(domain);
				if (scope == null)
					return null;
				
				/*
				 * The "has-instance? -> create-new-one" check and the
				 * storing of the instance in the scope are done atomically.
				 */
				String instanceKey = getInstanceKey(domain);
				ContextualLoggingManager<L> manager =
						(ContextualLoggingManager<L>) scope.get(instanceKey);
				if(manager == null)
				{
					synchronized(LOCK)
					{
						manager = (ContextualLoggingManager<L>) scope.get(instanceKey);
						if (manager == null)
						{
							/* Move a manager previously stored as a thread local value
							 * on the current ADFContext into the scope, if there is one. */
							manager = (ContextualLoggingManager<L>) ADFContext.removeThreadLocalValue(instanceKey);							
							if (manager == null)
							{
								manager = new ContextualLoggingManager<L>(instanceKey, domain);
							}
							
							scope.put(instanceKey, manager);
							
							// Make sure the manager's loggers are closed and the manager is
							// removed from the scope when the scope is invalidated.
							if(scope instanceof ADFScope)
							{
								ADFScopeListenerImpl listener = new ADFScopeListenerImpl(manager);
								((ADFScope)scope).addScopeListener(listener);
							}
						}
					}
				}
				
				return manager;
			}
		};
		
		private final static String CURR_ADFCTXT_ASSERT_ERROR = "This StorageType assumes there is a current ADFContext";
		abstract <L extends BasicContextualLogger> ContextualLoggingManager<L> getOrCreateInstance(LogDomain<L> domain);
	}
}
