/*
 * Defines a programmatic view object whose provider returns a static list of two maps. The test
 * checks the row count, a lookup by key, the map a row was made from, and a keyed retrieval. It
 * then switches to range paging with one row per range and steps through both rows. Last, it
 * checks the range start, the fetched count and the total count.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.ScrollableDataFilter;

import org.junit.jupiter.api.Test;

/**
 * A programmatic view object makes its rows from the data objects its
 * provider gives, reading their properties by attribute name.
 */
class ProgrammaticViewObjectImplTest {
  /** A view object whose provider is a list of maps. */
  public static class Cities extends ProgrammaticViewObjectImpl {
    /**
     * Static provider list; every query gets this same list, in insertion order.
     */
    static final List<Object> DATA = new ArrayList<Object>();

    /**
     * The filter argument is not read.
     */
    public Collection<Object> getScrollableData(ScrollableDataFilter filter) {
      return DATA;
    }
  }

  private static Map<String, Object> city(int id, String name) {
    Map<String, Object> m = new HashMap<String, Object>();
    m.put("Id", id);
    m.put("Name", name);
    return m;
  }

  @Test
  void makesRowsFromTheProvidersObjectsFindsThemByKeyAndPagesThem() {
    Cities.DATA.add(city(1, "Oslo"));
    Cities.DATA.add(city(2, "Lima"));
    ViewDefImpl def = new ViewDefImpl("oracle.jbo.server.rt.Cities");
    def.addViewAttribute("Id", null, Integer.class).setPrimaryKey(true);
    def.addViewAttribute("Name", null, String.class);
    def.setComponentClass(Cities.class);
    def.setRowClass(ProgrammaticViewRowImpl.class);
    ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.ProgAM"), null);
    ProgrammaticViewObjectImpl vo = (ProgrammaticViewObjectImpl) am.createViewObject("Cities", def);
    vo.executeQuery();
    assertEquals(2, vo.getRowCount());
    // Id is the primary key, so Key {2} finds the row made from the Lima map.
    Row lima = vo.getRow(new Key(new Object[] { 2 }));
    assertEquals("Lima", lima.getAttribute("Name"));
    // The row's data provider equals the very map it was made from, the second entry of DATA.
    assertEquals(Cities.DATA.get(1), ((ProgrammaticViewRowImpl) lima).getDataProvider());
    // Retrieval by key 1 with a limit of 5 rows finds exactly one match.
    assertEquals(1, vo.retrieveDataByKey(new Key(new Object[] { 1 }), 5).size());

    vo.setAccessMode((byte) 2); // range paging: each page is a slice of the provider's objects
    // With one row per range, each next moves the range on by one; after the second row the range
    // starts at index 1.
    vo.setRangeSize(1);
    vo.executeQuery();
    assertEquals("Oslo", vo.next().getAttribute("Name"));
    assertEquals("Lima", vo.next().getAttribute("Name"));
    assertEquals(1, vo.getRangeStart());
    // Only the one-row page now in range counts as fetched, while getRowCount still reports both
    // provider objects.
    assertEquals(1, vo.getFetchedRowCount());
    assertEquals(2, vo.getRowCount());
  }
}
