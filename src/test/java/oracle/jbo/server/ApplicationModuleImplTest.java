/*
 * Runs a root application module created from the RtAMLocal configuration against the RT_EMP table
 * in H2, through the view object Emps. Before each test, setUp rebuilds the table with three rows
 * (7369 SMITH 800, 7499 ALLEN 1600, 7521 WARD 1250) over a direct JDBC connection. tearDown
 * releases the module before dropping the table, and the helper table() reads rows back over that
 * same connection. Assertions on table() therefore show only what the module committed, never rows
 * it has merely changed in memory. One test uses a second database and configuration to check
 * values filled in by the database.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.NameValuePairs;
import oracle.jbo.Row;
import oracle.jbo.RowFinderFetchLimitExceededException;
import oracle.jbo.RowIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A root application module made from its configuration runs its view
 * object's query on H2 (in vendor mode) and posts, commits and rolls back
 * the rows changed through it.
 */
class ApplicationModuleImplTest {
  /**
   * The same database name is expected to be the one the RtAMLocal configuration connects to.
   */
  static final String URL = H2NamingContext.url("rt");

  private Connection mConn;
  private ApplicationModule mAM;

  @BeforeEach
  void setUp() throws Exception {
    mConn = DriverManager.getConnection(URL);
    Statement s = mConn.createStatement();
    // Dropping the table first keeps a table left behind by an aborted run from breaking the
    // CREATE.
    s.execute("DROP TABLE IF EXISTS RT_EMP");
    s.execute("CREATE TABLE RT_EMP(EMPNO NUMBER(4) PRIMARY KEY, ENAME VARCHAR2(10) NOT NULL, SAL NUMBER(7,2))");
    s.execute("INSERT INTO RT_EMP VALUES (7369, 'SMITH', 800), (7499, 'ALLEN', 1600), (7521, 'WARD', 1250)");
    mAM = Configuration.createRootApplicationModule("oracle.jbo.server.rt.RtAM", "RtAMLocal");
  }

  @AfterEach
  void tearDown() throws Exception {
    if (mAM != null) {
      // Passing true to releaseRootApplicationModule removes the module before the table it reads
      // is dropped.
      Configuration.releaseRootApplicationModule(mAM, true);
    }
    mConn.createStatement().execute("DROP TABLE RT_EMP");
    mConn.close();
  }

  /**
   * Prints each row as EMPNO:ENAME:SAL, in EMPNO order, separated by spaces. A NULL salary prints
   * as "null" because getString returns null and StringBuilder appends it as that text.
   */
  private String table() throws Exception {
    StringBuilder sb = new StringBuilder();
    ResultSet rs = mConn.createStatement().executeQuery("SELECT EMPNO, ENAME, SAL FROM RT_EMP ORDER BY EMPNO");
    while (rs.next()) {
      sb.append(rs.getInt(1)).append(':').append(rs.getString(2)).append(':').append(rs.getString(3)).append(' ');
    }
    return sb.toString().trim();
  }

  @Test
  void queriesInsertsUpdatesDeletesCommitsAndRollsBack() throws Exception {
    ViewObject vo = mAM.findViewObject("Emps");
    vo.executeQuery();
    assertEquals(3, vo.getRowCount());
    Row first = vo.first();
    assertEquals(Integer.valueOf(7369), first.getAttribute("Empno"));
    // EnameLower is a computed attribute; it returns the stored name in lowercase.
    assertEquals("smith", first.getAttribute("EnameLower"));

    Row n = vo.createRow();
    n.setAttribute("Empno", 7600);
    n.setAttribute("Ename", "NEW");
    vo.insertRow(n);
    vo.getRow(new Key(new Object[] { 7499 })).setAttribute("Sal", new BigDecimal("1700"));
    // findByKey with a limit of 1 returns an array of at most one row. remove only marks WARD for
    // deletion until the commit.
    vo.findByKey(new Key(new Object[] { 7521 }), 1)[0].remove();
    // The insert, the update and the delete are posted together in one commit. The table then
    // shows WARD gone, ALLEN at 1700, and the new row with a null salary.
    mAM.getTransaction().commit();
    assertEquals("7369:SMITH:800 7499:ALLEN:1700 7600:NEW:null", table());

    Row allen = vo.getRow(new Key(new Object[] { 7499 }));
    allen.setAttribute("Sal", new BigDecimal("9999"));
    Row other = vo.createRow();
    other.setAttribute("Empno", 7700);
    other.setAttribute("Ename", "GONE");
    vo.insertRow(other);
    // Rollback discards both the pending salary change and the new row 7700. The allen row object
    // reads 1700 again, and the table is unchanged.
    mAM.getTransaction().rollback();
    // compareTo is used because BigDecimal.equals also compares scale, so 1700 and 1700.00 would
    // not be equal.
    assertEquals(0, new BigDecimal("1700").compareTo((BigDecimal) allen.getAttribute("Sal")));
    assertNull(vo.getRow(new Key(new Object[] { 7700 })));
    assertEquals("7369:SMITH:800 7499:ALLEN:1700 7600:NEW:null", table());
  }

