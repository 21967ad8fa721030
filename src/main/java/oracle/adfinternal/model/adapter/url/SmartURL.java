package oracle.adfinternal.model.adapter.url;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import oracle.adf.model.adapter.AdapterException;

/**
 * A location of a resource (a transformer, a schema, a describe document) that may be an
 * absolute URL, a resource of the class path or a file.
 */
public class SmartURL {
  private final String mLocation;

  public SmartURL(String location) {
    mLocation = location;
  }

  /**
   * Opens the resource: as a URL if the location is an absolute URL, else from the class path,
   * else as a file.
   * @throws AdapterException if no resource is found at the location or it cannot be read.
   */
  public InputStream openStream() {
    try {
      return open();
    } catch (IOException e) {
      throw new AdapterException(e);
    }
  }

  private InputStream open() throws IOException {
    if (mLocation == null) {
      // A null location fails like a missing file, so openStream reports it as an
      // AdapterException.
      throw new FileNotFoundException("null");
    }
    String location = mLocation.trim();
    try {
      URI uri = new URI(location);
      // A one-letter scheme, as in "C:/data/a.xsd", is read as a file path rather than opened as a
      // URL.
      if (uri.isAbsolute() && uri.getScheme().length() > 1) {
        return uri.toURL().openStream();
      }
    } catch (URISyntaxException | IllegalArgumentException e) {
      // not a URL: a resource or a file
    }
    // Class loaders take names without a leading slash, so "/schemas/a.xsd" is looked up as
    // "schemas/a.xsd". The file lookup below still uses the location with its slash.
    String resource = location.startsWith("/") ? location.substring(1) : location;
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    // Falls back to this class's loader when the thread has no context loader.
    if (loader == null) {
      loader = SmartURL.class.getClassLoader();
    }
    InputStream is = loader.getResourceAsStream(resource);
    if (is != null) {
      return is;
    }
    File file = new File(location);
    if (file.isFile()) {
      return new FileInputStream(file);
    }
    throw new FileNotFoundException(location);
  }

  public String toString() {
    return mLocation;
  }
}
