// Stand-in for the maker's diff resolver base of the shared layer: the logger of merges.
package oracle.adf.share.merge;

import oracle.adf.share.logging.ADFLogger;

/**
 * Helpers of metadata merges.
 */
public class ADFDiffResolver
{
  private static final ADFLogger sMergeLogger = ADFLogger.createADFLogger("oracle.adf.share.merge");

  /** The logger of merge operations. */
  public static ADFLogger getMergeLogger()
  {
    return sMergeLogger;
  }
}
