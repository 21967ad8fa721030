// Stand-in for the maker's base exception of the shared layer: an unchecked exception with a
// message key and parameters.
package oracle.adf.share;

/**
 * An error of the shared layer.
 */
public class ADFShareException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  /** An error with the text of key (see {@link ResourceKey}) and params. */
  public ADFShareException(String key, Object... params)
  {
    super(ResourceKey.format(key, params));
  }
}
