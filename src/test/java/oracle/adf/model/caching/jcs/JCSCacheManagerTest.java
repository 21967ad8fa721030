package oracle.adf.model.caching.jcs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.caching.Cache;
import oracle.adf.model.config.caching.CacheConfig;
import oracle.adf.model.config.caching.CacheDefinition;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * A cache defined in the adfm configuration, made by the commons-jcs cache manager.
 */
public class JCSCacheManagerTest {
  @Test
  void cacheOfTheConfigurationKeepsEntries() throws Exception {
    String xml = "<caching xmlns='http://xmlns.oracle.com/adfm/config'>" +
      "<Cache name='lov' cacheManagerType='" + JCSCacheManager.class.getName() + "'>" +
      "<Properties><property name='SpillToDisk' value='false'/></Properties></Cache></caching>";
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    Element root = dbf.newDocumentBuilder()
      .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    CacheConfig config = CacheConfig.initFromXML(root);
    CacheDefinition def = config.findCacheDefinitionByName("lov");
    assertEquals(JCSCacheManager.class.getName(), def.getCacheManagerType());
    assertNull(config.findCacheDefinitionByName("other"));

    JCSCacheManager manager = new JCSCacheManager();
    Cache cache = manager.createCache("lov", def.getCacheProperties());
    assertSame(cache, manager.getCache("lov"));
    cache.put("k", "v");
    assertEquals("v", cache.get("k"));
    assertEquals(1, cache.getCacheSize());
    cache.remove("k");
    assertNull(cache.get("k"));
  }
}
