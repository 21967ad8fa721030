/*
 * Loads PanelTest.cpx into a new binding context over freshly reset DeptDB data, then shows a
 * Swing frame whose table is bound to DeptsIter through a panel binding for PanelTestPageDef. It
 * checks the table's row count and two cells, and in finally disposes the frame and releases the
 * context. The test is skipped when no display is available.
 */
package oracle.jbo.uicli.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import oracle.adf.model.BindingContext;
import oracle.adf.model.bc4j.DeptDB;
import oracle.jbo.uicli.jui.JUPanelBinding;
import oracle.jbo.uicli.jui.JUTableBinding;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * A panel whose table is bound to a view object of an application module opens (under a
 * display) and shows the view object's rows.
 */
public class JUTablePanelTest {
  @Test
  void tableOfPanelShowsTheRowsOfItsViewObject() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
    DeptDB.reset();
    final BindingContext ctx = new BindingContext();
    HashMap params = new HashMap();
    params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, ctx);
    JUMetaObjectManager.loadCpx("oracle/jbo/uicli/controls/PanelTest.cpx", params);
    final JTable table = new JTable();
    final JFrame frame = new JFrame("depts");
    // Setting up the bindings and showing the frame happen on the event dispatch thread, and
    // invokeAndWait returns only after they finish, so the assertions read the filled table.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        JPanel panel = new JPanel();
        JUPanelBinding pb = new JUPanelBinding("oracle.jbo.uicli.controls.PanelTestPageDef").setup(ctx, panel);
        new JUTableBinding(table, pb.findIteratorBinding("DeptsIter"), new String[] { "Deptno", "Dname", "Loc" });
        panel.add(new JScrollPane(table));
        frame.getContentPane().add(panel);
        frame.pack();
        frame.setVisible(true);
      }
    });
    try {
      assertEquals(3, table.getRowCount());
      // Columns follow the attribute array given to JUTableBinding, so column 1 is Dname and
      // column 2 is Loc.
      assertEquals("RESEARCH", table.getValueAt(1, 1));
      assertEquals("CHICAGO", table.getValueAt(2, 2));
    } finally {
      // Disposal also runs on the event dispatch thread and comes before ctx.release, even when an
      // assertion fails.
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          frame.dispose();
        }
      });
      ctx.release();
    }
  }
}
