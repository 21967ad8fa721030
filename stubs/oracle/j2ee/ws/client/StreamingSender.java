// Stand-in for the maker's JAX-RPC client runtime: the base of generated stubs, which carries the
// deployment information (application, module, component) of its caller.
package oracle.j2ee.ws.client;

import java.util.HashMap;

public abstract class StreamingSender
{
  private HashMap mParentInfo;

  protected StreamingSender()
  {
  }

  /** The caller's deployment information, or null. */
  public HashMap getParentInfo()
  {
    return mParentInfo;
  }

  public void setParentInfo(HashMap parentInfo)
  {
    mParentInfo = parentInfo;
  }
}
