package oracle.adf.model.caching;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adf.model.caching.jcs.JCSCacheManager;
import oracle.adf.model.config.AdfmConfig;
import oracle.adf.model.config.caching.CacheConfig;
import oracle.adf.model.config.caching.CacheDefinition;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.common.JBOClass;

/**
 * Factory class for ADF caching.
 * CacheManager instances are managed by ADF application scoped objects.
 * One cache manager instance will be instantiated per cache manager type.  
 * 
 */
@Concealed
public class CacheFactory 
{
  /** 
   * Map of CacheManager instances accessed by cache manager type name.
   */
  private Map<String, CacheManager> mCacheManagerTypeMap = null;
  
  /**
   * The default CacheManager class name used when custom CacheManager is not 
   * specified.
   */
  private static final String DEFAULT_CACHE_MANAGER_TYPE = 
    JCSCacheManager.class.getName();
  
  /** Logger instance */
  private static final ADFLogger mLogger =
    ADFLogger.createADFLogger("oracle.adf.model.log.CacheConfig");
  
  /**
   * Constructor for CacheFactory.
   */
  private CacheFactory() 
  {
    // Concurrent map, so the unsynchronized containsKey/get in getCache can read it while another
    // thread inserts inside the synchronized block.
    mCacheManagerTypeMap = new ConcurrentHashMap<String, CacheManager>(3);
  }

  /**
   * Checks if the given region cache name is configured, saves the necessary
   * client overhead if caching is not configured.
   * 
   * This will use ADFContext.getCurrent() to get to the current thread local
   * instance of the appllication configuration, so we should probably mention 
   * that calling from different threads for the same cache could return 
   * differing results.
   * 
   * @param   cacheName - The name of the cache region.
   * @return  true if cache is enabled (configured), false otherwise.
   */  
  @Concealed
  public static boolean isCacheEnabled(String cacheName)
  {
	// The configuration is resolved through the current thread's ADFContext, so threads in
	// different applications may get different answers.
	CacheConfig cacheConfig = AdfmConfig.getCacheConfig();
	if (cacheConfig != null)
    {
	  CacheDefinition cacheDef = cacheConfig.findCacheDefinitionByName(cacheName);
	  if (cacheDef != null)
      {
		return true;
	  }
	}
    return false;
  }
 
  /**
   * Returns the CacheFactory instance for the current application.
   * 
   * @return CacheFactory instance.
   */
  @Concealed
  public static CacheFactory getInstance()
  {
    ADFContext adfContext = ADFContext.getCurrent();
    Map<String, Object> appScope = adfContext.getApplicationScope();
    // Double-checked creation under the application-scope map lock keeps one factory per
    // application even when threads race.
    CacheFactory cacheFactory = 
      (CacheFactory)appScope.get(CacheFactory.class.getName());
    if (cacheFactory == null)
    {
      synchronized (appScope)
      {
        cacheFactory = (CacheFactory)appScope.get(CacheFactory.class.getName());
        if (cacheFactory == null)
        {
          cacheFactory = new CacheFactory();
          appScope.put(CacheFactory.class.getName(), cacheFactory);
        }
      }
    }
    return cacheFactory;
  }
  
  /**
   * Returns the cache for given name defined in the &lt;cache&gt; element from 
   * the adfmconfig file, or null if such region does not exist.
   * 
   * @param cacheName - the desired cache name.
   * @return the requested cache.
   */
  @Concealed
  public Cache getCache(String cacheName)
  {
    Cache retVal = null;
    CacheConfig cacheConfig = AdfmConfig.getCacheConfig();
    if (cacheConfig != null)
    {
      CacheDefinition cacheDef = 
        cacheConfig.findCacheDefinitionByName(cacheName);
      if (cacheDef != null)
      {
        CacheManager cacheManager = null;
        boolean isCacheManagerTypeDefined = true;
        String cacheManagerType = cacheDef.getCacheManagerType();
        if (cacheManagerType == null ||
            cacheManagerType.trim().length() == 0)
        {
          //  Use the default cache manager type if none specified.
          isCacheManagerTypeDefined = false;
          cacheManagerType = DEFAULT_CACHE_MANAGER_TYPE;
        }
        // The lookup is done first without locking; only a miss takes the lock, and the entry is
        // checked again inside the lock before a manager is created.
        if (mCacheManagerTypeMap.containsKey(cacheManagerType))
        {
          //  Cache manager exists for this type.
          cacheManager = mCacheManagerTypeMap.get(cacheManagerType);
        }
        else
        {
          //  Need to create the cache manager.
          synchronized (this)
          {
            cacheManager = mCacheManagerTypeMap.get(cacheManagerType);
            if (cacheManager == null)
            {
              if (mLogger.isConfig() && !isCacheManagerTypeDefined)
              {
                mLogger.config(
                  "'cacheManagerType' not defined for cache: " + cacheName + 
                  ". Defaulting to " + DEFAULT_CACHE_MANAGER_TYPE);
              }
              // createCacheManager can return null when loading fails; ConcurrentHashMap rejects
              // null values, so only a created manager is stored.
              cacheManager = createCacheManager(cacheManagerType);
              if (cacheManager != null)
              {
                mCacheManagerTypeMap.put(cacheManagerType, cacheManager);
              }
            }
          }
        }
        
        if (cacheManager != null)
        {
          retVal = cacheManager.getCache(cacheName);
          if (retVal == null)
          {
            //  Cache does not exist so we need to create it.
            //  This has to be synchronized in case two threads 
            //  are racing through here.
            synchronized(cacheManager)
            {
              retVal = cacheManager.getCache(cacheName);
              if (retVal == null)
              {
                //  Still doesn't exist, so create it.
                Map cacheProperties = cacheDef.getCacheProperties();
                if (cacheProperties == null)
                {
                  // An empty map is passed instead of null, so managers never receive null
                  // properties.
                  cacheProperties = Collections.emptyMap();
                }
                retVal = cacheManager.createCache(cacheName, cacheProperties);
              }
            }
          }
        }            
      }
      else
      {
        // A missing definition is logged and null is returned; when there is no cache config at
        // all, null is returned without logging.
        if (mLogger.isSevere())
        {
          mLogger.severe(
            "CacheDefinition not found for cache name: " + cacheName);
        }
      }
    }
    return retVal;
  }

  /**
   * Creates a new CacheManager instance.
   * 
   * @param cacheManagerType the fully qualified class name of the CacheManager.
   * @return an instance of the CacheManager.
   */
  private CacheManager createCacheManager(String cacheManagerType)
  {
    CacheManager cacheManager = null;
    try
    {
      Class cacheManagerClass = JBOClass.forName(cacheManagerType);
      // Classes that are not CacheManager subtypes are ignored silently and give null; load and
      // instantiation errors are logged and also give null.
      if (CacheManager.class.isAssignableFrom(cacheManagerClass))
      {
        cacheManager = (CacheManager)cacheManagerClass.newInstance();
      }
    }
    catch (Throwable t)
    {
      if (mLogger.isSevere())
      {
        mLogger.severe(
          "Error while creating CacheManager. Provided class name: " + 
          cacheManagerType, t);
      }
    }
    return cacheManager;
  }
}
