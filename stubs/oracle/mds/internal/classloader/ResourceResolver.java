// Stand-in for the maker's metadata resource resolver: finds a metadata resource by name in the
// class-path store.
package oracle.mds.internal.classloader;

import java.net.URL;

/** Finds metadata resources. */
public final class ResourceResolver {

  private static final ResourceResolver sInstance = new ResourceResolver();

  private ResourceResolver() {
  }

  public static ResourceResolver getInstance() {
    return sInstance;
  }

  /**
   * The URL of the named resource ("/a/b.xml" or "a/b.xml") in the stores of type, using loader
   * (null: the thread's context class loader, else this class's), or null when it is not found.
   */
  public URL getResource(ClassLoader loader, String name, ResourceType type) {
    if (name == null) {
      return null;
    }
    ClassLoader cl = loader != null ? loader : Thread.currentThread().getContextClassLoader();
    if (cl == null) {
      cl = ResourceResolver.class.getClassLoader();
    }
    return cl.getResource(name.startsWith("/") ? name.substring(1) : name);
  }
}
