package oracle.adf.model.caching;

import oracle.javatools.annotations.Concealed;

/**
 * This class models the cache storage region for the ADF caching plug-in.
 * A cache region stores sets of key-value pairs.
 * 
 */
@Concealed
public abstract class Cache<K> 
{
  /**
   * Returns the name of this cache region.
   * 
   * @return the name of the cache region
   */  
  @Concealed
  public abstract String getCacheName();
  
  /**
   * Returns the size of the cache, that is, the number of cached objects.
   *  
   * @return the number of the cached objects
   */
  @Concealed
  public abstract int getCacheSize();
  
  /**
   * Returns the cached value for the specified key. 
   * 
   * @param key the key whose associated value is to be returned
   * @return the cached value or <code>null</code> if the key is not associated
   * with any value
   */
  @Concealed
  public abstract Object get(K key);

  /**
   * Caches the specified value for the given key.
   * 
   * @param key the key whose associated value is to be cached
   * @param value the value associated with the specified key
   */
  @Concealed  
  public abstract void put(K key, Object value);
  
  /**
   * Removes the associated value from this cache for the given key.  The value 
   * is the one that was previously cached using the specified key. 
   * 
   * @param key the key whose associated value is to be removed
   */
  @Concealed  
  public abstract void remove(K key);
  
  /**
   * Removes all cached values in this region.
   */
  @Concealed  
  public abstract void removeAll();
}
