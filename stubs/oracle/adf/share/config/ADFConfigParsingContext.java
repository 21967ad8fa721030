// Stand-in for the maker's configuration parsing context: where the adf-config.xml being parsed
// came from.
package oracle.adf.share.config;

import java.net.URL;

/**
 * The state of one parse of adf-config.xml.
 */
public class ADFConfigParsingContext
{
  private final URL mSource;

  public ADFConfigParsingContext(URL source)
  {
    mSource = source;
  }

  /** The file being parsed. */
  public URL getSource()
  {
    return mSource;
  }
}
