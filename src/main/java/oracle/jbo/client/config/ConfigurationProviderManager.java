package oracle.jbo.client.config;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.ConfigurationProvider;
import oracle.jbo.JboException;
import oracle.jbo.client.Configuration;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.PropertyManager;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.common.ampool.EnvInfoProvider;

/**
 * This is the internal implementation class which serves 
 * the different methods of accessing the configuration information
 * and in this it delegates to the ConfigurationProvider configured.
 * The default ConfigurationProvider to use is AppModuleConfigurationProviderImpl
 */
public class ConfigurationProviderManager
{
  @CodeSharingSafe("MutableStaticField")
  public static final String ENV_INFO_PROVIDER = ConfigurationProviderManager.class.getName() + ".envInfoProvider";

  /**
   * Created lazily without synchronization, so concurrent first calls may each build an instance;
   * the last one assigned stays.
   */
  private static ConfigurationProvider mConfigurationProvider = null;

  /**
   * Cannot be instantiated
   */
  private ConfigurationProviderManager()
  {
  }

  /**
   * Returns the EnvInfoProvider instance stored in the given configuration,
   * or null if none is present.
   * @param config
   * @return the EnvInfoProvider instance or null
   */
  public static EnvInfoProvider getEnvInfoProvider(Map config)
  {
    return (EnvInfoProvider)config.get(ENV_INFO_PROVIDER);
  }

  static ConfigurationProvider getConfigurationProvider() 
  {
    if (mConfigurationProvider == null) 
    {
      mConfigurationProvider = new AppModuleConfigurationProviderImpl();
    }
    return mConfigurationProvider;
  }

  /**
   * Returns the connection information for the component configuration.
   * @param packageName the package name
   * @param configName the configuration name
   * @param flags resolution flags, see resolveConfiguration
   * @return Map the connection profile.
   */
  public static Map getConfiguration(
    String packageName, 
    String configName,
    int flags)
  {
    // load the configuration file for the package from the class path
    Configuration configHome = new Configuration();
    // A package configuration file on the class path takes precedence; the provider is asked only
    // if it has no entry for configName.
    configHome.loadFromClassPath(Configuration.buildConfigurationFileNameFromClassPath(packageName));
    Map config = configHome.loadConfiguration(configName);
    // if no configuration was found ask the configuration provider
    if (config == null)
    {
      config = getConfigurationProvider().getConfiguration(configName);
    }
    
   return resolveConfiguration(config, flags);
  }

  public static Map getConfiguration(
    String configName,
    int flags)
  {
    Map config = getConfigurationProvider().getConfiguration(configName);
     return resolveConfiguration(config, flags);
  }

  public static Map getConfigurationForUsageType(
    String applicationModuleName, 
    String usageType, 
    int flags) 
  {
    Map config = getConfigurationProvider().getConfigurationForUsageType(applicationModuleName, usageType);

    return resolveConfiguration(config, flags); 
  }   
  

