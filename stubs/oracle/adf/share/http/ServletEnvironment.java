// Stand-in for the maker's servlet environment: the ServletContext, HTTP session, request and
// response of the current context.
package oracle.adf.share.http;

import oracle.adf.share.Environment;

/**
 * The environment of a context inside a servlet container.
 */
public class ServletEnvironment extends Environment
{
  private final Object mSession;

  public ServletEnvironment(Object servletContext, Object session, Object request, Object response)
  {
    super(servletContext, request, response);
    mSession = session;
  }

  /** The HTTP session (javax.servlet.http.HttpSession), or null. */
  public Object getSession()
  {
    if (mSession == null && getRequest() instanceof javax.servlet.http.HttpServletRequest)
    {
      return ((javax.servlet.http.HttpServletRequest)getRequest()).getSession(false);
    }
    return mSession;
  }
}