  @Test
  void newRowRemovedAfterItsPostIsNotCommitted() throws Exception {
    ViewObject vo = mAM.findViewObject("Emps");
    Row n = vo.createRow();
    n.setAttribute("Empno", 7600);
    n.setAttribute("Ename", "NEW");
    vo.insertRow(n);
    ((DBTransactionImpl) mAM.getTransaction()).postChanges();
    n.remove();
    mAM.getTransaction().commit();
    assertEquals("7369:SMITH:800 7499:ALLEN:1600 7521:WARD:1250", table());
  }

  @Test
  void nextAfterRemovingTheCurrentRowGivesTheRowThatFollowedIt() {
    ViewObject vo = mAM.findViewObject("Emps");
    vo.executeQuery();
    vo.first();
    // Removing the first row leaves the cursor where it was, so next moves to ALLEN, the row that
    // followed it.
    vo.removeCurrentRow();
    assertEquals(Integer.valueOf(7499), vo.next().getAttribute("Empno"));
  }

  @Test
  void rangePagingQueriesThePageOfTheRange() {
    ViewObject vo = mAM.findViewObject("Emps");
    vo.setAccessMode((byte) 2); // range paging
    vo.setRangeSize(2);
    vo.executeQuery();
    // With a range size of 2, a range start of 2 covers row indexes 2 and 3. Only index 2, WARD,
    // exists, so the page holds one row.
    vo.setRangeStart(2);
    Row[] page = vo.getAllRowsInRange();
    assertEquals(1, page.length);
    assertEquals("WARD", page[0].getAttribute("Ename"));
    // only the page's row was fetched; the count comes from the database
    assertEquals(1, vo.getFetchedRowCount());
    assertEquals(3, vo.getRowCount());
  }

  @Test
  void bindsWhereClauseParametersAndViewCriteriaValues() {
    ViewObjectImpl vo = (ViewObjectImpl) mAM.findViewObject("Emps");
    // The bind variable MinSal = 900 drops SMITH, whose salary is 800, and leaves ALLEN and WARD.
    vo.setWhereClause("Emp.SAL > :MinSal");
    vo.setNamedWhereClauseParam("MinSal", new BigDecimal("900"));
    ViewCriteria vc = vo.createViewCriteria();
    ViewCriteriaRow vcr = vc.createViewCriteriaRow();
    // The quoted text is compared as a whole name rather than read as SQL, so no row matches. With
    // "WARD", only WARD passes both the criteria and the salary filter.
    vcr.setAttribute("Ename", "WARD' OR 'X'='X");
    vc.addRow(vcr);
    vo.applyViewCriteria(vc);
    vo.executeQuery();
    assertEquals(0, vo.getRowCount());
    vcr.setAttribute("Ename", "WARD");
    vo.executeQuery();
    assertEquals(1, vo.getRowCount());
    assertEquals(1L, vo.getEstimatedRowCount());
  }

  @Test
  void commitOfRowMissingMandatoryValuePostsNothing() throws Exception {
    ViewObject vo = mAM.findViewObject("Emps");
    Row n = vo.createRow();
    n.setAttribute("Empno", 7800);
    vo.insertRow(n);
    vo.getRow(new Key(new Object[] { 7369 })).setAttribute("Sal", new BigDecimal("1"));
    // The new row lacks the mandatory Ename, so the commit throws. SMITH's valid salary change is
    // not written either.
    assertThrows(JboException.class, () -> mAM.getTransaction().commit());
    assertEquals("7369:SMITH:800 7499:ALLEN:1600 7521:WARD:1250", table());
    // Once the missing value is set, the same pending changes post together: SMITH at 1 and the
    // new row LATE.
    n.setAttribute("Ename", "LATE");
    mAM.getTransaction().commit();
    assertEquals("7369:SMITH:1 7499:ALLEN:1600 7521:WARD:1250 7800:LATE:null", table());
  }

