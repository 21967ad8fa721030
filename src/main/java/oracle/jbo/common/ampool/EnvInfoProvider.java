package oracle.jbo.common.ampool;

/**
 * A hook named in a configuration (jbo.envinfoprovider) that fills in or changes environment
 * settings, such as the credentials of a connection, before they are used.
 */
public interface EnvInfoProvider
{
  /**
   * Adds to or changes the environment.
   * @param infoType what the environment is for ("_env_type_configuration_" for the settings of
   *        a configuration).
   * @param env the environment, a Hashtable of settings, changed in place.
   * @return the information provided, or null.
   */
  Object getInfo(String infoType, Object env);
}
