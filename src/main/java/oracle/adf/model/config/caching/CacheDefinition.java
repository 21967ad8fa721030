/*
 * Holds one cache's name, manager type and property map as read from configuration; all three can
 * be changed through setters.
 */
package oracle.adf.model.config.caching;

import java.util.Map;

import oracle.javatools.annotations.Concealed;

/**
 * CacheDefinition represents the attributes of a cache.
 */
@Concealed
public class CacheDefinition {
 
  private String mCacheName = null;
  private String mCacheManagerType = null;
  /**
   * Held by reference, so later changes to the passed map show through getCacheProperties. It
   * stays null until setCacheProperties is called.
   */
  private Map mCacheProperties = null;

  /**
   * Construct a CacheDefinition with provided CacheName and CacheManagerType
   * @param cacheName - the String
   * @param cacheManagerType - the String
   */
  @Concealed
  public CacheDefinition(String cacheName, String cacheManagerType) {
    // The constructor leaves the properties null, which is what a Cache element without a
    // Properties child ends up with.
    this.mCacheName = cacheName;
    this.mCacheManagerType = cacheManagerType;
  }

  @Concealed
  public void setCacheName(String cacheName) {
      this.mCacheName = cacheName;
  }

  @Concealed
  public String getCacheName() {
      return this.mCacheName;
  }
  
  @Concealed
  public void setCacheManagerType(String cacheManagerType) {
    this.mCacheManagerType = cacheManagerType;
  }

  @Concealed
  public String getCacheManagerType() {
    return this.mCacheManagerType;
  }
  
  @Concealed
  public void setCacheProperties(Map cacheProperties){
    this.mCacheProperties = cacheProperties;
  }

  @Concealed
  public Map getCacheProperties(){
    return mCacheProperties;
  }
}
