package oracle.jbo.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A configuration read through the configuration provider stores a setting written under an
 * alias in Configuration.xsd under the alias's name.
 */
class ConfigurationSchemaTest
{
  @Test
  void aliasedSettingIsStoredUnderItsAlias()
  {
    Map config = ConfigurationProviderManager.getConfiguration("oracle.jbo.client.config.sqlbuilder.BuilderModuleLocal", 0);
    assertEquals("SQL92", config.get("jbo.SQLBuilder"));
    // The setting is found only under jbo.SQLBuilder; the name written in the file is not kept as
    // a key.
    assertFalse(config.containsKey("SQLBuilder"));
    assertEquals("optimistic", config.get("jbo.locking.mode"));

    // a Custom builder is the class SQLBuilderClass names
    config = ConfigurationProviderManager.getConfiguration("oracle.jbo.client.config.sqlbuilder.BuilderModuleCustom", 0);
    // With a Custom builder the stored value is the class named by SQLBuilderClass, not the word
    // Custom.
    assertEquals("oracle.jbo.server.DB2SQLBuilderImpl", config.get("jbo.SQLBuilder"));
  }
}
