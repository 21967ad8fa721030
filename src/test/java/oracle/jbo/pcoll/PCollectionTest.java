/*
 * Drives a persistent collection that keeps only a few leaf nodes in memory and writes the rest to
 * a database table, using H2 in DB2 or SQL Server mode with the matching persist manager. Elements
 * are added, read, replaced, inserted and removed, then the collection is passivated and activated
 * into new collection objects that share its id. Diagnostic stop-on-assert is switched on around
 * the print calls so the internal consistency checks they run fail the test instead of only
 * logging. Elem is the smallest PCollPersistable the collection can store.
 */
package oracle.jbo.pcoll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Serializable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import oracle.jbo.common.Diagnostic;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class PCollectionTest
{
  /**
   * Only the value and the persistent id are serialized; the parent id and the two flags are
   * transient, and mChanged starts true so a new element counts as changed.
   */
  static class Elem implements PCollPersistable, Serializable
  {
    final String mVal;
    long mId;
    transient long mParId;
    transient boolean mPersisted;
    transient boolean mChanged = true;

    Elem(String val) { mVal = val; }
    public boolean canBePersisted() { return true; }
    public boolean getHasBeenPersisted() { return mPersisted; }
    public void setHasBeenPersisted(boolean b) { mPersisted = b; }
    public boolean getPCollChanged() { return mChanged; }
    public void setPCollChanged(boolean b) { mChanged = b; }
    public long getPersistentId() { return mId; }
    public void setPersistentId(long id) { mId = id; }
    public long getPCollParentId() { return mParId; }
    public void setPCollParentId(long id) { mParId = id; }
  }

  private static String val(PCollection pc, long i)
  {
    return ((Elem) pc.elementAt(i)).mVal;
  }

  @ParameterizedTest
  @CsvSource({ "DB2, oracle.jbo.pcoll.pmgr.DB2PersistManager",
               "MSSQLServer, oracle.jbo.pcoll.pmgr.SQLServerPersistManager" })
  void rowsSpillToTheTableAndComeBack(String mode, String persistMgr) throws Exception
  {
    // The mode is part of the database name, so each parameterized run gets its own in-memory
    // database and control table.
    Connection conn = DriverManager.getConnection("jdbc:h2:mem:pcoll" + mode + ";MODE=" + mode, "sa", "");
    conn.setAutoCommit(false);
    PCollManager mgr = new PCollManager(conn, "SPILL", persistMgr, false, false);
    // four elements a node, two leaves in memory: most of the 50 rows go to the table
    PCollection pc = mgr.createCollection("rows", 4, 2, -1);
    // Id access has to be on before elements are added for elementWithId to find them later.
    pc.enableIdAccess();
    for (int i = 0; i < 50; i++)
      pc.addElement(new Elem("v" + i));
    // Two leaves of four elements keep 8 of the 50 elements in memory; the other 42 are in the
    // table.
    assertEquals(2, pc.getNumActiveLeafNodes());
    ResultSet rs = conn.createStatement().executeQuery("select tabname from PCOLL_CONTROL");
    assertTrue(rs.next());
    // The spill table name starts with the prefix passed to the manager.
    assertEquals("PS_SPILL_1", rs.getString(1));

    for (int i = 0; i < 50; i++)
      assertEquals("v" + i, val(pc, i));
    // setting an element again at its own index keeps its stored row, also once its leaf was
    // written out in between
    pc.setElementAt((Elem) pc.elementAt(20), 20);
    Elem e25 = (Elem) pc.elementAt(25);
    // Reading the last and then the first element loads their leaves, which pushes the leaf
    // holding index 25 out of memory before it is set again.
    val(pc, 49);
    val(pc, 0);
    pc.setElementAt(e25, 25);
    pc.insertElementAt(new Elem("x"), 10);
    pc.removeElementAt(0);
    // One insert and one removal leave the size at 50, and the inserted element moves from index
    // 10 to 9.
    assertEquals(50, pc.size());
    assertEquals("x", val(pc, 9));
    Elem e = (Elem) pc.elementAt(30);
    assertEquals(30, pc.indexOf(e));
    assertEquals(e, pc.elementWithId(e.getPersistentId()));
    // checks the recently used chain and the table of elements by id against the tree
    Diagnostic.setStopOnAssert(true);
    pc.printColl(null);
    Diagnostic.setStopOnAssert(false);

    // The returned root id is what a later activate needs to find the stored tree.
    long rootId = pc.passivate();
    // A new collection given the same id reads the rows the first one stored.
    PCollection back = mgr.createCollection("rows", 4, 2, pc.getId());
    back.activate(rootId);
    assertEquals(50, back.size());
    // After the insert at 10 and removal at 0, index 0 holds v1, while indices 20, 25 and 49 are
    // each shifted up by one and then back down, so they keep their original values.
    assertEquals("v1", val(back, 0));
    assertEquals("v20", val(back, 20));
    assertEquals("v25", val(back, 25));
    assertEquals("v49", val(back, 49));

    // with id access on, activating replaces the table of elements by id with the stored tree's
    Elem stale = new Elem("stale");
    PCollection again = mgr.createCollection("rows", 4, 2, pc.getId());
    again.enableIdAccess();
    again.addElement(stale);
    again.activate(rootId);
    // The element added before activation is no longer reachable by id.
    assertFalse(again.activeObjsTab().containsValue(stale));
    Diagnostic.setStopOnAssert(true);
    again.printActiveObjsTab(null);
    Diagnostic.setStopOnAssert(false);
    // v30 comes back at index 30 for the same reason v20 does above.
    assertEquals("v30", val(again, 30));
    conn.close();
  }

  @Test
  void zeroMaxActiveLeavesPicksTheDefaultFromTheNodeCapacity() throws Exception
  {
    Connection conn = DriverManager.getConnection("jdbc:h2:mem:pcollDefault;MODE=DB2", "sa", "");
    conn.setAutoCommit(false);
    PCollManager mgr = new PCollManager(conn, "DEFLT", "oracle.jbo.pcoll.pmgr.DB2PersistManager", false, false);
    // 0 asks for about 1000 elements in memory: two leaves of 500
    PCollection pc = mgr.createCollection("rows", 500, 0, -1);
    for (int i = 0; i < 1500; i++)
      pc.addElement(new Elem("v" + i));
    // 1500 elements with two leaves of 500 in memory leave 500 in the table.
    assertEquals(2, pc.getNumActiveLeafNodes());
    // Reading every hundredth element across all three leaves forces spilled leaves to be loaded
    // back.
    for (int i = 0; i < 1500; i += 100)
      assertEquals("v" + i, val(pc, i));
    conn.close();
  }
}
