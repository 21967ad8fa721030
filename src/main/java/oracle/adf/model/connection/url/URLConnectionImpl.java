/*
 * Wraps a named URL as a connection whose interaction is opened lazily. For file URLs the
 * interaction is a FileInteraction, and for any other protocol it is an HTTPClient connection set
 * up with the timeout, proxy and challenge credentials. The open, getInteraction, close and
 * release methods share the interaction field under one lock. open fails if the connection is
 * already open, close fails if it is not open, and release closes only an open connection.
 * getReference records the name, URL, timeout and authentication details so the provider factory
 * can rebuild the connection; the proxy is not recorded.
 */
package oracle.adf.model.connection.url;

import HTTPClient.HTTPConnection;
import HTTPClient.NVPair;

import java.io.File;
import java.net.URL;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

import oracle.adf.model.connection.ConnectionException;
import oracle.adf.model.connection.url.resource.URLConnectionResourceBundle;

/**
 * The URL connection the provider factory makes: over HTTPClient for http and https URLs,
 * over a {@link FileInteraction} for file URLs.
 */
class URLConnectionImpl implements URLConnection, Referenceable {
  private final String mName;
  private final URL mURL;
  private final AuthenticationScheme mAuthentication;
  private Proxy mProxy;
  private int mTimeout;
  /**
   * Null while closed; otherwise holds either a FileInteraction or an HTTPConnection.
   */
  private Object mInteraction;

  URLConnectionImpl(String name, URL url, AuthenticationScheme auth) {
    mName = name;
    mURL = url;
    mAuthentication = auth;
  }

  public String getName() {
    return mName;
  }

  public URL getURL() {
    return mURL;
  }

  public AuthenticationScheme getAuthenticationScheme() {
    return mAuthentication;
  }

  private boolean isFile() {
    return "file".equalsIgnoreCase(mURL.getProtocol());
  }

  public void setProxy(Proxy proxy) {
    // A null proxy is accepted even for file URLs, so clearing a proxy never throws.
    if (proxy != null && isFile()) {
      throw new ConnectionException(URLConnectionResourceBundle.class, "ERR_NO_PROXY_SUPPORT");
    }
    mProxy = proxy;
  }

  public Proxy getProxy() {
    return mProxy;
  }

  public void setTimeout(int timeout) {
    mTimeout = timeout;
  }

  public int getTimeout() {
    return mTimeout;
  }

  public synchronized void open() throws ConnectionException {
    if (mInteraction != null) {
      throw new ConnectionException(URLConnectionResourceBundle.class, "ERR_OPEN");
    }
    if (isFile()) {
      File file;
      try {
        // toURI decodes escapes such as %20. If the URL is not a valid URI, the raw path is used
        // instead, still encoded.
        file = new File(mURL.toURI());
      } catch (Exception e) {
        file = new File(mURL.getPath());
      }
      mInteraction = new FileInteraction(file);
      return;
    }
    try {
      HTTPConnection conn = new HTTPConnection(mURL);
      // credentials and cookies belong to this connection, not to every connection of the host
      conn.setContext(this);
      conn.setAllowUserInteraction(false);
      // Zero or a negative value leaves HTTPClient's own timeout in place.
      if (mTimeout > 0) {
        conn.setTimeout(mTimeout);
      }
      if (mProxy != null) {
        conn.setCurrentProxy(mProxy.getHost(), mProxy.getPort());
      }
      if (mAuthentication instanceof ChallengeAuthentication) {
        ChallengeAuthentication auth = (ChallengeAuthentication)mAuthentication;
        if (auth.hasCredentials()) {
          // A null password is sent as an empty string.
          String password = auth.getPassword() != null ? new String(auth.getPassword()) : "";
          if (auth.isDigest()) {
            conn.addDigestAuthorization(auth.getRealm(), auth.getUserName(), password);
          } else if (auth.getRealm() != null && auth.getRealm().length() > 0) {
            conn.addBasicAuthorization(auth.getRealm(), auth.getUserName(), password);
          } else {
            // no realm known: send the credentials with every request
            conn.setDefaultHeaders(new NVPair[] {
              new NVPair("Authorization", auth.getAuthorizationHeader()) });
          }
        }
      }
      mInteraction = conn;
    } catch (Exception e) {
      // A failure anywhere in the setup leaves mInteraction null, so a later getInteraction call
      // tries to open again.
      throw new ConnectionException(URLConnectionResourceBundle.class, "ERR_RESOURCE_UNAVAILABLE",
                                    new Object[] { mURL });
    }
  }

  public synchronized Object getInteraction() throws ConnectionException {
    if (mInteraction == null) {
      // Both methods hold the same lock, so the already-open check in open cannot fail here.
      open();
    }
    return mInteraction;
  }

  public synchronized void close() throws ConnectionException {
    if (mInteraction == null) {
      throw new ConnectionException(URLConnectionResourceBundle.class, "ERR_CLOSE");
    }
    if (mInteraction instanceof FileInteraction) {
      ((FileInteraction)mInteraction).stop();
    } else if (mInteraction instanceof HTTPConnection) {
      ((HTTPConnection)mInteraction).stop();
    }
    // Cleared after stopping so that open can be called again.
    mInteraction = null;
  }

  public synchronized void release() throws ConnectionException {
    // Unlike close, this does nothing when the connection is already closed.
    if (mInteraction != null) {
      close();
    }
  }

  /**
   * Returns the reference that makes this connection again through the provider factory.
   */
  public Reference getReference() {
    Reference ref = new Reference(URLConnection.class.getName(),
                                  URLProviderFactory.class.getName(), null);
    ref.add(new StringRefAddr(URLProviderFactory.ATTR_NAME, mName));
    ref.add(new StringRefAddr(URLProviderFactory.ATTR_URL, mURL.toString()));
    // A timeout that was never set is stored as "0".
    ref.add(new StringRefAddr(URLProviderFactory.ATTR_TIMEOUT, String.valueOf(mTimeout)));
    if (mAuthentication instanceof ChallengeAuthentication) {
      ChallengeAuthentication auth = (ChallengeAuthentication)mAuthentication;
      ref.add(new StringRefAddr(URLProviderFactory.ATTR_AUTH_TYPE, auth.getName()));
      // The realm is written only when it is set.
      if (auth.getRealm() != null) {
        ref.add(new StringRefAddr(URLProviderFactory.ATTR_REALM, auth.getRealm()));
      }
    }
    return ref;
  }

  public String toString() {
    return "URLConnection " + mName + " (" + mURL + ")";
  }
}
