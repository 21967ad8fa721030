package oracle.adfinternal.model.logging.contextual;

import java.io.Serializable;

/**
 * This class encapsulates the root and default loggers which determine
 * the domain in which managed loggers can operate.
 * The term "domain" here is chosen for the natural perspective that the
 * root logger provides to gain access to any loggers defined under its
 * own hierarchy (i.e., standard package prefix-based rule as used by
 * logging frameworks such as java.util.logging and
 * org.apache.log4j).
 */
public final class LogDomain<L extends BasicContextualLogger> implements Serializable
{
	private static final long serialVersionUID = 2L;
	
	private final String name;
	private final String scopeName;
	private final LoggerProvider<L> rootProvider;
	private LoggerProvider<L> defaultProvider;
	
	/**
	 * The hash is cached lazily. Computing it twice under a race is harmless because the fields it
	 * depends on never change.
	 */
	private volatile Integer hashCode;
	
	public LogDomain(String name, LoggerProvider<L> root)
	{
		ErrorHelper.validateNotNullOrEmpty("logging domain name", name);
		ErrorHelper.validateNotNull("root logger provider", root);
		
		this.name = name;
		rootProvider = root;
		// The scope defaults to "requestScope" when none is given.
		this.scopeName = "requestScope";
	}
	
	public LogDomain(String name, LoggerProvider<L> root, String scopeName)
	{
		ErrorHelper.validateNotNullOrEmpty("logging domain name", name);
		ErrorHelper.validateNotNull("root logger provider", root);
		ErrorHelper.validateNotNullOrEmpty("scope name", scopeName);
		
		this.name = name;
		this.rootProvider = root;
		this.scopeName = scopeName;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getScopeName()
	{
		return scopeName;
	}
	
	public LoggerProvider<L> getRootLoggerProvider()
	{
		return rootProvider;
	}
	
	public LoggerProvider<L> getDefaultLoggerProvider()
	{
		// When no default has been set, the root provider serves as the default, so the result is
		// never null.
		return defaultProvider == null ? rootProvider : defaultProvider;
	}
	
	public void setDefaultLoggerProvider(LoggerProvider<L> provider)
	{
		// A null provider fails contains and then causes a NullPointerException while the message
		// is built.
		if (!contains(provider))
		{
			String msg = ErrorHelper.ErrorMessage.INVALID_LOGGER_FOR_DOMAIN.
					getLocalizedMessage(provider.getLoggerName(), name);
			throw new IllegalArgumentException(msg);
		}
		defaultProvider = provider;
	}
	
	/**
	 * The check is a plain string prefix, so with root "a.b" the name "a.bc" also counts as
	 * contained.
	 */
	public boolean contains(String loggerName)
	{
		return loggerName != null && loggerName.startsWith(rootProvider.getLoggerName());
	}
	
	public boolean contains(LoggerProvider provider)
	{
		return provider != null && contains(provider.getLoggerName());
	}

	@Override
	public boolean equals(Object obj)
	{
		// This is Object identity. Otherwise two domains are equal when name, root provider and
		// scope name all match. defaultProvider is ignored, as it is in hashCode.
		if (super.equals(obj))
			return true;
		
		if (obj instanceof LogDomain)
		{
			LogDomain domain = (LogDomain) obj;
			return name.equals(domain.name)
					&& rootProvider.equals(domain.rootProvider)
					&& scopeName.equals(domain.scopeName);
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
    
    public String toString()
    {
    	return name;
    }
    
    /**
     * Compute a hash code for this object.
     * This code is not guaranteed to remain consistent across classloaders or
     * across application deployments.
     * @return a hash code for this object.
     */
	private int computeHashCode()
	{
		int hash = name.hashCode();
		hash = computeHashCode(hash, rootProvider);
		hash = computeHashCode(hash, scopeName);
		return hash;
	}
	
	private static int computeHashCode(int baseHashCode, Object obj)
	{
		// This combines hashes with multiplier 37; with a base of 2 and an object hash of 5 the
		// result is 79. A null object contributes 0.
		return 37 * baseHashCode + (obj != null ? obj.hashCode() : 0); 
	}
}
