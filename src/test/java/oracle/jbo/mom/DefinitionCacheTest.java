/*
 * Checks DefinitionManager's cache in the base scope. Under a size limit the least recently used
 * entries are retired, and retired entries are dropped once collected. Replacing or removing an
 * entry calls objectRemoved and updates the count. A definition can also be loaded from an XML
 * file under the base directory. The info helper reads each entry's cache state straight from the
 * base context's map.
 */
package oracle.jbo.mom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class DefinitionCacheTest
{
  private static DefinitionObjectInfo info(DefinitionManager mgr, String name)
  {
    DefinitionContextStandard ctx =
      (DefinitionContextStandard)mgr.getDefinitionContext(DefinitionManager.SCOPE_BASE);
    return (DefinitionObjectInfo)ctx.getDefinitionMap().get(name);
  }

  /** Job: the definition cache keeps the most recently used definitions, retiring the others. */
  @Test
  void retiresLeastRecentlyUsedAndUnretiresOnUse()
  {
    DefinitionManager mgr = new DefinitionManager();
    // With a limit of 2, inserting A, B and C in that order retires A.
    mgr.setDefCachePolicy(2, true, true, false);
    SampleDef a = new SampleDef(mgr, "p.A");
    SampleDef b = new SampleDef(mgr, "p.B");
    SampleDef c = new SampleDef(mgr, "p.C");
    mgr.insertDefObject("p.A", a, true);
    mgr.insertDefObject("p.B", b, true);
    mgr.insertDefObject("p.C", c, true);

    assertTrue(info(mgr, "p.A").isRetired());
    assertFalse(info(mgr, "p.B").isRetired());

    // Finding A makes it the most recently used again, so A is unretired and B, now the oldest, is
    // retired.
    assertSame(a, mgr.findDefObject("p.A"));
    assertFalse(info(mgr, "p.A").isRetired());
    assertTrue(info(mgr, "p.B").isRetired());

    StringWriter dump = new StringWriter();
    mgr.dumpMOM(dump, true);
    assertTrue(dump.toString().contains("mNumStronglyHeld = 2"), dump.toString());
    assertTrue(dump.toString().contains("mFirstAgeable index = 0, name = p.A"), dump.toString());
  }

  @Test
  void retiredDefinitionIsDroppedOnceCollected() throws Exception
  {
    DefinitionManager mgr = new DefinitionManager();
    mgr.setDefCachePolicy(1, true, false, false);
    mgr.insertDefObject("p.Gone", new SampleDef(mgr, "p.Gone"), true);
    SampleDef kept = new SampleDef(mgr, "p.Kept");
    mgr.insertDefObject("p.Kept", kept, true);
    assertTrue(info(mgr, "p.Gone").isRetired());

    // Up to 20 rounds of System.gc and a 20 ms sleep, since one request does not guarantee
    // collection. The loop stops once p.Gone's entry is gone, and each round looks up p.Kept.
    for (int i = 0; i < 20 && info(mgr, "p.Gone") != null; i++)
    {
      System.gc();
      Thread.sleep(20);
      mgr.findDefObject("p.Kept");
    }
    assertNull(info(mgr, "p.Gone"));
    assertSame(kept, mgr.findDefObject("p.Kept"));
  }

  @Test
  void removeAndReplaceCallObjectRemovedAndKeepCounts()
  {
    DefinitionManager mgr = new DefinitionManager();
    final int[] removed = new int[1];
    // Counts objectRemoved calls in a captured array, since a local class can only capture
    // effectively final variables.
    class Tracked extends SampleDef
    {
      Tracked()
      {
        super(mgr, "p.T");
      }

      public void objectRemoved()
      {
        removed[0]++;
      }
    }
    mgr.insertDefObject("p.T", new Tracked(), true);
    // Inserting under an existing name calls objectRemoved on the old definition and keeps the
    // count at 1.
    mgr.insertDefObject("p.T", new Tracked(), true);
    assertEquals(1, removed[0]);
    assertEquals(1, mgr.getDefinitionContext(DefinitionManager.SCOPE_BASE).getDefObjCount());
    mgr.removeDefObject("p.T");
    assertEquals(2, removed[0]);
    assertEquals(0, mgr.getDefinitionContext(DefinitionManager.SCOPE_BASE).getDefObjCount());
    assertNull(mgr.findDefObject("p.T"));
  }

  /** A definition not in the cache is read from its XML file and cached. */
  @Test
  void findsAndCachesADefinitionFromItsFile(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir)
    throws Exception
  {
    java.nio.file.Path f = dir.resolve("p/Read.xml");
    java.nio.file.Files.createDirectories(f.getParent());
    java.nio.file.Files.writeString(f, "<SampleDef Name=\"Read\" Label=\"from file\" Size=\"4\">" +
                                       "<Item Name=\"X\" Value=\"x\"/></SampleDef>");
    DefinitionManager mgr = new DefinitionManager();
    mgr.setBaseDir(dir.toString());
    mgr.registerDefClass(SampleDef.TAG, SampleDef.class);

    // The first lookup reads p/Read.xml under the base directory and caches it; the second, with
    // its fifth argument false, returns the same instance.
    SampleDef def = (SampleDef)mgr.findDefinitionObject("p.Read", 0, SampleDef.class, true, true, true);
    assertEquals("from file", def.getLabel());
    assertEquals("p.Read", def.getFullName());
    assertSame(def, mgr.findDefinitionObject("p.Read", 0, SampleDef.class, true, false, true));
    // For a missing file the last argument decides: false returns null, true throws
    // NoDefException.
    assertNull(mgr.findDefinitionObject("p.Missing", 0, SampleDef.class, true, true, false));
    org.junit.jupiter.api.Assertions.assertThrows(oracle.jbo.NoDefException.class,
      () -> mgr.findDefinitionObject("p.Missing", 0, SampleDef.class, true, true, true));
  }
}
