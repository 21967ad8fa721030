// Stand-in for the maker's logger factory: named loggers with a message bundle.
package oracle.adf.share.logging;

import java.util.ResourceBundle;

/**
 * Makes {@link ADFLogger}s.
 */
public final class ADFLoggerFactory
{
  private ADFLoggerFactory()
  {
  }

  /** The logger of name, using the bundle resourceBundle (may be null) for its messages. */
  public static ADFLogger getADFLogger(String name, String resourceBundle)
  {
    ADFLogger logger = ADFLogger.createADFLogger(name);
    if (resourceBundle != null && logger.getResourceBundle() == null)
    {
      logger.setResourceBundle(ResourceBundle.getBundle(resourceBundle));
    }
    return logger;
  }
}
