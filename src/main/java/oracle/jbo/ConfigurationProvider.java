/*
 * Declares lookups that return configuration maps either by name or by application and usage type,
 * with four usage-type name constants.
 */
package oracle.jbo;

import java.util.Map;

public interface ConfigurationProvider {
    public static final String CONFIGURATION_USAGE_TYPE_WEB = "Web";
    public static final String CONFIGURATION_USAGE_TYPE_CLIENT = "Client";
    public static final String CONFIGURATION_USAGE_TYPE_SERVICE = "Service";
    public static final String CONFIGURATION_USAGE_TYPE_SHARED = "Shared";
    
    Map getConfigurationForUsageType(String application, String usageTypeName);
    Map getConfiguration(String name);
}
