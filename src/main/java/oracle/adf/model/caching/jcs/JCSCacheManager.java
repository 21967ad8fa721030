/*
 * Sets up a JCS composite cache manager with default region settings and hands out JCSCache
 * wrappers for named regions. The constructor configures the manager once with defaults of 100
 * objects, 3600 seconds maximum life and 600 seconds idle time. It adds an indexed disk store
 * under the temporary directory when that directory is usable. createCache can make a region
 * memory-only, then gets it from the manager, overrides its attributes from the given properties
 * and records the wrapper in a map that getCache, clearCache and clearAll read or trim.
 */
package oracle.adf.model.caching.jcs;

import java.io.File;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adf.model.caching.Cache;
import oracle.adf.model.caching.CacheManager;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;

import org.apache.commons.jcs.engine.behavior.ICompositeCacheAttributes;
import org.apache.commons.jcs.engine.behavior.IElementAttributes;
import org.apache.commons.jcs.engine.control.CompositeCache;
import org.apache.commons.jcs.engine.control.CompositeCacheManager;

/**
 * JCSCacheManager provides JCS implementation of CacheManager.
 */
@Concealed
public class JCSCacheManager extends oracle.adf.model.caching.CacheManager {

  protected CompositeCacheManager mCacheManager = null;
  
  /**
   * Wrappers by region name; only regions created through createCache appear here, so getCache
   * returns null for any other name, even one the manager knows.
   */
  protected Map<String, JCSCache> mCacheMap = null;

  private static final String CACHE_SIZE_DEFAULT = "100";
  private static final String TIMETOLIVESECONDS_DEFAULT = "3600";
  private static final String TIMETOIDLESECONDS_DEFAULT = "600";

  private static final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.log.CacheConfig");

  @Concealed
  public JCSCacheManager() {
    mCacheMap = new ConcurrentHashMap<String, JCSCache>();
    this.mCacheManager = CompositeCacheManager.getUnconfiguredInstance();
    init();
 }

  private void init() {
    Properties configProps = new Properties();
    configProps.put("jcs.default.cacheattributes.MaxObjects", CACHE_SIZE_DEFAULT);
    configProps.put("jcs.default.elementattributes.MaxLife", TIMETOLIVESECONDS_DEFAULT);
    configProps.put("jcs.default.elementattributes.IdleTime", TIMETOIDLESECONDS_DEFAULT);
    configProps.put("jcs.default.elementattributes.IsEternal", "false");
    String tmpDir = System.getProperty("java.io.tmpdir");
    if(isCacheDirectoryValid(tmpDir))
    {
      // The folder name is JCS followed by the current time in milliseconds, so managers built at
      // different moments get separate disk paths.
      String diskStore = tmpDir + File.separator + "JCS" + System.currentTimeMillis();
      // Naming auxiliary DC as the default makes every region without its own auxiliary list spill
      // to this disk store.
      configProps.put("jcs.default", "DC");
      configProps.put("jcs.auxiliary.DC", "org.apache.commons.jcs.auxiliary.disk.indexed.IndexedDiskCacheFactory");
      configProps.put("jcs.auxiliary.DC.attributes", "org.apache.commons.jcs.auxiliary.disk.indexed.IndexedDiskCacheAttributes");
      configProps.put("jcs.auxiliary.DC.attributes.DiskPath", diskStore);
      configProps.put("jcs.default.cacheattributes.DiskUsagePatternName", "UPDATE");
  
      if (mLogger.isConfig())
      { 
        mLogger.config("Cache initialized with disk store");
      }
    }
    else
    {
      if(mLogger.isWarning())
      {
        mLogger.warning("Directory identified by  System property java.io.tmpdir can not be used for disk cache. Value of director is "+ tmpDir);
      }
    }
    
    // Configuration runs whichever branch was taken, so without a usable directory regions stay
    // memory-only but keep the same size and expiry defaults.
    mCacheManager.configure(configProps);

    if(mLogger.isConfig())
    {
      mLogger.config("Successfully initialized JCS CacheManager.");
    }
  }

  @Concealed
  public Cache getCache(String cacheName) {
    return mCacheMap.get(cacheName);
  }

