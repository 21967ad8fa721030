/*
 * Writes a temporary META-INF/adf-config.xml defining a cache named lov. It makes the file visible
 * through a URLClassLoader set as the thread's context class loader, then asks the cache factory
 * for caches. The original loader is restored in finally so later tests on the thread see the
 * normal classpath.
 */
package oracle.adf.model.caching.jcs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.adf.model.caching.Cache;
import oracle.adf.model.caching.CacheFactory;

import org.junit.jupiter.api.Test;

/**
 * A cache defined in the adfm section of the application's configuration file, handed out by the
 * cache factory and made by the default (commons-jcs) cache manager.
 */
public class JCSCacheManagerTest {
  @Test
  void cacheOfTheConfigurationKeepsEntries() throws Exception {
    Path dir = Files.createTempDirectory("adfcache");
    File meta = new File(dir.toFile(), "META-INF");
    meta.mkdirs();
    // The adfm section defines one cache, lov, with SpillToDisk set to false.
    Files.write(new File(meta, "adf-config.xml").toPath(),
                ("<adf-config xmlns='http://xmlns.oracle.com/adf/config'>" +
                 "<adfm-config xmlns='http://xmlns.oracle.com/adfm/config'><caching><Cache name='lov'>" +
                 "<Properties><property name='SpillToDisk' value='false'/></Properties></Cache>" +
                 "</caching></adfm-config></adf-config>").getBytes(StandardCharsets.UTF_8));
    Thread thread = Thread.currentThread();
    ClassLoader old = thread.getContextClassLoader();
    // The old loader is the parent, so classes still resolve through it. The new loader adds only
    // the temporary directory as a resource root.
    thread.setContextClassLoader(new URLClassLoader(new URL[] { dir.toUri().toURL() }, old));
    try {
      // Only a name defined in the configuration is enabled. For any other name the factory
      // returns no cache.
      assertTrue(CacheFactory.isCacheEnabled("lov"));
      assertFalse(CacheFactory.isCacheEnabled("other"));
      Cache cache = CacheFactory.getInstance().getCache("lov");
      assertTrue(cache instanceof JCSCache);
      // Asking for the same name again returns the same instance.
      assertSame(cache, CacheFactory.getInstance().getCache("lov"));
      assertNull(CacheFactory.getInstance().getCache("other"));
      cache.put("k", "v");
      assertEquals("v", cache.get("k"));
      // One put gives a size of 1. After the remove, the key reads as null.
      assertEquals(1, cache.getCacheSize());
      cache.remove("k");
      assertNull(cache.get("k"));
    } finally {
      thread.setContextClassLoader(old);
    }
  }
}
