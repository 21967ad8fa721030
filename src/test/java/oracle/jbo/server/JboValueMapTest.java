package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/**
 * The value map of an attribute comes from the domain its property names,
 * or from the pairs the property lists.
 */
class JboValueMapTest {

  /**
   * The TreeMap sorts by Java string value, so toString has a fixed order: false before true.
   */
  private static Map<String, Object> asMap(AttributeDefImpl attr) {
    Map<String, Object> m = new TreeMap<String, Object>();
    for (JboValueMap v : JboValueMap.getValueMapForAttribute(attr)) {
      m.put(v.getJavaStringValue(), v.getStorageValue());
    }
    return m;
  }

  @Test
  void readsTheMapOfANamedDomainOrOfListedPairs() {
    AttributeDefImpl flag = new AttributeDefImpl(1);
    flag.setName("Active");
    assertEquals("{}", asMap(flag).toString());
    flag.setProperty(JboValueMap.VALUE_MAP_PROPERTY, "oracle.jbo.server.defs.YesNo");
    assertEquals("{false=N, true=Y}", asMap(flag).toString());
    // Listed pairs are javaValue=storageValue, separated by ';'.
    flag.setProperty(JboValueMap.VALUE_MAP_PROPERTY, "true=1;false=0");
    assertEquals("{false=0, true=1}", asMap(flag).toString());
  }
}
