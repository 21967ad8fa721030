/*
 * Reads an adfm-config section into a settings map and checks how each attribute is converted. It
 * also checks that the release adapter is found through its service registration and can read
 * generic types and call methods by name. The parse helper builds the DOM element that AdfmConfig
 * is given.
 */
package oracle.adf.model.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.config.caching.CacheConfig;
import oracle.adfinternal.model.release.ReleaseAdapter;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * The adfm section of the application configuration, and the release adapter found through
 * its service registration.
 */
public class AdfmConfigTest {
  /**
   * Namespace-aware, so the section's elements carry the AdfmConfig namespace declared in the
   * test's XML.
   */
  static Element parse(String xml) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
      .getDocumentElement();
  }

  @Test
  void configurationSectionIsParsedOnce() throws Exception {
    Element el = parse("<adfm-config xmlns='" + AdfmConfig.namespaceURI + "'>" +
                       "<defaults rowLimit='500' iteratorRowValidationFlag='TRUE'" +
                       " scriptViewObjectThreshold='many' useUserPersDef='always'/>" +
                       "<caching><Cache name='lov'/></caching></adfm-config>");
    // rowLimit "500" becomes the Long 500 under jbo.row.limit.
    Map map = new AdfmConfig().parseADFConfiguration(el, null, null);
    assertEquals(500L, map.get("jbo.row.limit"));
    // Only lower-case true or false select the initialized states.
    assertEquals(AdfmConfig.RowValidationFlag.falseWhenBundledException,
                 map.get(AdfmConfig.ATTR_ROWVALIDATIONFLAG));
    // A threshold that is no number is dropped; the flag that was not given reads false.
    assertFalse(map.containsKey("jbo.expr.newView.maxInstances"));
    assertEquals(Boolean.FALSE, map.get(AdfmConfig.ATTR_USEGLUECODE));
    // useUserPersDef "always" reads as TRUE.
    assertEquals(Boolean.TRUE, map.get("useUserPersDef"));
    // The caching element becomes a CacheConfig that knows the lov cache.
    assertNotNull(((CacheConfig)map.get(AdfmConfig.ELEM_CACHING)).findCacheDefinitionByName("lov"));
    // A later section does not replace the settings read first.
    assertSame(map, new AdfmConfig().parseADFConfiguration(parse("<adfm-config/>"), map, null));
  }

  /**
   * Exists only so that its generic type can be read through reflection in the next test.
   */
  List<String> mNames;

  @Test
  void releaseAdapterIsFoundThroughItsServiceRegistration() throws Exception {
    // The registration is expected to resolve to the r12 adapter.
    ReleaseAdapter adapter = ReleaseAdapter.getInstance();
    assertTrue(adapter instanceof oracle.adfinternal.model.release.r12.ReleaseAdapter);
    assertEquals("java.util.List<java.lang.String>",
                 adapter.getTypeName(AdfmConfigTest.class.getDeclaredField("mNames")));
    // Calls the no-argument toUpperCase on "abc" by name, returning "ABC".
    assertEquals("ABC", adapter.invokeJavaMethod("abc", "toUpperCase"));
  }
}
