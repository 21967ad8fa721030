// Stand-in for the maker's default context: a context without a host environment, made by
// code that runs outside a request.
package oracle.adf.share;

/**
 * A context without environment; use {@link #setAsCurrent()} and
 * {@link #removeAsCurrent()} around the work.
 */
public class DefaultContext extends ADFContext
{
  public DefaultContext()
  {
    super(null);
  }
}
