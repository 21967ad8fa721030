// Stand-in for the maker's internal client-object cache of a document store.
package oracle.adfinternal.share.jndi;

/**
 * Keeps one client object per document.
 */
public interface ClientObjectCache
{
  /** The client object of the document at path, or null if the store makes none. */
  Object getCachedClientObject(String path) throws Exception;
}
