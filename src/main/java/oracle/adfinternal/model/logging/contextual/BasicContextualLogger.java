package oracle.adfinternal.model.logging.contextual;

import oracle.adfinternal.model.logging.logger.BasicLogger;

/**
 * This interface defines the minimum contract which loggers managed by a
 * ContextualLoggingManager instance must fulfill.
 * It allows any logging framework to be used as the underlying logger
 * implementation.
 */
public interface BasicContextualLogger extends BasicLogger
{
	/**
	 * Close this logger and free up all resources it holds until then.
	 */
	public void close();
}
