/*
 * Runs checks against the deptEmps binding container loaded from the md module's page definitions,
 * over H2 tables created by ViewLinkDetailTest.mdTables. onPage opens the md database, creates the
 * tables, loads the cpx into a new binding context, refreshes the page and hands it to a check.
 * Whatever the check does, it then releases the context and drops both tables.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.junit.jupiter.api.Test;

/** The md module's depts and emps through a page of its data control. */
class MdPageTest {

  /**
   * Joins the Ename of each row in the iterator's current range with single spaces; an empty range
   * gives an empty string.
   */
  private static String names(DCIteratorBinding iter) {
    StringBuilder sb = new StringBuilder();
    for (Row r : iter.getAllRowsInRange()) {
      sb.append(r.getAttribute("Ename")).append(' ');
    }
    return sb.toString().trim();
  }

  /** Runs the check on the page of the md module's tables, bound as a page shows it. */
  private static void onPage(PageCheck check) throws Exception {
    // The connection stays open until the tables are dropped, and it opens the same H2 database
    // the md configuration's data source points to.
    try (Connection conn = DriverManager.getConnection(H2NamingContext.url("md"))) {
      Statement s = ViewLinkDetailTest.mdTables(conn);
      BindingContext ctx = new BindingContext();
      HashMap params = new HashMap();
      params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, ctx);
      JUMetaObjectManager.loadCpx("oracle/jbo/server/md/MdPages.cpx", params);
      try {
        DCBindingContainer page = ctx.findBindingContainer("deptEmps");
        // The refresh prepares the bindings before the check reads them.
        page.refresh();
        check.run(page);
      } finally {
        ctx.release();
        s.execute("DROP TABLE MD_EMP");
        s.execute("DROP TABLE MD_DEPT");
      }
    }
  }

  interface PageCheck {
    void run(DCBindingContainer page);
  }

  @Test
  void rollbackBringsBackADetailRowDeletedFromThePage() throws Exception {
    onPage(page -> {
      DCIteratorBinding emps = page.findIteratorBinding("EmpsIter");
      // Deleting the only employee shown for the current department leaves the detail range empty;
      // Rollback then brings CLARK back.
      page.getOperationBinding("DeleteEmp").execute();
      assertEquals("", names(emps));
      page.getOperationBinding("Rollback").execute();
      assertEquals("CLARK", names(emps));
    });
  }

  @Test
  void detailFormShowsTheFirstRowOfTheNextMaster() throws Exception {
    onPage(page -> {
      // Moving the department iterator on makes the detail follow, so the Ename attribute binding
      // shows SMITH, the first employee of the next department.
      page.findIteratorBinding("DeptsIter").next();
      assertEquals("SMITH", ((JUCtrlValueBinding) page.getControlBinding("Ename")).getAttributeValue());
    });
  }
}
