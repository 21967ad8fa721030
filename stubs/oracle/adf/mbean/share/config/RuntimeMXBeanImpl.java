// Stand-in for the maker's configuration MBean runtime: the logger of metadata upgrades.
package oracle.adf.mbean.share.config;

import oracle.adf.share.logging.ADFLogger;

/**
 * Runtime of the configuration MBean.
 */
public class RuntimeMXBeanImpl
{
  /** The logger metadata upgrades write to. */
  public static final class UpgradeADFMetadataLogger
  {
    private static final ADFLogger sLogger = ADFLogger.createADFLogger("oracle.adf.share.upgrade");

    private UpgradeADFMetadataLogger()
    {
    }

    public static ADFLogger getLogger()
    {
      return sLogger;
    }
  }
}
