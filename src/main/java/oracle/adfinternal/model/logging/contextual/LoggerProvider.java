package oracle.adfinternal.model.logging.contextual;

import java.io.Serializable;

/**
 * This class represents a logger instance definition attached to a given
 * logger name, which can be used to open a new logger attached to a given
 * semantic name.
 * Semantics associated to the logger instances are represented by specializing
 * this class through its subclasses.
 */
public abstract class LoggerProvider<L extends BasicContextualLogger> implements Serializable
{
	private static final long serialVersionUID = 2L;
	
	private final String loggerName;
	private final String componentName;
	private final String resourceBundle;
	
	private volatile Integer hashCode;
	
	protected LoggerProvider(String loggerName)
	{
		ErrorHelper.validateNotNullOrEmpty("logger name", loggerName);
		
		this.loggerName = loggerName;
		componentName = null;
		resourceBundle = null;
	}
	
	protected LoggerProvider(String loggerName, String componentName)
	{
		ErrorHelper.validateNotNullOrEmpty("logger name", loggerName);
		
		this.loggerName = loggerName;
		this.componentName = componentName;
		resourceBundle = null;
	}
	
	protected LoggerProvider(String loggerName, String componentName, String resourceBundle)
	{
		ErrorHelper.validateNotNullOrEmpty("logger name", loggerName);
		// With a bundle argument the bundle must be non-blank, whereas the other constructors
		// leave it null.
		ErrorHelper.validateNotNullOrEmpty("resource bundle", resourceBundle);
		
		this.loggerName = loggerName;
		this.componentName = componentName;
		this.resourceBundle = resourceBundle;
	}
	
	protected abstract L createLogger();
	
	public final String getLoggerName()
	{
		return loggerName;
	}
	
	public final String getComponentName()
	{
		return componentName;
	}
	
	public final String getResourceBundle()
	{
		return resourceBundle;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Identity check first. The component name is left out of equality and the hash, so
		// providers differing only in component name are equal.
		if (super.equals(obj))
			return true;
		
		if (obj instanceof LoggerProvider)
	    {
			LoggerProvider provider = (LoggerProvider) obj;
			return provider.loggerName.equals(loggerName)
					&& String.valueOf(provider.resourceBundle).equals(String.valueOf(resourceBundle));
	    }
		return false;
	}
	
    @Override
	public int hashCode()
	{
		if (hashCode == null)
			hashCode = computeHashCode();
		return hashCode;
	}

    @Override
	public String toString()
    {
    	return loggerName;
    }

	/**
     * Compute a hash code for this object.
     * This code is not guaranteed to remain consistent across classloaders or
     * across application deployments.
     * @return a hash code for this object.
     */
	private int computeHashCode()
	{
		int hash = loggerName.hashCode();
		return computeHashCode(hash, resourceBundle);
	}
	
	private static int computeHashCode(int baseHashCode, Object obj)
	{
		return 37 * baseHashCode + (obj != null ? obj.hashCode() : 0); 
	}
}
