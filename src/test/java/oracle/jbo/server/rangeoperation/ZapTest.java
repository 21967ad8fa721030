/*
 * Checks that a zap started from one row of a date-effective history deletes every row of that
 * object's history and leaves other objects' rows alone. The table holds item 1 as three
 * consecutive periods and item 2 as a single period. The zap is built from the entity of one view
 * row and an effective-date range, executed, and then committed through the module's transaction.
 * The table is finally read back through the test's own connection.
 */
package oracle.jbo.server.rangeoperation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.EffectiveDateRangeOperationParams;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewRowImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A zap found from one row of a date-effective object's history removes the
 * whole history of that object and no other.
 */
class ZapTest {
  static final String URL = "jdbc:h2:mem:zap;MODE=Oracle;DB_CLOSE_DELAY=-1";
  private Connection mConn;
  private ApplicationModuleImpl mAM;

  @BeforeEach
  void setUp() throws Exception {
    mConn = DriverManager.getConnection(URL);
    Statement s = mConn.createStatement();
    // The key is the item plus its start date, so each period of an item is its own row.
    s.execute("CREATE TABLE RT_PRICE(ITEM_ID NUMBER, START_DATE DATE, END_DATE DATE NOT NULL, AMOUNT NUMBER,"
              + " PRIMARY KEY (ITEM_ID, START_DATE))");
    s.execute("INSERT INTO RT_PRICE VALUES (1, DATE '2024-01-01', DATE '2024-03-31', 10)");
    s.execute("INSERT INTO RT_PRICE VALUES (1, DATE '2024-04-01', DATE '2024-06-30', 11)");
    s.execute("INSERT INTO RT_PRICE VALUES (1, DATE '2024-07-01', DATE '4712-12-31', 12)");
    s.execute("INSERT INTO RT_PRICE VALUES (2, DATE '2024-01-01', DATE '4712-12-31', 20)");
    mAM = ApplicationModuleImpl.createRootApplicationModule(
      ApplicationModuleDefImpl.findDefObject("oracle.jbo.server.rt.PriceAM"), null);
    mAM.getDBTransaction().connect(URL, null, null);
  }

  @AfterEach
  void tearDown() throws Exception {
    mAM.remove();
    mConn.createStatement().execute("DROP TABLE RT_PRICE");
    mConn.close();
  }

  /**
   * Lists the item and start date of every remaining row in key order, so the result can be
   * compared as one string.
   */
  private String table() throws Exception {
    StringBuilder sb = new StringBuilder();
    ResultSet rs = mConn.createStatement().executeQuery("SELECT ITEM_ID, START_DATE FROM RT_PRICE ORDER BY 1, 2");
    while (rs.next()) {
      sb.append(rs.getInt(1)).append('/').append(rs.getDate(2)).append(' ');
    }
    return sb.toString().trim();
  }

  @Test
  void removesTheWholeHistoryOfTheObject() throws Exception {
    ViewObject vo = mAM.findViewObject("Prices");
    vo.executeQuery();
    // The second view row is taken. The expected result shows it belongs to item 1, whose three
    // rows must all go even though the range given to the zap covers only some of its periods.
    Row r = vo.first();
    r = vo.next();
    EntityImpl found = ((ViewRowImpl) r).getEntity(0);
    new Zap(found, new EffectiveDateRangeOperationParams(Date.valueOf("2024-05-01"), Date.valueOf("2024-08-01")))
      .execute();
    // Committed so that the test's separate connection can see the result.
    mAM.getTransaction().commit();
    assertEquals("2/2024-01-01", table());
  }
}
