package oracle.adf.model.connection.url;

import java.net.URL;

import oracle.adf.model.connection.ConnectionException;

/**
 * A named connection to a resource given by a URL (http, https or file). Once opened, its
 * interaction is the object to read the resource through: an HTTP connection for http and
 * https, a {@link FileInteraction} for file URLs.
 */
public interface URLConnection {
  /**
   * Returns the connection's name.
   */
  String getName();

  /**
   * Opens the connection.
   * @throws ConnectionException if it is open already or cannot be opened.
   */
  void open() throws ConnectionException;

  /**
   * Sets the proxy server the connection goes through.
   */
  void setProxy(Proxy proxy);

  /**
   * Returns the proxy server, or null.
   */
  Proxy getProxy();

  /**
   * Returns the interaction of the open connection (opening it first if needed).
   */
  Object getInteraction() throws ConnectionException;

  /**
   * Returns the authentication scheme of the connection, or null.
   */
  AuthenticationScheme getAuthenticationScheme();

  /**
   * Returns the URL of the resource.
   */
  URL getURL();

  /**
   * Sets the timeout, in milliseconds.
   */
  void setTimeout(int timeout);

  /**
   * Returns the timeout, in milliseconds (0 for none).
   */
  int getTimeout();

  /**
   * Closes the connection.
   * @throws ConnectionException if it is not open.
   */
  void close() throws ConnectionException;

  /**
   * Releases the connection; it cannot be used afterwards.
   */
  void release() throws ConnectionException;
}
