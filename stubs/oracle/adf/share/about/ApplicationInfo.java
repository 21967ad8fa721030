// Stand-in for the maker's application information: the name of the running application.
package oracle.adf.share.about;

import oracle.adf.share.ADFContext;

/**
 * Facts of the running application.
 */
public final class ApplicationInfo
{
  private ApplicationInfo()
  {
  }

  /** The application's name (see ADFContext#getApplicationName). */
  public static String getApplicationName()
  {
    return ADFContext.getCurrent().getApplicationName();
  }
}
