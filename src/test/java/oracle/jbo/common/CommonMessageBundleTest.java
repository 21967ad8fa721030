/*
 * Checks the common message bundle from three sides. Locale lookup goes through the standard
 * ResourceBundle parent chain. A row checker reports duplicate keys and missing values as text. A
 * map base class turns an IllegalArgumentException from internalGet into a null result unless told
 * to rethrow it.
 */
package oracle.jbo.common;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CommonMessageBundleTest
{
  @Test
  void localeBundleOverridesBaseTexts()
  {
    ResourceBundle en = ResourceBundle.getBundle(CommonMessageBundle.class.getName(), Locale.ENGLISH);
    // The Spanish bundle is requested with country ES; keys it lacks still resolve through the
    // parent chain.
    ResourceBundle es = ResourceBundle.getBundle(CommonMessageBundle.class.getName(), new Locale("es", "ES"));
    assertEquals("Configuration {0} not found", en.getString("33005"));
    assertEquals("No se ha encontrado la configuración {0}", es.getString("33005"));
    // a code only the base bundle has is found through the parent chain
    assertTrue(es.getString("33022").startsWith("Thread {0}"));
  }

  @Test
  void bundleRowsAreChecked()
  {
    // A null result from checkContents means no problem was found; otherwise it returns a message
    // naming the bad key, as with the two rows that share key 1.
    assertNull(CheckedListResourceBundle.checkContents(new CommonMessageBundle().getContents()));
    assertEquals("key 1 is repeated",
                 CheckedListResourceBundle.checkContents(new Object[][] { { "1", "a" }, { "1", "b" } }));
    assertEquals("key 2 has no value",
                 CheckedListResourceBundle.checkContents(new Object[][] { { "2", null } }));
  }

  @Test
  void lookupMapRethrowsUnknownPropertyOnlyWhenAsked()
  {
    // internalGet accepts only the key "known" and throws for anything else, so the map's handling
    // of that exception can be observed.
    JboAbstractMap map = new JboAbstractMap()
    {
      protected Object internalGet(String key)
      {
        if (!"known".equals(key))
        {
          throw new IllegalArgumentException(key);
        }
        return "value";
      }
    };
    assertEquals("value", map.get("known"));
    // With the default setting the exception is swallowed, so get yields null and containsKey is
    // false.
    assertNull(map.get("unknown"));
    assertFalse(map.containsKey("unknown"));
    map.setThrowIfPropertyNotFoundOnGet(true);
    assertThrows(IllegalArgumentException.class, () -> map.get("unknown"));
    // The map is read-only, and put is refused with UnsupportedOperationException.
    assertThrows(UnsupportedOperationException.class, () -> map.put("known", "x"));
  }
}
