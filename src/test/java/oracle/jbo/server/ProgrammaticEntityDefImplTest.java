/*
 * Defines an entity programmatically with key Id and attribute Name; its row class Stock reads
 * rows from a static map and counts each read in sReads. The test finds key 7 twice through the
 * same transaction. It expects Name Bolts, the same entity row both times, and a single read of
 * the provider.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.Key;

import org.junit.jupiter.api.Test;

/**
 * An entity over a programmatic data provider: a row not yet in the transaction is read in
 * from the provider by its key and kept in the entity cache.
 */
class ProgrammaticEntityDefImplTest {
  /** An entity whose provider is a map of names by id. */
  public static class Stock extends ProgrammaticEntityImpl {
    /**
     * Provider data: names by id, shared by every Stock instance.
     */
    static final Map<Integer, String> DATA = new HashMap<Integer, String>();
    /**
     * Counts provider reads across all instances; static, so the count carries over for the life
     * of the JVM.
     */
    static int sReads;

    /**
     * Returns one SparseArray with Id at index 0 and Name at index 1, matching the order the
     * attributes are added, or an empty list when the id is not in DATA; key 7 gives [7, Bolts].
     */
    protected List<SparseArray> getRowFromDataSource(HashMap<String, Object> origPrimaryKeyMap) {
      sReads++;
      Integer id = (Integer) origPrimaryKeyMap.get("Id");
      List<SparseArray> rows = new ArrayList<SparseArray>();
      if (DATA.containsKey(id)) {
        SparseArray row = new SparseArray(2);
        row.set(0, id);
        row.set(1, DATA.get(id));
        rows.add(row);
      }
      return rows;
    }
  }

  @Test
  void readsARowInFromTheProviderByKeyAndCachesIt() {
    Stock.DATA.put(7, "Bolts");
    ProgrammaticEntityDefImpl def = new ProgrammaticEntityDefImpl();
    def.setName("Stock");
    def.setFullName("rt.Stock");
    def.setRowClass(Stock.class);
    AttributeDefImpl id = new AttributeDefImpl(def.getDefScope());
    id.setName("Id");
    id.setJavaType(Integer.class);
    id.setPrimaryKey(true);
    def.addAttributeDef(id);
    AttributeDefImpl name = new AttributeDefImpl(def.getDefScope());
    name.setName("Name");
    name.setJavaType(String.class);
    def.addAttributeDef(name);
    // Alternate key StockKey over the Id attribute.
    def.addAltKey(-1, "StockKey", new String[] { "Id" });
    DBTransaction txn = ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.StockAM"), null)
                                             .getDBTransaction();

    EntityImpl row = def.findByPrimaryKey(txn, new Key(new Object[] { 7 }));
    assertEquals("Bolts", row.getAttribute("Name"));
    // The second lookup is served from the entity cache, so it returns the same object and sReads
    // stays at 1.
    assertSame(row, def.findByPrimaryKey(txn, new Key(new Object[] { 7 })));
    assertEquals(1, Stock.sReads);
  }
}
