// Stand-in for the maker's metadata upgrade hook: a step run to upgrade an application's stored
// metadata.
package oracle.adfinternal.share.upgrade;

/**
 * One metadata upgrade step.
 */
public abstract class ADFMetadataUpgradeHandler
{
  protected ADFMetadataUpgradeHandler()
  {
  }

  /** Upgrades the metadata of the current context; returns the step's result. */
  public abstract Object upgradeMetadata(String siteLayerCustomizationClassNames) throws Exception;
}
