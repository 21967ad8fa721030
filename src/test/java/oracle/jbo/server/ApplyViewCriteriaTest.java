/*
 * Checks how ShopAM's view Items combines view criteria over VCA_ITEM, which holds 1 Pen A, 2 Cup
 * B and 3 Pan B. setUp creates and fills the table and tearDown drops it, so a run cut short
 * leaves a table that makes the next CREATE fail. The criteria helper builds a one-row criteria
 * that tests one attribute for one value. The ids helper walks the view object from its start and
 * collects the Id values.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.jbo.ApplicationModule;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Applying a view criteria replaces the applied ones; applying with the append flag adds to them.
 */
class ApplyViewCriteriaTest {
  static final String URL = H2NamingContext.url("vcapply");

  private Connection mConn;
  private ApplicationModule mAM;

  @BeforeEach
  void setUp() throws Exception {
    mConn = DriverManager.getConnection(URL);
    Statement s = mConn.createStatement();
    s.execute("CREATE TABLE VCA_ITEM(ID NUMBER(4) PRIMARY KEY, LABEL VARCHAR2(10), KIND VARCHAR2(10))");
    s.execute("INSERT INTO VCA_ITEM VALUES (1, 'Pen', 'A'), (2, 'Cup', 'B'), (3, 'Pan', 'B')");
    mAM = Configuration.createRootApplicationModule("oracle.jbo.server.vcapply.ShopAM", "ShopAMLocal");
  }

  @AfterEach
  void tearDown() throws Exception {
    if (mAM != null) {
      Configuration.releaseRootApplicationModule(mAM, true);
    }
    mConn.createStatement().execute("DROP TABLE VCA_ITEM");
    mConn.close();
  }

  @Test
  void secondCriteriaReplacesTheFirstUnlessAppended() {
    ViewObjectImpl vo = (ViewObjectImpl) mAM.findViewObject("Items");
    // Kind = A matches only item 1.
    vo.applyViewCriteria(criteria(vo, "Kind", "A"));
    vo.executeQuery();
    assertEquals(Arrays.asList(1), ids(vo));

    // Applying without the append flag drops the Kind = A criteria. If it were kept, Kind = B
    // would match nothing rather than items 2 and 3.
    vo.applyViewCriteria(criteria(vo, "Kind", "B"));
    vo.executeQuery();
    assertEquals(Arrays.asList(2, 3), ids(vo));

    // Appending keeps Kind = B, so the query needs both to hold. Only item 3, Pan of kind B,
    // matches.
    vo.applyViewCriteria(criteria(vo, "Label", "Pan"), true);
    vo.executeQuery();
    assertEquals(Arrays.asList(3), ids(vo));
  }

  private static ViewCriteria criteria(ViewObject vo, String attr, String value) {
    ViewCriteria vc = vo.createViewCriteria();
    ViewCriteriaRow vcr = vc.createViewCriteriaRow();
    vcr.setAttribute(attr, value);
    vc.addRow(vcr);
    return vc;
  }

  private static List<Integer> ids(ViewObject vo) {
    List<Integer> ids = new ArrayList<Integer>();
    // reset moves the cursor before the first row, so the walk covers every row no matter where an
    // earlier call left it.
    vo.reset();
    while (vo.hasNext()) {
      ids.add(((Number) vo.next().getAttribute("Id")).intValue());
    }
    return ids;
  }
}
