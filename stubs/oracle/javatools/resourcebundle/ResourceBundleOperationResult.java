// Stand-in for the maker's bundle edit result: whether a change to a bundle worked, with a warning.
package oracle.javatools.resourcebundle;

/**
 * The outcome of an edit of a {@link ResourceBundleWrapper}.
 */
public class ResourceBundleOperationResult
{
  private final boolean mResult;
  private final String mWarning;

  public ResourceBundleOperationResult(boolean result, String warning)
  {
    mResult = result;
    mWarning = warning;
  }

  /** True if the edit was made. */
  public boolean getResult()
  {
    return mResult;
  }

  /** Why the edit was not made, or null. */
  public String getWarning()
  {
    return mWarning;
  }
}