  /**
   * Later layers win: application defaults, then config, then application overrides, each
   * replacing keys set before it. A null config yields just defaults plus overrides.
   */
  public static Map resolveConfiguration(
    Map config, 
    int flags)
  {
    // Construct a map with all the available connection attributes.
    Map resolvedConfig = new HashMap(20);
    Map configDefaults = AdfmConfig.getAppModuleConfigDefaults();
    if (configDefaults != null)
    {
      resolvedConfig.putAll(configDefaults);
    }

    if (config != null)
    {
      resolvedConfig.putAll(config);
    }
    
    Map configOverrides = AdfmConfig.getAppModuleConfigOverrides();
    if (configOverrides != null)     
    {
       resolvedConfig.putAll(configOverrides);
    }

    // Upgrade old attributes...
    upgradeConfiguration(resolvedConfig);
    // Then load client properties
    loadClientProperties(resolvedConfig);

    // And finally add unsupplied default values
    addProperties(resolvedConfig);
    
    // Never read afterwards; invokeEnvInfoProvider stores the instance in the map instead.
    EnvInfoProvider envInfoProvider = null;
    // flag 2: invoke the configured EnvInfoProvider
    if ((flags & 2) > 0)
    {
      // Runs before flag 1, so connection-name initialization sees properties the provider filled
      // in.
      resolvedConfig = invokeEnvInfoProvider(resolvedConfig);
      //The returned map holds the EnvInfoProvider instance under the key ENV_INFO_PROVIDER.
    }
    
    // flag 1: initialize from the connection name
    if ((flags & 1) > 0) 
    {
      // need a Hashtable and can't use a HashMap
      Hashtable configHT = new Hashtable(resolvedConfig);
      // Works on a Hashtable copy, which is copied back into a new HashMap; Hashtable cannot hold
      // null keys or values.
      new Configuration().initializeFromConnectionName(configHT);
      resolvedConfig = new HashMap(configHT);
    }    
    
    return resolvedConfig;
  }


  
  private static void upgradeConfiguration(Map config)
  {
    // this was formerly the ADF Model module class name
    String s = (String)config.get("ApplicationName");
    // An explicit AppModuleJndiName is never overwritten by ApplicationName.
    if (s != null && config.get("AppModuleJndiName") == null)
      config.put("AppModuleJndiName", s);
  }

  /**
   * Loads the pool cookie age property from a copy of the given configuration.
   * @param config ADF model connection properties
   */
  private static void loadClientProperties(Map config) 
  {
    // need a Hashtable and can't use a HashMap
    Hashtable configHT = new Hashtable(config);
    // Works on a copy, so anything written into the Hashtable is not copied back into config.
    PropertyManager.loadProperty(PropertyMetadata.ENV_MAX_POOL_COOKIE_AGE, null, configHT, null, null, null, null, null, null);
  }

  /**
   * Add any properties that are not supplied by the ADFConfig manager
   * but are supported by the Configuration file
   * 
   * We just need to add JNDI factory values.
   * 
   * @param config
   */
  private static void addProperties(Map config) 
  {
    // add the default initial context factory if none is configured
    if (!config.containsKey(PropertyMetadata.INITIAL_CONTEXT_FACTORY.getName()))
    {
      // Only fills the gap; a configured factory, including one from overrides, is kept.
      config.put(PropertyMetadata.INITIAL_CONTEXT_FACTORY.getName(), PropertyMetadata.INITIAL_CONTEXT_FACTORY.getDefault());
    }

  }



  /**
   * Instantiates the configured EnvInfoProvider, lets it fill in the
   * configuration environment properties and makes the EnvInfoProvider
   * instance available under the hidden key ENV_INFO_PROVIDER.<p>
   *
   * @param config the configuration that will be returned (augmented)
   * with the EnvInfoProvider instance.
   */
  private static Map invokeEnvInfoProvider(Map config)
  {
    String envInfoProviderStr = (String)config.get(PropertyMetadata.ENV_ENV_INFO_PROVIDER.pName);
    // With no provider class configured the map is returned unchanged and ENV_INFO_PROVIDER is not
    // set.
    if (envInfoProviderStr == null)
      return config;
    
    EnvInfoProvider envInfoProvider = null;
    try
    {
      Class envInfoProviderClz = JBOClass.forName(envInfoProviderStr);
      envInfoProvider = (EnvInfoProvider)envInfoProviderClz.newInstance();
    }
    catch (Exception e)
    {
      // Any failure to load or instantiate the class becomes a JboException, so flag 2 can abort
      // configuration resolution.
      throw new JboException(e);
    }
    // use a Hashtable
    Hashtable configHT = new Hashtable(config);
    // The provider changes the Hashtable copy, and its changes are carried back into the new map.
    envInfoProvider.getInfo("_env_type_configuration_", configHT);
    config = new HashMap(configHT);

    if (envInfoProvider != null)
    {
      config.put(ENV_INFO_PROVIDER, envInfoProvider);
    }

    return config;
  }
}
