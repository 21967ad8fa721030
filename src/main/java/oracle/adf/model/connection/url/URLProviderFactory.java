/*
 * Builds URL connections in two ways: from directory attributes through newInstance, or from a
 * JNDI Reference through getObjectInstance. Both paths pass a name, a URL string and an optional
 * authentication scheme to create. create rejects a blank URL and builds a URLConnectionImpl from
 * the trimmed URL. The caller then applies an optional timeout and wraps the connection in a
 * URLConnectionProxy.
 */
package oracle.adf.model.connection.url;

import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.spi.ObjectFactory;

import oracle.adf.model.connection.ConnectionException;
import oracle.adf.model.connection.url.resource.URLConnectionResourceBundle;

/**
 * Makes URL connections: from attributes (name, url, authentication) or, as the object
 * factory of a JNDI reference, from the reference's addresses (name, url, and for
 * authentication authType, realm, username, password).
 */
public class URLProviderFactory implements ObjectFactory {
  public static final String ATTR_NAME = "name";
  public static final String ATTR_URL = "url";
  public static final String ATTR_AUTHENTICATION = "authentication";
  public static final String ATTR_AUTH_TYPE = "authType";
  public static final String ATTR_REALM = "realm";
  public static final String ATTR_USERNAME = "username";
  public static final String ATTR_PASSWORD = "password";
  public static final String ATTR_TIMEOUT = "timeout";

  public URLProviderFactory() {
  }

  /**
   * Makes a connection from attributes: "name", "url" and optionally "authentication"
   * (an {@link AuthenticationScheme}) and "timeout".
   * @return the connection, behind a proxy that manages its life cycle.
   */
  public Referenceable newInstance(Attributes attrs, Hashtable env) throws Exception {
    String name = stringValue(attrs.get(ATTR_NAME));
    String url = stringValue(attrs.get(ATTR_URL));
    AuthenticationScheme auth = null;
    Attribute authAttr = attrs.get(ATTR_AUTHENTICATION);
    // The attribute is used only when its value already is an AuthenticationScheme; any other
    // value leaves the connection without authentication.
    if (authAttr != null && authAttr.get() instanceof AuthenticationScheme) {
      auth = (AuthenticationScheme)authAttr.get();
    }
    URLConnection conn = create(name, url, auth);
    String timeout = stringValue(attrs.get(ATTR_TIMEOUT));
    if (timeout != null && timeout.length() > 0) {
      // A non-numeric timeout makes Integer.parseInt throw NumberFormatException out of this
      // method; an absent or empty timeout leaves the connection's own value untouched.
      conn.setTimeout(Integer.parseInt(timeout));
    }
    return new URLConnectionProxy(conn);
  }

  /**
   * Makes the connection of a JNDI reference.
   */
  public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable env)
    throws Exception {
    // Under the ObjectFactory contract, returning null signals that this factory cannot make the
    // object, so naming may try other factories.
    if (!(obj instanceof Reference)) {
      return null;
    }
    Reference ref = (Reference)obj;
    Map<String, String> addrs = new HashMap<String, String>();
    // Addresses are collapsed into a map keyed by type, and those with null content are skipped.
    // When two addresses share a type, the later one wins.
    for (int i = 0; i < ref.size(); i++) {
      RefAddr addr = ref.get(i);
      if (addr.getContent() != null) {
        addrs.put(addr.getType(), addr.getContent().toString());
      }
    }
    String connName = addrs.get(ATTR_NAME);
    // A "name" address takes precedence; the JNDI name is only the fallback.
    if (connName == null && name != null) {
      connName = name.toString();
    }
    AuthenticationScheme auth = null;
    String authType = addrs.get(ATTR_AUTH_TYPE);
    if (authType != null && authType.length() > 0) {
      // Any authType other than "digest" (ignoring case) yields basic authentication, so "Digest"
      // gives digest while "BASIC" or an unknown type gives basic.
      auth = new ChallengeAuthentication(addrs.get(ATTR_REALM), "digest".equalsIgnoreCase(authType));
      // Credentials are loaded only when a username address exists. The password address may be
      // absent, and loadCredentials then stores a null password.
      if (addrs.get(ATTR_USERNAME) != null) {
        Map creds = new HashMap();
        creds.put(ChallengeAuthentication.USERNAME, addrs.get(ATTR_USERNAME));
        creds.put(ChallengeAuthentication.PASSWORD, addrs.get(ATTR_PASSWORD));
        auth.loadCredentials(creds);
      }
    }
    URLConnection conn = create(connName, addrs.get(ATTR_URL), auth);
    String timeout = addrs.get(ATTR_TIMEOUT);
    if (timeout != null && timeout.length() > 0) {
      conn.setTimeout(Integer.parseInt(timeout));
    }
    return new URLConnectionProxy(conn);
  }

  private static URLConnection create(String name, String url, AuthenticationScheme auth)
    throws Exception {
    // A null or whitespace-only URL fails with ERR_NO_URL before any parsing. Otherwise new URL
    // may still throw MalformedURLException for unparsable text.
    if (url == null || url.trim().length() == 0) {
      throw new ConnectionException(URLConnectionResourceBundle.class, "ERR_NO_URL");
    }
    return new URLConnectionImpl(name, new URL(url.trim()), auth);
  }

  private static String stringValue(Attribute attr) throws Exception {
    // Treats an absent attribute and a null value alike, so callers need a single null check for
    // "unset".
    if (attr == null || attr.get() == null) {
      return null;
    }
    return attr.get().toString();
  }
}
