package oracle.jbo.common;

/**
 * Reads the settings of the trace.
 */
public final class DiagnosticFactory
{
  private DiagnosticFactory()
  {
  }

  /**
   * Returns a trace setting: the system property of that name, or null when it is not set
   * or can't be read.
   */
  public static String getProperty(String name)
  {
    try
    {
      return System.getProperty(name);
    }
    catch (SecurityException e)
    {
      // When a security manager denies property access, the setting reads as unset.
      return null;
    }
  }
}
