package oracle.jbo;

/**
 * Implemented in classes that might want to use the ADFLoggers. The logging methods needing a loggerKeyString will call
 * getKeyForLogger while those needing a parameter will call getStringForLogger.
 */
public interface ContextualLogging
{
  /*
   * The string key to be used to get a logger, e.g. "name1.name2".
   */
  String getKeyForLogger();

  /*
   * The data value type string in logging parameters.
   */
  String getStringForLogger();
}
