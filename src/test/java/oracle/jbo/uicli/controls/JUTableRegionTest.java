/*
 * Each test starts from a fresh binding context. bindTable resets DeptDB, loads PanelTest.cpx into
 * a new context, and binds a JTable to the DeptsIter iterator with the Deptno, Dname and Loc
 * columns; release frees that context after each test. DeptRegionPanel creates its panel binding
 * only when it is given a context. The tests check that stopping a region cell's edit ends the
 * table's editing, and that a region created from a panel class name installs itself in the named
 * column.
 */
package oracle.jbo.uicli.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTable;

import oracle.adf.model.BindingContext;
import oracle.adf.model.bc4j.DeptDB;
import oracle.jbo.uicli.jui.JUPanelBinding;
import oracle.jbo.uicli.jui.JUTableBinding;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A region panel shown in a column of a table bound to the departments (no window is opened, so
 * this runs headless).
 */
public class JUTableRegionTest {
  private BindingContext ctx;
  private JTable table;
  private JUPanelBinding pb;
  private JUTableBinding tb;

  /** A region panel bound to the departments of the test page definition. */
  public static class DeptRegionPanel extends JPanel implements JURegionPanel {
    private JUPanelBinding panelBinding;

    public DeptRegionPanel() {
      // The height of 60 is the row height that the second test expects the table to take on.
      setPreferredSize(new Dimension(150, 60));
    }

    public void setBindingContext(BindingContext ctx) {
      // The binding is created here, set up with this panel, so getPanelBinding returns null until
      // a context has been given.
      panelBinding = new JUPanelBinding("oracle.jbo.uicli.controls.PanelTestPageDef").setup(ctx, this);
    }

    public JUPanelBinding getPanelBinding() {
      return panelBinding;
    }
  }

  @BeforeEach
  void bindTable() throws Exception {
    DeptDB.reset();
    ctx = new BindingContext();
    HashMap params = new HashMap();
    // The context reaches the cpx loader through the params map under BINDING_CONTEXT_PARAM.
    params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, ctx);
    JUMetaObjectManager.loadCpx("oracle/jbo/uicli/controls/PanelTest.cpx", params);
    table = new JTable();
    pb = new JUPanelBinding("oracle.jbo.uicli.controls.PanelTestPageDef").setup(ctx, new JPanel());
    // Column indexes follow the array's order: Deptno is 0, Dname is 1 and Loc is 2.
    tb = new JUTableBinding(table, pb.findIteratorBinding("DeptsIter"), new String[] { "Deptno", "Dname", "Loc" });
  }

  @AfterEach
  void release() {
    ctx.release();
  }

  @Test
  void stoppingTheEditOfARegionCellEndsTheTablesEditing() {
    new JUTableRegion(new JPanel(), tb, 1, pb.findIteratorBinding("DeptsIter"), pb);
    // editCellAt returns true only if editing actually started in row 0 of column 1, the column
    // the region was given.
    assertTrue(table.editCellAt(0, 1));
    assertTrue(table.getCellEditor().stopCellEditing());
    assertFalse(table.isEditing());
  }

  @Test
  void regionMadeFromAPanelClassShowsInTheNamedColumn() {
    JUTableRegion region = new JUTableRegion(pb, tb, DeptRegionPanel.class.getName(), null, "Dname");
    assertSame(region, table.getColumnModel().getColumn(1).getCellRenderer());
    assertSame(region, table.getColumnModel().getColumn(1).getCellEditor());
    // The row height matches the 60-pixel preferred height of DeptRegionPanel.
    assertEquals(60, table.getRowHeight());
  }
}