  @Concealed
  public Cache createCache(String cacheName, Map cacheProperties) {
  
    // Only an explicit value other than "true" (in any letter case) turns disk off. An absent
    // value keeps the default, and the value must be a String because of the cast.
    Object spillToDisk = cacheProperties.get("SpillToDisk");
    if (spillToDisk != null && !Boolean.parseBoolean((String)spillToDisk)) 
    {
      /*
       * SpillToDisk is false: re-configure the cache manager so that this region
       * uses only the in-memory store.
       */
      Properties configurationProperties = mCacheManager.getConfigurationProperties();
      // An empty auxiliary list for this region overrides the default DC entry. The whole property
      // set is reapplied so the change is in place before the region is fetched below.
      configurationProperties.put("jcs.region."+cacheName, "");
      mCacheManager.configure(configurationProperties,true,true);
      if (mLogger.isConfig())
      { 
        mLogger.config("Cache re-initialized with in-memory store for region: " + cacheName);
      }
    }
    
    // The region is fetched only after any reconfiguration. Calling createCache again with the
    // same name replaces the stored wrapper.
    CompositeCache compCache = mCacheManager.getCache(cacheName);
    configureCache(cacheName, cacheProperties, compCache);
    JCSCache jcsCache = new JCSCache(compCache);
    mCacheMap.put(cacheName,jcsCache);
    if(mLogger.isConfig())
    {
      mLogger.config("Successfully initialized JCS Cache: "+ cacheName);
    }
    return jcsCache;
  }
  
  @Concealed
  public String[] getCacheNames() {
    return mCacheManager.getCacheNames();
  }

  @Concealed
  public void clearCache(String region) {
    mCacheManager.freeCache(region);
    mCacheMap.remove(region);
  }

  @Concealed
  public void clearAll() {
    // This shuts down the entire manager, not only the regions held in the map.
    mCacheManager.shutDown();
    mCacheMap.clear();
  }

  /**
   * Applies CacheSize, TimeToLiveSeconds and TimeToIdleSeconds when present, each as a numeric
   * String, and always marks elements non-eternal. Any exception is only logged. For example, with
   * CacheSize "abc" the parse throws, the lifetime settings after it are skipped, and createCache
   * still returns the cache.
   */
  private void configureCache(String cacheName, Map cacheProperties, CompositeCache compCache) {
    try{
      ICompositeCacheAttributes cacheAttrs = compCache.getCacheAttributes();
      cacheAttrs.setCacheName(cacheName);
      String cacheSize = (String)cacheProperties.get("CacheSize");
      if(cacheSize != null) {
        cacheAttrs.setMaxObjects(Integer.parseInt(cacheSize));
      }

      IElementAttributes elemAttrs = compCache.getElementAttributes();

      String timeToLiveSeconds = (String)cacheProperties.get("TimeToLiveSeconds");
      if(timeToLiveSeconds != null) {
        elemAttrs.setMaxLife(Long.parseLong(timeToLiveSeconds));
      }
      String timeToIdleSeconds = (String)cacheProperties.get("TimeToIdleSeconds");
      if(timeToIdleSeconds != null) {
         elemAttrs.setIdleTime(Long.parseLong(timeToIdleSeconds));
      }  
      elemAttrs.setIsEternal(false);
      compCache.setCacheAttributes(cacheAttrs);
      compCache.setElementAttributes(elemAttrs);
    } catch (Exception e) {
      if(mLogger.isSevere()) {
        mLogger.severe("Error while configuring cache. CacheName: "+cacheName + ", CacheProperties: "+cacheProperties, e);
      }
    }

  }

  /**
   * A null path fails without logging. Otherwise the path must exist, be a directory and be both
   * readable and writable, and each failure is logged before returning false.
   */
  private boolean isCacheDirectoryValid(String directoryPath) {
    if(directoryPath == null)
    {
      return false;
    }
    File directory = new File(directoryPath);
    if(!directory.exists())
    {
      mLogger.severe("Cache directory identified by path: " + directoryPath + 
                     " defined by system property:java.io.tmpdir does not exist.Cache won't be persisted to disk.");
      return false;
    }
    else if(!directory.isDirectory())
    {
      mLogger.severe("Cache path:" + directoryPath + " defined by system property:java.io.tmpdir is not a directory.Cache won't be persisted to disk.");
      return false;
    }
    else if(!directory.canRead() || !directory.canWrite())
    {
      mLogger.severe("Cache directory identified by path:" + directoryPath + " defined by system property:java.io.tmpdir is not readable/writable." + "Cache won't be persisted to disk.");
      return false;
    }
    
    return true;
    
  }
}
