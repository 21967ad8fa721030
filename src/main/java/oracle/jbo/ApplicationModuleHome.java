package oracle.jbo;

/**
 * The home of an application module in a naming context: it creates
 * application module instances.
 */
public interface ApplicationModuleHome
{
  /**
   * Creates an application module.
   */
  public ApplicationModule create();
}
