package oracle.adf.model.caching;

import java.util.Map;

import oracle.javatools.annotations.Concealed;

/**
 * This class models the contract for instances capable of creating 
 * Cache instances.
 * 
 * CacheManager instances are managed by the CacheFactory.
 * 
 */
@Concealed
public abstract class CacheManager 
{

  /**
   * Returns the cache region with the specified name.  If the region is not 
   * found <code>null</code> is returned - it's up to the client to call 
   * <code>createCache</code>.
   *  
   * Clients should call <code>createCache</code> before using a cache region.
   * 
   * @param cacheName - The name of the cache region.
   * @return The Cache instance or <code>null</code> if not found.
   */
  @Concealed  
  public abstract Cache getCache(String cacheName);
  
  /**
   * Returns a newly created cache with a name and properties passed in as an 
   * argument.
   * If a cache with same name was previously created, then that instance will
   * be returned.
   *  
   *
   * Clients should call this method before using a cache region.
   * 
   * @param cacheName - The name of the cache region.
   * @param cacheProperties - Properties that configure the cache
   * @return Cache for the cache name specified.
   * @see Cache
   */  
  @Concealed
  public abstract Cache createCache(String cacheName, Map cacheProperties);
  
  /**
   * Returns the names of the active cache regions.
   * 
   * @return active cache regions names
   */
  @Concealed  
  public abstract String[] getCacheNames();
  
  /**
   * Clears the cache of the specified name.
   * 
   * @param cacheName the name of the cache to clear
   */
  @Concealed  
  public abstract void clearCache(String cacheName);
  
  /**
   * Clears all caches accessible by this CacheManager instance.
   */
  @Concealed  
  public abstract void clearAll();
}
