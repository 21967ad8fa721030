// Stand-in for the maker's metadata environment marker: the context runs on the live metadata,
// not in a sandbox.
package oracle.adf.share.sandbox;

/**
 * The runtime (non-sandbox) metadata environment.
 */
public class MetadataRuntime
{
  public MetadataRuntime()
  {
  }

  @Override
  public String toString()
  {
    return "MetadataRuntime";
  }
}
