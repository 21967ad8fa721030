/*
 * Reads configurations through ConfigurationProviderManager by package and configuration name. It
 * checks values taken from the package's configuration file, together with a naming default the
 * manager adds when the file leaves it unset.
 */
package oracle.jbo.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ConfigurationProviderManagerTest
{
  @Test
  void settingsComeFromThePackagesConfigurationFile()
  {
    Map config = ConfigurationProviderManager.getConfiguration("oracle.jbo.client.config.hr", "HrModuleLocal", 0);
    assertEquals("LOCAL", config.get("DeployPlatform"));
    assertEquals("optimistic", config.get("jbo.locking.mode"));
    assertEquals("java:comp/env/jdbc/HrDS", config.get("JDBCDataSource"));
    assertEquals("hr.HrModule", config.get("ApplicationName"));
    // a default the configuration does not set is added
    assertEquals("oracle.jbo.common.JboInitialContextFactory", config.get("java.naming.factory.initial"));
  }

  @Test
  void aConnectionNameGivesTheDataSource()
  {
    // The connection name hr becomes the data source java:comp/env/jdbc/hrDS, the name plus DS
    // under java:comp/env/jdbc.
    Map config = ConfigurationProviderManager.getConfiguration("oracle.jbo.client.config.hr", "HrModuleShared", 1);
    assertEquals("hr", config.get("JDBCName"));
    assertEquals("secret", config.get("jbo.jdbc.password"));
    assertEquals("java:comp/env/jdbc/hrDS", config.get("JDBCDataSource"));
  }
}
