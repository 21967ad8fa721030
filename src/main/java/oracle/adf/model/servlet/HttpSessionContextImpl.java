package oracle.adf.model.servlet;

import javax.servlet.http.HttpSession;

import oracle.jbo.SessionContext;

/**
 * Wraps an HttpSession so that session contexts built on separate requests compare equal when they
 * share the same session.
 */
class HttpSessionContextImpl implements SessionContext 
{
  HttpSessionContextImpl (HttpSession session)
  {
    mHttpSession = session;
  }
  
  // Overrides java.lang.Object methods:
  
  //  Equality: SessionContext are equal iff their underlying 
  //  javax.servlet.http.HttpSession are equal
  public boolean equals(Object o)
  {
    if (o == this)
    {
      return true;
    }

    // o must be an HttpSessionContext
    if (o instanceof HttpSessionContextImpl)
    {
      HttpSessionContextImpl sc = (HttpSessionContextImpl) o;

      return sc.mHttpSession.equals(this.mHttpSession);
    }
    return false;
  }
  
  // Implements the oracle.jbo.SessionContext method
  public int getType()
  {
    // Fixed type code reported for HTTP-session-based contexts.
    return 1;
  }

  public int hashCode()
  {
    return mHttpSession.hashCode();
  }
  
  HttpSession mHttpSession;
}
