package oracle.jbo;

/**
 * A named business component instance with a definition.
 */
public interface ComponentObject
{
  /**
   * Returns the name.
   */
  public String getName();

  /**
   * Returns the full name.
   */
  public String getFullName();

  /**
   * Returns the name of the definition.
   */
  public String getDefName();

  /**
   * Returns the full name of the definition.
   */
  public String getDefFullName();
}
