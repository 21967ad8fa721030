/*
 * Checks that an untrusted list-of-values finder on the Code attribute of a search region picks
 * its list from the values in the current criteria row. The test creates RTD_ITEM in the H2
 * database named by H2NamingContext and loads the .cpx into a fresh binding context. It then walks
 * from the region's view-criteria tree down to the item row of Code and reads the list name twice
 * with different Qty values. The finally block releases the context before dropping the table, so
 * the database is left as it was found.
 */
package oracle.adf.model.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.H2NamingContext;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.junit.jupiter.api.Test;

/**
 * The criteria item row of a search region over a view whose attribute picks its list of values
 * with an untrusted finder expression (oracle.jbo.server.runtimedefs.ItemView, region ItemsQuery of
 * oracle/jbo/uicli/binding/SearchTest.cpx).
 */
public class DCCriteriaItemRowImplTest {
  @Test
  void untrustedLovFinderNamesTheListByTheCriteriaRow() throws Exception {
    // The same connection is kept open for the whole test so that the finally block can drop the
    // table through it.
    try (Connection c = DriverManager.getConnection(H2NamingContext.url("runtimedefs"))) {
      c.createStatement().execute("CREATE TABLE RTD_ITEM(ID NUMBER(6) PRIMARY KEY, NAME VARCHAR2(20), QTY NUMBER(6), CODE VARCHAR2(5))");
      BindingContext ctx = new BindingContext();
      try {
        HashMap params = new HashMap();
        params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, ctx);
        JUMetaObjectManager.loadCpx("oracle/jbo/uicli/binding/SearchTest.cpx", params);
        DCBindingContainer region = (DCBindingContainer)ctx.findBindingContainer("searchPage").findRegionBinding("ItemsQuery");
        JUCtrlHierBinding tree = (JUCtrlHierBinding)region.getControlBinding(JUSearchBindingCustomizer.VCTREE);
        // The first child of the tree's root is the node of the view criteria. Its children are
        // criteria rows, and the first child of a row node is an item row.
        JUCtrlHierNodeBinding vcNode = (JUCtrlHierNodeBinding)tree.getRootNodeBinding().getChildren().get(0);
        ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(region, null);
        // The row is created, added, and given a Code item before the node's children are read
        // below. This ensures the node for this row exists when it is looked up.
        ViewCriteriaRow vcr = vc.createViewCriteriaRow();
        vc.add(vcr);
        vcr.ensureCriteriaItem("Code");
        JUCtrlHierNodeBinding rowNode = (JUCtrlHierNodeBinding)vcNode.getChildren().get(0);
        DCCriteriaItemRowImpl code = (DCCriteriaItemRowImpl)((JUCtrlHierNodeBinding)rowNode.getChildren().get(0)).getRow();

        // The list name is computed again from the row after each change: Qty 7 gives BigLov and
        // Qty 3 gives SmallLov.
        vcr.setAttribute("Qty", 7);
        assertEquals("BigLov", code.findListBindingDef(code.getLOVName()).getName());
        vcr.setAttribute("Qty", 3);
        assertEquals("SmallLov", code.findListBindingDef(code.getLOVName()).getName());
      } finally {
        ctx.release();
        c.createStatement().execute("DROP TABLE RTD_ITEM");
      }
    }
  }
}
