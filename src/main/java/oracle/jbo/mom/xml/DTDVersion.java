package oracle.jbo.mom.xml;

import oracle.jbo.mom.DefinitionManager;

/**
 * The version of the definition document type written into the DOCTYPE of saved definitions.
 */
public class DTDVersion
{
  /**
   * The system id of the latest definition DTD.
   */
  public static final String LATEST_XML_VERSION = "jbo_03_01.dtd";

  private DTDVersion()
  {
  }

  /**
   * @return the system id of the latest DTD the manager writes.
   */
  public static String getLatestXMLVersion(DefinitionManager mgr)
  {
    // The manager is not consulted; every manager gets the same version.
    return LATEST_XML_VERSION;
  }
}
