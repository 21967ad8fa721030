/*
 * Wraps a JCS composite cache region behind the Cache interface with String keys. The wrapped
 * CompositeCache supplies only the region name and size. The get, put, remove and removeAll
 * methods each look the region up again by that name through JCS.getInstance and act on the object
 * it returns, logging hits and writes at finest level.
 */
package oracle.adf.model.caching.jcs;

import oracle.adf.model.caching.Cache;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;

import org.apache.commons.jcs.JCS;
import org.apache.commons.jcs.engine.control.CompositeCache;

/**
 * JCSCache provides JCS implementation of Cache.
 */
@Concealed
public class JCSCache extends oracle.adf.model.caching.Cache<String> {
  /**
   * Region passed to the constructor; every method dereferences it, so a null here fails on first
   * use.
   */
  protected CompositeCache mCache = null;

  private static final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.log.CacheConfig");

  @Concealed
  public JCSCache(CompositeCache cache) {
    this.mCache = cache;
  }

  @Concealed
  public String getCacheName() {
    return mCache.getCacheName();
  }

  @Concealed
  public int getCacheSize() {
    return mCache.getSize();
  }

  @Concealed
  public Object get(String cacheKey) {
    // A null result means there is no live entry under the key; only hits are logged.
    Object retVal = null;
     retVal = JCS.getInstance(mCache.getCacheName()).get(cacheKey);
      if(mLogger.isFinest()){
        if(retVal != null)
        {
          mLogger.finest("Found an entry in JCS Cache: " + mCache.getCacheName() + " for CacheKey: " + cacheKey);
        }
      }
    return retVal;
  }

  @Concealed
  public void put(String cacheKey, Object cacheEntry) {
    if(mLogger.isFinest()){
      mLogger.finest("Populating JCS Cache: " + mCache.getCacheName() + " for CacheKey: " + cacheKey);    
    }
    JCS.getInstance(mCache.getCacheName()).put(cacheKey,cacheEntry);
  }

  @Concealed
  public void remove(String cacheKey) {
      JCS.getInstance(mCache.getCacheName()).remove(cacheKey);
  }

  @Concealed
  public void removeAll() {
    JCS.getInstance(mCache.getCacheName()).clear();
  }

}
