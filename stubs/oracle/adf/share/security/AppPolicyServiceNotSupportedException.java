// Stand-in for the maker's exception: the host has no application policy service.
package oracle.adf.share.security;

/**
 * Thrown when no application policy store is available.
 */
public class AppPolicyServiceNotSupportedException extends Exception
{
  private static final long serialVersionUID = 1L;

  public AppPolicyServiceNotSupportedException(String message)
  {
    super(message);
  }
}
