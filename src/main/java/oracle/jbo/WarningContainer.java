package oracle.jbo;

/**
 * An object that collects warnings.
 */
public interface WarningContainer
{

  /**
   * Adds a warning.
   */
  public void addWarning(JboWarning warn);
}