  @Test
  void failedPostRollsBackAndPostsAgainOnceMended() throws Exception {
    ViewObject vo = mAM.findViewObject("Emps");
    vo.getRow(new Key(new Object[] { 7369 })).setAttribute("Sal", new BigDecimal("5"));
    Row dup = vo.createRow();
    dup.setAttribute("Empno", 7499);
    dup.setAttribute("Ename", "DUP");
    vo.insertRow(dup);
    // The duplicate key 7499 fails at the database. The table shows that SMITH's update in the
    // same post was rolled back with it.
    assertThrows(oracle.jbo.DMLException.class, () -> mAM.getTransaction().commit());
    assertEquals("7369:SMITH:800 7499:ALLEN:1600 7521:WARD:1250", table());
    // Changing the key mends the row, and the retried commit posts both pending changes.
    dup.setAttribute("Empno", 7900);
    mAM.getTransaction().commit();
    assertEquals("7369:SMITH:5 7499:ALLEN:1600 7521:WARD:1250 7900:DUP:null", table());
  }

  @Test
  void rowFinderOfTheDefinitionFindsRowsByAttributeValueWithinItsLimit() throws Exception {
    ViewObjectImpl vo = (ViewObjectImpl) mAM.createViewObject("Finders", "oracle.jbo.server.rt.EmpFinderView");
    RowFinder finder = vo.getViewDef().getRowFinderManager().lookupRowFinder("FindByEname");
    NameValuePairs ward = new NameValuePairs(new String[] { "Ename" }, new Object[] { "WARD" });
    // A single WARD is found within the finder's fetch limit.
    RowIterator found = finder.execute(ward, vo);
    assertEquals(1, found.getRowCount());
    assertEquals(Integer.valueOf(7521), found.first().getAttribute("Empno"));

    // A second WARD, inserted outside the module, gives two matches. That makes the same call
    // exceed the finder's fetch limit.
    mConn.createStatement().execute("INSERT INTO RT_EMP VALUES (7600, 'WARD', 1)");
    assertThrows(RowFinderFetchLimitExceededException.class, () -> finder.execute(ward, vo));
  }

  @Test
  void removedEntityIsReadOnlyThroughTheViewAttributeNames() {
    ViewObjectImpl vo = (ViewObjectImpl) mAM.createViewObject("Finders", "oracle.jbo.server.rt.EmpFinderView");
    ViewRowImpl ward = (ViewRowImpl) vo.getRow(new Key(new Object[] { 7521 }));
    // The entity is taken before remove, so it can still be read after the row has been deleted.
    EntityImpl entity = ward.getEntity(0);
    ward.remove();
    RemovedEntityVOAttrNameValueSupplier removed = new RemovedEntityVOAttrNameValueSupplier(entity, vo.getViewDef(), null);
    // The supplier reads the removed entity through view attribute names: Salary gives WARD's
    // stored 1250. Any write through it raises InvalidOperException.
    assertEquals(0, new BigDecimal("1250").compareTo((BigDecimal) removed.getExprVarVal("Salary")));
    assertEquals("WARD", removed.getAttribute("Ename"));
    assertThrows(oracle.jbo.InvalidOperException.class, () -> removed.setAttribute("Salary", BigDecimal.ONE));
  }

  @Test
  void insertReadsBackTheValuesTheDatabaseSets() throws Exception {
    // Uses a separate database, md, and the MdAMLocal configuration. The ID identity column starts
    // at 100, and GRADE defaults to 'G1'.
    try (Connection conn = DriverManager.getConnection(H2NamingContext.url("md"))) {
      conn.createStatement().execute("CREATE TABLE MD_GEN(ID NUMBER GENERATED BY DEFAULT AS IDENTITY (START WITH 100) PRIMARY KEY, "
                                     + "NAME VARCHAR2(10), GRADE VARCHAR2(5) DEFAULT 'G1')");
      ApplicationModule am = Configuration.createRootApplicationModule("oracle.jbo.server.md.MdAM", "MdAMLocal");
      try {
        ViewObject vo = am.findViewObject("Gens");
        Row n = vo.createRow();
        n.setAttribute("Name", "A");
        vo.insertRow(n);
        am.getTransaction().commit();
        // After the commit, the row carries the values the database set, even though only Name was
        // set in Java.
        assertEquals(Integer.valueOf(100), n.getAttribute("Id"));
        assertEquals("G1", n.getAttribute("Grade"));
        // The second commit changes the row that now has Id 100, which the SELECT below confirms.
        n.setAttribute("Name", "B");
        am.getTransaction().commit();
        ResultSet rs = conn.createStatement().executeQuery("SELECT NAME FROM MD_GEN WHERE ID = 100");
        rs.next();
        assertEquals("B", rs.getString(1));
      } finally {
        Configuration.releaseRootApplicationModule(am, true);
        conn.createStatement().execute("DROP TABLE MD_GEN");
      }
    }
  }
}
