// Stand-in for the maker's client-object factory of a document store: makes the object an
// application keeps beside a connections document (e.g. its connection pools).
package oracle.adf.share.jndi;

/**
 * Makes the client object of a document; named in the store's environment under
 * {@link MDSBackingStore#CLIENT_OBJECT_FACTORY}.
 */
public interface ClientObjectFactory
{
  /** A new client object for the document at path. */
  Object createClientObject(String path);
}
