/*
 * Checks date-effective rows in RT_PRICE, whose key is the item plus START_DATE. The module is
 * made from the PriceAM definition and connected directly to the in-memory H2 URL that the test
 * also reads through. The test inserts a row from an effective date. It then updates that row from
 * a later date with the entity's mode set to 2, and the table is expected to hold two consecutive
 * periods.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.jbo.Row;
import oracle.jbo.ViewObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A date-effective row is created from its effective date, and an update
 * from a later date splits its history in two.
 */
class EffectiveDateOperationTest {
  /**
   * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections. Without it,
   * the module's connection and mConn could each end up with a separate, empty database.
   */
  static final String URL = "jdbc:h2:mem:effdt;MODE=Oracle;DB_CLOSE_DELAY=-1";
  private Connection mConn;
  private ApplicationModuleImpl mAM;

  @BeforeEach
  void setUp() throws Exception {
    mConn = DriverManager.getConnection(URL);
    Statement s = mConn.createStatement();
    s.execute("CREATE TABLE RT_PRICE(ITEM_ID NUMBER, START_DATE DATE, END_DATE DATE NOT NULL, AMOUNT NUMBER,"
              + " PRIMARY KEY (ITEM_ID, START_DATE))");
    mAM = ApplicationModuleImpl.createRootApplicationModule(
      ApplicationModuleDefImpl.findDefObject("oracle.jbo.server.rt.PriceAM"), null);
    // A module built from its definition has no configured connection, so it is connected
    // explicitly to the same database URL.
    mAM.getDBTransaction().connect(URL, null, null);
  }

  @AfterEach
  void tearDown() throws Exception {
    mAM.remove();
    mConn.createStatement().execute("DROP TABLE RT_PRICE");
    mConn.close();
  }

  private String table() throws Exception {
    StringBuilder sb = new StringBuilder();
    ResultSet rs = mConn.createStatement().executeQuery("SELECT START_DATE, END_DATE, AMOUNT FROM RT_PRICE ORDER BY 1");
    while (rs.next()) {
      sb.append(rs.getDate(1)).append('/').append(rs.getDate(2)).append('=').append(rs.getInt(3)).append(' ');
    }
    // Prints each row as START_DATE/END_DATE=AMOUNT, ordered by start date.
    return sb.toString().trim();
  }

  @Test
  void createsFromTheEffectiveDateAndSplitsTheHistoryOnUpdate() throws Exception {
    ViewObject vo = mAM.findViewObject("Prices");
    Row r = vo.createRow();
    EntityImpl e = ((ViewRowImpl) r).getEntity(0);
    // The effective date is set on the entity before insert, and it becomes the row's START_DATE.
    e.setEffectiveDate(Date.valueOf("2024-01-01"));
    r.setAttribute("ItemId", 1);
    r.setAttribute("Amount", new BigDecimal(10));
    vo.insertRow(r);
    mAM.getTransaction().commit();
    // The new row's END_DATE is filled in as 4712-12-31, although only the item and the amount
    // were given.
    assertEquals("2024-01-01/4712-12-31=10", table());

    vo.executeQuery();
    Row row = vo.first();
    EntityImpl ent = ((ViewRowImpl) row).getEntity(0);
    ent.setEffectiveDateMode(2);
    ent.setEffectiveDate(Date.valueOf("2024-07-01"));
    row.setAttribute("Amount", new BigDecimal(12));
    mAM.getTransaction().commit();
    // The update ends the old period the day before the new effective date, on 2024-06-30, with
    // amount 10. It then adds a period from 2024-07-01 to 4712-12-31 with amount 12.
    assertEquals("2024-01-01/2024-06-30=10 2024-07-01/4712-12-31=12", table());
  }
}
