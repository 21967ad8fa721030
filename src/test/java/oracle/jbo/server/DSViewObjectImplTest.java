package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import oracle.jbo.NameValuePairs;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.common.types.SortAttribute;
import oracle.jbo.datasource.DataSourceDef;
import oracle.jbo.datasource.FindCriteria;
import oracle.jbo.datasource.ViewCriteriaImpl;
import oracle.jbo.datasource.ViewDataSource;

import org.junit.jupiter.api.Test;

/**
 * A view object over an external view data source: the source is asked for the rows with
 * the view object's criteria, and each row it gives becomes a view row.
 */
class DSViewObjectImplTest {
  /** A data source of three fixed rows that filters, sorts and pages them as asked. */
  public static class Source implements ViewDataSource {
    /**
     * Holds the criteria of the latest fetch so tests can check what the view object asked for. It
     * is static and shared, so each test reads it right after its own fetch.
     */
    static FindCriteria sLast;

    public void setViewInfo(ViewDefImpl viewDef, ViewObjectImpl vo) {
    }

    public List retrieveData(FindCriteria criteria) {
      sLast = criteria;
      List<NameValuePairs> rows = new ArrayList<NameValuePairs>();
      String[][] data = { { "NO", "Norway" }, { "PE", "Peru" }, { "SE", "Sweden" } };
      for (String[] d : data) {
        NameValuePairs row = new NameValuePairs(new String[] { "Code", "Label" }, new Object[] { d[0], d[1] });
        // A null filter keeps every row.
        if (criteria.getFilter() == null || ((ViewCriteriaImpl) criteria.getFilter()).matches(row)) {
          rows.add(row);
        }
      }
      if (criteria.getSortOrder() != null) {
        // Each sort attribute re-sorts the whole list. List.sort is stable, so with several
        // attributes the last one becomes the main order.
        for (SortAttribute sa : criteria.getSortOrder().getSortAttribute()) {
          Comparator<NameValuePairs> c = Comparator.comparing(r -> (String) r.getAttribute(sa.getName()));
          rows.sort(sa.isDescending() ? c.reversed() : c);
        }
      }
      // The start is clamped to the row count, and a negative fetch size means no limit. E.g.
      // start 2 and size 5 over 3 rows gives subList(2, 3), which is just Sweden.
      int from = Math.min(rows.size(), criteria.getFetchStart());
      int to = criteria.getFetchSize() < 0 ? rows.size() : Math.min(rows.size(), from + criteria.getFetchSize());
      return rows.subList(from, to);
    }

    public long estimateCount(FindCriteria criteria) {
      // This stays 3 whatever the filter.
      return 3;
    }
  }

  private static ViewObjectImpl countries() {
    ViewDefImpl def = new ViewDefImpl("oracle.jbo.server.rt.Countries");
    def.addViewAttribute("Code", null, String.class).setPrimaryKey(true);
    def.addViewAttribute("Label", null, String.class);
    def.setComponentClass(DSViewObjectImpl.class);
    def.setDataSourceDef(new DataSourceDef(Source.class.getName()));
    ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.DSAM"), null);
    return (ViewObjectImpl) am.createViewObject("Countries", def);
  }

  @Test
  void readsTheRowsOfItsDataSource() {
    ViewObjectImpl vo = countries();
    vo.setMaxFetchSize(10);
    // Range size -1 puts all rows in the range, so index 1 is the second row, Peru.
    vo.setRangeSize(-1);
    vo.executeQuery();
    assertEquals(3, vo.getRowCount());
    assertEquals("Peru", vo.getRowAtRangeIndex(1).getAttribute("Label"));
    // The max fetch size of 10 reaches the source as the fetch size.
    assertEquals(10, Source.sLast.getFetchSize());
  }

  @Test
  void passesItsCriteriaAndOrderToTheDataSource() {
    ViewObjectImpl vo = countries();
    vo.setOrderByClause("Label DESC");
    ViewCriteria vc = vo.createViewCriteria();
    vc.setName("NotPeru");
    ViewCriteriaRow vcr = vc.createViewCriteriaRow();
    // The "<>" operator leaves out PE, and Label DESC then orders Sweden before Norway.
    vcr.ensureCriteriaItem("Code").setOperator("<>");
    vcr.setAttribute("Code", "PE");
    vc.addRow(vcr);
    vo.applyViewCriteria(vc);
    vo.setRangeSize(-1);
    vo.executeQuery();
    assertEquals(2, vo.getRowCount());
    assertEquals("Sweden", vo.first().getAttribute("Label"));
    assertEquals("Norway", vo.next().getAttribute("Label"));
  }

  @Test
  void criteriaOverUpperColumnsMatchesWhateverTheCase() {
    ViewObjectImpl vo = countries();
    ViewCriteria vc = vo.createViewCriteria();
    // With upper columns, "peru" matches "Peru".
    vc.setUpperColumns(true);
    ViewCriteriaRow vcr = vc.createViewCriteriaRow();
    vcr.setAttribute("Label", "peru");
    vc.addRow(vcr);
    vo.applyViewCriteria(vc);
    vo.setRangeSize(-1);
    vo.executeQuery();
    assertEquals(1, vo.getRowCount());
    assertEquals("PE", vo.first().getAttribute("Code"));
  }

  @Test
  void fetchesOneRangePageAtATimeInRangePaging() {
    ViewObjectImpl vo = countries();
    vo.setAccessMode((byte) 2); // range paging
    vo.setRangeSize(2);
    vo.executeQuery();
    assertEquals("Norway", vo.next().getAttribute("Label"));
    assertEquals("Peru", vo.next().getAttribute("Label"));
    // the first page is asked for from row 0, with three rows past its size
    assertEquals(0, Source.sLast.getFetchStart());
    // That is the range size 2 plus 3.
    assertEquals(5, Source.sLast.getFetchSize());
    assertTrue(vo.hasNext());
    assertEquals("Sweden", vo.next().getAttribute("Label"));
    // Moving past the first page fetches the next page from row 2.
    assertEquals(2, Source.sLast.getFetchStart());
    assertEquals(2, vo.getRangeStart());
    assertEquals(1, vo.getAllRowsInRange().length);
    assertFalse(vo.hasNext());
    assertEquals("Peru", vo.previous().getAttribute("Label"));
    // Going back to Peru fetches the first page again from row 0.
    assertEquals(0, Source.sLast.getFetchStart());
    assertEquals(3, vo.getRowCount());
  }
}
