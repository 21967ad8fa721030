/*
 * Checks where property metadata finds its value: the given maps, skipping null ones, then system
 * properties, then the metadata's default. It also checks that loadProperty fills an environment
 * table without overwriting an existing entry and without writing a default.
 */
package oracle.jbo.common;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

class PropertyManagerTest
{
  @Test
  void propertyIsPickedFromMapsThenSystemThenDefault()
  {
    PropertyMetadata pm = PropertyMetadata.ENV_TXN_TABLE_NAME;
    Map first = new HashMap();
    Map second = new HashMap();
    second.put(pm.getName(), "FROM_SECOND");
    assertEquals("FROM_SECOND", pm.pick(new Map[] { null, first, second }));
    assertEquals("PS_TXN", pm.pick(null));
    // The system property is cleared in the finally block so the value does not stay set for other
    // tests that read this property.
    System.setProperty(pm.getName(), "FROM_SYSTEM");
    try
    {
      assertEquals("FROM_SYSTEM", pm.pick(new Map[] { first }));
      Hashtable env = new Hashtable();
      PropertyManager.loadProperty(pm, null, env, null, first);
      assertEquals("FROM_SYSTEM", env.get(pm.getName()));
    }
    finally
    {
      System.clearProperty(pm.getName());
    }
  }

  @Test
  void loadPropertyKeepsAnEnvironmentValueAndWritesNoDefault()
  {
    PropertyMetadata pm = PropertyMetadata.ENV_MAX_POOL_COOKIE_AGE;
    Hashtable env = new Hashtable();
    // With no source supplying a value, nothing is put into the table, not even the default.
    PropertyManager.loadProperty(pm, null, env, null, null, null, null, null, null);
    assertNull(env.get(pm.getName()));
    env.put(pm.getName(), "10");
    Map source = new HashMap();
    source.put(pm.getName(), "20");
    // The table already holds "10", so the source's "20" is not taken.
    PropertyManager.loadProperty(pm, null, env, source);
    assertEquals("10", env.get(pm.getName()));
    assertFalse(PropertyMetadata.ADFM_USE_SHARED_TRANSACTION_FOR_FRAME.getPropertyAsBoolean());
  }
}
