// Stand-in for the IDE's URL file system: opens URLs of any protocol the JDK reads.
package oracle.ide.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * URL access.
 */
public final class URLFileSystem
{
  private URLFileSystem()
  {
  }

  /** Opens the URL for reading. */
  public static InputStream openInputStream(URL url) throws IOException
  {
    return url.openStream();
  }
}
