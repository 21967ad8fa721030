// Stand-in for the maker's privileged action that opens all resources of a name.
package oracle.adf.share.common;

import java.io.InputStream;
import java.net.URL;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Opens every resource of the given name the class loader sees, in class path order.
 */
public class GetResourcesAsStreamsPrivAction implements PrivilegedExceptionAction<List<InputStream>>
{
  private final ClassLoader mLoader;
  private final String mName;

  public GetResourcesAsStreamsPrivAction(ClassLoader loader, String resourceName)
  {
    mLoader = loader != null ? loader : ClassUtils.getClassLoader();
    mName = resourceName;
  }

  public List<InputStream> run() throws Exception
  {
    List<InputStream> streams = new ArrayList<InputStream>();
    Enumeration<URL> urls = mLoader.getResources(mName);
    while (urls.hasMoreElements())
    {
      streams.add(urls.nextElement().openStream());
    }
    return streams;
  }
}
