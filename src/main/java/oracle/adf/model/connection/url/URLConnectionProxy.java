package oracle.adf.model.connection.url;

import java.net.URL;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;

import oracle.adf.model.connection.ConnectionException;
import oracle.adf.model.connection.url.resource.URLConnectionResourceBundle;
import oracle.javatools.annotations.Concealed;

/**
 * Lightweight proxy for an URLConnection instance.  This instance is created for 
 * each getConnection() call to a provider and provides lifecycle management of
 * the actual connection instance.
 */
public class URLConnectionProxy implements URLConnection, Referenceable
{
  private URLConnection mConnection = null;

  protected URLConnectionProxy(URLConnection conn)
  {
    super();
    mConnection = conn;
  }

  // -------------------------------------------------------------------------    
  //   oracle.adf.model.connection.Connection Interface Methods    
  // ------------------------------------------------------------------------- 

  /**
   * @return The name of this connection instance.
   * @see Connection#getName
   */
  public String getName()
  {
    // Unlike most methods, this returns null after release() instead of throwing.
    return (mConnection != null ? mConnection.getName() : null);
  }

  /**
   * Open the connection.
   * @throws ConnectionException if the connection could not be established.
   * @see Connection#open
   */
  public void open() throws ConnectionException
  {
    // Every operation that needs the wrapped connection calls check() first, so use after
    // release() fails with ERR_RELEASED instead of a NullPointerException.
    check();
    mConnection.open();
  }

  /**
   * Set the proxy server for the connection.
   * @param proxy The proxy server location
   */
  public void setProxy(Proxy proxy)
  {
    check();
    mConnection.setProxy(proxy);
  }

  /**
   * @return The proxy server for the connection.
   * @see Connection#getProxy
   */
  public Proxy getProxy()
  {
    check();
    return mConnection.getProxy();
  }

  /**
   * Get the interaction to use for accesses.
   * @return The interaction object of the underlying connection.
   * @see Connection#getInteraction
   */
  public Object getInteraction() throws ConnectionException
  {
    check();
    return mConnection.getInteraction();
  }

  /**
   * @return The authentication scheme of the underlying connection.
   * @see Connection#getAuthenticationScheme
   */
  public AuthenticationScheme getAuthenticationScheme()
  {
    check();
    return mConnection.getAuthenticationScheme();
  }

  /**
   * @return The URL that this connection instance is associated with.
   * @see URLConnection#getURL
   */
  public java.net.URL getURL()
  {
    // Like getName(), this returns null after release() instead of throwing.
    return (mConnection != null ? mConnection.getURL() : null);
  }

  /**
   * Set the timeout.
   * @param timeout The timeout to set for this connection.
   * @see URLConnection#setTimeout
   */
  public void setTimeout(int timeout)
  {
    check();
    mConnection.setTimeout(timeout);
  }

  /**
   * @return The timeout, or -1 once the connection has been released
   * @see URLConnection#getTimeout
   */
  public int getTimeout()
  {
    // The -1 after release() lets callers read the timeout without catching an exception.
    return (mConnection != null ? mConnection.getTimeout() : -1);
  }

  /**
   * Close the connection.
   * @see Connection#close
   */
  public void close() throws ConnectionException
  {
    check();
    mConnection.close();
  }

  /**
   * Release the connection.  After a release method has been called most methods on 
   * the connection will throw ConnectionExceptions.
   * @see Connection#release
   */
  public void release() throws ConnectionException
  {
    // Calling release() twice throws on the second call because the wrapped connection is already
    // null.
    check();
    mConnection.release();
    // Dropping the reference puts the proxy in its released state; check() and finalize() both
    // rely on this null.
    mConnection = null;
  }

  // -------------------------------------------------------------------------    
  //   Object Interface Methods    
  // ------------------------------------------------------------------------- 

  /**
   * @return The hash code.
   * @see Object#hashCode
   */
  public int hashCode()
  {
    // Note:  Keep it consistent with equals!
    return (mConnection == null ? super.hashCode() : mConnection.hashCode());
  }

  /**
   * Test for equality.
   * @param connection A Connection implementation instance
   * @return True if equal, false otherwise
   * @see Object#equals
   */
  public boolean equals(Object connection)
  {
    // Once released, equality falls back to identity, matching the identity hash code used by
    // hashCode().
    if (mConnection == null)
      return super.equals(connection);
    // Two proxies over equal connections are equal, and a proxy also equals the bare connection it
    // wraps.
    if (connection instanceof URLConnectionProxy)
      return mConnection.equals(((URLConnectionProxy) connection).mConnection);
    if (connection instanceof URLConnection)
      return mConnection.equals(connection);
    return false;
  }

  /**
   * @return The Reference for this connection or null if none is available. 
   */
  public Reference getReference() throws NamingException
  {
    // Returns null when the proxy is released or the wrapped connection cannot give a JNDI
    // reference.
    if (mConnection != null && mConnection instanceof Referenceable)
    {
      Referenceable ref = (Referenceable) mConnection;
      return ref.getReference();
    }
    return null;
  }

  /**
   * @return The instance info
   * @see Object#toString
   */
  public String toString()
  {
    return (mConnection == null ? super.toString() : mConnection.toString());
  }

  /**
   * Finalize this object.
   * @see Object#finalize
   */
  protected void finalize() throws Throwable
  {
    // A connection still held is closed and released to free its resources.
    if (mConnection != null)
    {
      // Close runs before release because release() clears the connection and check() would then
      // reject close().
      close();
      release();
    }
  }

  /**
   * Package-private access lets classes in this package reach the wrapped connection without going
   * through the proxy.
   */
  @Concealed URLConnection getConnection()
  {
    return mConnection;
  }

  /**
   * Throws ConnectionException with the ERR_RELEASED message key once release() has run.
   */
  private void check() throws ConnectionException
  {
    if (mConnection == null)
      throw new ConnectionException(URLConnectionResourceBundle.class, "ERR_RELEASED");
  }
}
