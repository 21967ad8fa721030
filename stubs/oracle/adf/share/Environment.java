// Stand-in for the maker's environment: the host objects (context, request, response) the
// current context runs in.
package oracle.adf.share;

/**
 * The host objects of a context. Outside a web container the context is whatever the host
 * passed in (may be null).
 */
public class Environment
{
  private final Object mContext;
  private final Object mRequest;
  private final Object mResponse;

  public Environment(Object context, Object request, Object response)
  {
    mContext = context;
    mRequest = request;
    mResponse = response;
  }

  /** The host's context object (e.g. the ServletContext). */
  public Object getContext()
  {
    return mContext;
  }

  /** The current request, or null. */
  public Object getRequest()
  {
    return mRequest;
  }

  /** The current response, or null. */
  public Object getResponse()
  {
    return mResponse;
  }
}
