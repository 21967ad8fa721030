package oracle.adfinternal.model.logging.contextual;

import oracle.adf.share.logging.ADFLogger;

/**
 * This class is used to represent a ContextualLoggingManager instance that was
 * created when there was no current ADFContext available.
 * Under these conditions, this manager has no knowledge of the current
 * logging context.
 * The only meaningful thing it can do is return loggers created by the default
 * logger provider currently set on its log domain, so client code can log
 * events without unnecessary checks for null.
 * The returned loggers are not tracked by this manager.
 */
final class StatelessLoggingManager<L extends BasicContextualLogger> extends ContextualLoggingManager<L>
{
	/**
	 * This logs under the ContextualLoggingManager category, not this subclass.
	 */
	private static final ADFLogger LOGGER = ADFLogger.createADFLogger(ContextualLoggingManager.class);
	
	private final String defaultWarning;
	private final String defaultWarningPlusLoggerName;
	
	StatelessLoggingManager(String instanceKey, LogDomain<L> domain)
	{
		super(instanceKey, domain);
		defaultWarning =
				new StringBuilder()
				.append("This ContextualLoggingManager instance is not capable of keeping track of the current logging context for its managed log domain (\"")
				.append(domain.getName())
				.append("\") because there was no valid current ADFContext ")
	            .append("available when method ContextualLoggingManager::getInstance(LogDomain) was called. In order to ")
	            .append("minimize impact on client code, this manager will work in stateless mode ")
	            .append("and will only provide access to the default logger currently set on its managed domain.")
				.toString();
		
		defaultWarningPlusLoggerName = defaultWarning + " Logger being return is: ";
	}
	
	/**
	 * No loggers are ever pushed in stateless mode, so closing all only logs a warning.
	 */
	@Override
	void closeAllLoggersInternal()
	{
		LOGGER.warning(defaultWarning);
	}
	
	@Override
	void closeCurrentLoggerInternal()
	{
		// Pops from the inherited stack, which is always empty here, so this does nothing.
		super.closeCurrentLoggerInternal();
	}

	/**
	 * The given provider is ignored and it is not checked against the domain. Every call returns a
	 * fresh, untracked logger from the domain's default provider, which the caller must close
	 * itself.
	 */
	@Override
	L openLoggerInternal(LoggerProvider<L> provider)
	{
		return getDefaultProvider().createLogger();
	}

	/**
	 * Every call creates a new logger, so repeated calls never return the same instance.
	 */
	@Override
	L getCurrentLoggerInternal()
	{
		return getDefaultProvider().createLogger();
	}

	private LoggerProvider<L> getDefaultProvider()
	{
		LoggerProvider<L> defaultProvider = getDomain().getDefaultLoggerProvider();
		// The warning is logged on every logger request in stateless mode.
		if (LOGGER.isWarning())
			LOGGER.warning(defaultWarningPlusLoggerName + defaultProvider.getLoggerName());
		return defaultProvider;
	}
}
