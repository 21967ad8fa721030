// Stand-in for the maker's configuration parsing context: passed to each callback during one
// parse of adf-config.xml.
package oracle.adf.share.config;

/**
 * The state of one parse of adf-config.xml.
 */
public class ADFConfigParsingContext
{
  public ADFConfigParsingContext()
  {
  }
}
