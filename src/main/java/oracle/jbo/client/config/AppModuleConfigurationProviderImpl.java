package oracle.jbo.client.config;

import java.util.Map;

import oracle.jbo.ConfigurationProvider;
import oracle.jbo.server.AppModuleConfigImpl;

/**
 * The default configuration provider: finds application module configurations among the
 * definitions of the loaded project, by full name.
 */
public class AppModuleConfigurationProviderImpl implements ConfigurationProvider
{
  /** The usage type whose configuration is used when none is registered for the one asked. */
  static final String DEFAULT_USAGE_SUFFIX = "Local";

  /**
   * Creates the provider.
   */
  public AppModuleConfigurationProviderImpl()
  {
  }

  /**
   * Returns the settings of the named configuration, or null when the project has none.
   */
  public Map getConfiguration(String name)
  {
    // A name with no definition gives null, not an exception.
    AppModuleConfigImpl config = AppModuleConfigImpl.findDefObject(name);
    return (config == null) ? null : config.getMap();
  }

  /**
   * Returns the configuration of a module for a usage type: the one named after the module with
   * the usage type added (model.AppModule and "Shared" give model.AppModuleShared), else the
   * module's Local configuration.
   */
  public Map getConfigurationForUsageType(String application, String usageTypeName)
  {
    // The usage-specific name is tried first. When the Local configuration is missing too, or
    // usageTypeName is itself "Local", the same lookup repeats and the result is null.
    Map config = getConfiguration(application + usageTypeName);
    return (config != null) ? config : getConfiguration(application + DEFAULT_USAGE_SUFFIX);
  }
}
