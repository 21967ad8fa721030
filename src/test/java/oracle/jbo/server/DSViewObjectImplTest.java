package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.NameValuePairs;
import oracle.jbo.datasource.DataSourceDef;
import oracle.jbo.datasource.FindCriteria;
import oracle.jbo.datasource.ViewDataSource;

import org.junit.jupiter.api.Test;

/**
 * A view object over an external view data source: the source is asked for the rows with
 * the view object's criteria, and each row it gives becomes a view row.
 */
class DSViewObjectImplTest {
  /** A data source of two fixed rows that records the fetch size it was asked for. */
  public static class Source implements ViewDataSource {
    static int sFetchSize;

    public void setViewInfo(ViewDefImpl viewDef, ViewObjectImpl vo) {
    }

    public List retrieveData(FindCriteria criteria) {
      sFetchSize = criteria.getFetchSize();
      List rows = new ArrayList();
      rows.add(new NameValuePairs(new String[] { "Code", "Label" }, new Object[] { "NO", "Norway" }));
      rows.add(new NameValuePairs(new String[] { "Code", "Label" }, new Object[] { "PE", "Peru" }));
      return rows;
    }

    public long estimateCount(FindCriteria criteria) {
      return 2;
    }
  }

  @Test
  void readsTheRowsOfItsDataSource() {
    ViewDefImpl def = new ViewDefImpl("oracle.jbo.server.rt.Countries");
    def.addViewAttribute("Code", null, String.class).setPrimaryKey(true);
    def.addViewAttribute("Label", null, String.class);
    def.setComponentClass(DSViewObjectImpl.class);
    def.setDataSourceDef(new DataSourceDef(Source.class.getName()));
    ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.DSAM"), null);
    ViewObjectImpl vo = (ViewObjectImpl) am.createViewObject("Countries", def);
    vo.setMaxFetchSize(10);
    vo.setRangeSize(-1);
    vo.executeQuery();
    assertEquals(2, vo.getRowCount());
    assertEquals("Peru", vo.getRowAtRangeIndex(1).getAttribute("Label"));
    assertEquals(10, Source.sFetchSize);
  }
}
