// Stand-in for the maker's internal factory of connection client objects.
package oracle.adfinternal.share.jndi;

import oracle.adf.share.jndi.ClientObjectFactory;

/**
 * Makes {@link ConnectionClientObject}s.
 */
public class ConnectionClientObjectFactory implements ClientObjectFactory
{
  public ConnectionClientObjectFactory()
  {
  }

  public Object createClientObject(String path)
  {
    return new ConnectionClientObject();
  }
}
