package oracle.adf.model.adapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.adf.model.connection.url.AuthenticationScheme;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;

/**
 * The context an adapter data control works in: its logger, the naming context its
 * connections are looked up in, and the loading of resources (schemas, sample data) by
 * location. The default context serves the running application; {@link DTContext} serves
 * design time.
 */
public class AdapterContext {
  /**
   * One instance, shared by the whole application.
   */
  private static final AdapterContext sDefault = new AdapterContext();

  private final ADFLogger mLogger;

  protected AdapterContext() {
    mLogger = ADFLogger.createADFLogger("oracle.adf.model.adapter");
  }

  /**
   * Returns the context of the running application.
   */
  public static AdapterContext getDefaultContext() {
    return sDefault;
  }

  /**
   * Returns the logger of the adapters.
   */
  public ADFLogger getLogger() {
    return mLogger;
  }

  /**
   * Returns the naming context of the application's connections.
   */
  public Context getConnectionContext() throws NamingException {
    return ADFContext.getCurrent().getConnectionsContext();
  }

  /**
   * Opens a resource by location: an absolute URL (sent with the credentials of the
   * authentication scheme, if any), else a resource of the class path, else a file.
   * @return the resource's stream, or null if it cannot be found or read.
   */
  public InputStream getResourceStream(String location, AuthenticationScheme auth) {
    if (location == null || location.length() == 0) {
      return null;
    }
    try {
      URI uri = new URI(location.trim());
      // Requiring a scheme longer than one letter keeps a drive path such as "C:/data/x.xsd"
      // (scheme "C") from being opened as a URL.
      if (uri.isAbsolute() && uri.getScheme().length() > 1) {
        URL url = uri.toURL();
        java.net.URLConnection conn = url.openConnection();
        if (auth != null && auth.getAuthorizationHeader() != null) {
          // The header is sent only when the scheme supplies one.
          conn.setRequestProperty("Authorization", auth.getAuthorizationHeader());
        }
        return conn.getInputStream();
      }
    } catch (Exception e) {
      // A failed URL is logged only at fine level, then the class path and file system are tried.
      if (mLogger.isFine()) {
        mLogger.fine("Cannot open " + location + ": " + e);
      }
      // not a URL that opens: try the class path and the file system
    }
    // ClassLoader resource names take no leading slash, so "/schemas/a.xsd" is looked up as
    // "schemas/a.xsd".
    String resource = location.startsWith("/") ? location.substring(1) : location;
    // The context loader comes first so the application's own resources are found. This class's
    // loader is used only when the thread has none.
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null) {
      loader = AdapterContext.class.getClassLoader();
    }
    InputStream is = loader.getResourceAsStream(resource);
    if (is != null) {
      return is;
    }
    // Relative paths resolve against the working directory.
    File file = new File(location);
    // Only a regular file is opened; a directory or a missing path gives null.
    if (file.isFile()) {
      try {
        return new FileInputStream(file);
      } catch (Exception e) {
        return null;
      }
    }
    return null;
  }
}
