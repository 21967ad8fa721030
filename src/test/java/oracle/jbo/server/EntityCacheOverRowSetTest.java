/*
 * Builds a programmatic view object over two in-memory maps, defines an entity over that view's
 * definition, and gets the transaction's entity cache for that entity with the view as its row
 * set. Iterating the cache gives one entity row per source map, in source order. The test then
 * finds the first row again by key through the cache and counts the rows through it.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.jbo.Key;
import oracle.jbo.ScrollableDataFilter;

import org.junit.jupiter.api.Test;

/**
 * The entity cache of an entity over a row set fills itself with entity rows made from the
 * source rows as it is iterated, and delegates the row set's own calls to the source.
 */
class EntityCacheOverRowSetTest {
  /** The source: a view object over a list of maps. */
  public static class Parts extends ProgrammaticViewObjectImpl {
    /**
     * Static list of source maps; getScrollableData returns this same list whatever the filter, so
     * rows come out in the order the maps were added.
     */
    static final List<Object> DATA = new ArrayList<Object>();

    /**
     * The filter argument is not read.
     */
    public Collection<Object> getScrollableData(ScrollableDataFilter filter) {
      return DATA;
    }
  }

  private static Map<String, Object> part(int id, String name) {
    Map<String, Object> m = new HashMap<String, Object>();
    m.put("Id", id);
    m.put("Name", name);
    return m;
  }

  @Test
  void iteratingMakesAndCachesAnEntityRowForEachSourceRow() {
    Parts.DATA.add(part(1, "Nut"));
    Parts.DATA.add(part(2, "Gear"));
    ViewDefImpl vDef = new ViewDefImpl("oracle.jbo.server.rt.Parts");
    vDef.addViewAttribute("Id", null, Integer.class).setPrimaryKey(true);
    vDef.addViewAttribute("Name", null, String.class);
    vDef.setComponentClass(Parts.class);
    vDef.setRowClass(ProgrammaticViewRowImpl.class);
    ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.PartsAM"), null);
    ViewObjectImpl source = (ViewObjectImpl) am.createViewObject("Parts", vDef);

    EntityDefOverRowSet eDef = new EntityDefOverRowSet("PartEO", vDef);
    eDef.setFullName("rt.PartEO");
    AttributeDefImpl id = new AttributeDefImpl(eDef.getDefScope());
    id.setName("Id");
    id.setJavaType(Integer.class);
    // Id is also the entity's primary key, so cache.find with Key {1} resolves to the entity row
    // built from the map whose Id is 1.
    id.setPrimaryKey(true);
    eDef.addAttributeDef(id);
    AttributeDefImpl name = new AttributeDefImpl(eDef.getDefScope());
    name.setName("Name");
    name.setJavaType(String.class);
    eDef.addAttributeDef(name);

    // The cast expects the transaction to return an EntityCacheOverRowSet for an
    // EntityDefOverRowSet; setRowSet is called before iterating, giving the cache the source it
    // fills from.
    EntityCacheOverRowSet cache = (EntityCacheOverRowSet) ((DBTransactionImpl) am.getDBTransaction()).findEntityCache(eDef);
    cache.setRowSet(source);
    List<EntityImpl> rows = new ArrayList<EntityImpl>();
    for (Iterator it = cache.iterator(); it.hasNext();) {
      rows.add((EntityImpl) it.next());
    }
    assertEquals(2, rows.size());
    // Index 1 is the entity row made from the second source map, Gear, so the rows keep the source
    // order.
    assertEquals("Gear", rows.get(1).getAttribute("Name"));
    // The row found by key is the same object the iteration produced, not a new copy.
    assertSame(rows.get(0), cache.find(new Key(new Object[] { 1 })));
    // The row count read through the cache matches the two source maps.
    assertEquals(2, cache.getRowCount());
  }
}
