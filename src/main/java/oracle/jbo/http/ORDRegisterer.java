package oracle.jbo.http;

import javax.servlet.http.HttpSession;

/**
 * Registers, once per HTTP session, the renderer through which the pages of the session show
 * media values of rows.
 */
public final class ORDRegisterer
{
  /** The session attribute that marks the renderer as registered. */
  public static final String RENDERER_KEY = "oracle.jbo.http.ORDRenderer";

  private ORDRegisterer()
  {
  }

  /**
   * Registers the renderer with the session unless it already is.
   */
  public static void registerRenderer(HttpSession session)
  {
    // A null session is ignored. A session that already has the attribute keeps its value, and
    // only Boolean.TRUE is ever stored.
    if (session != null && session.getAttribute(RENDERER_KEY) == null)
    {
      session.setAttribute(RENDERER_KEY, Boolean.TRUE);
    }
  }
}
