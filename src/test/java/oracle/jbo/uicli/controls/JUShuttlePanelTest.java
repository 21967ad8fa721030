/*
 * Two tests of the shuttle panel. The first needs a display: it builds the panel on the Swing
 * event thread, shows it in a frame, and walks the component tree with count to tally the lists
 * and the named buttons. It always disposes the frame afterwards. The second test opens no window:
 * it hands one panel's model to a second panel and checks that both end up sharing the same panel
 * binding and list binding.
 */
package oracle.jbo.uicli.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCDataControl;
import oracle.jbo.uicli.jui.JUPanelBinding;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * A shuttle panel bound to the shuttle region of a page definition opens (under a display)
 * with its lists and buttons bound.
 */
public class JUShuttlePanelTest {
  @Test
  void shuttlePanelOpensWithBoundListsAndButtons() throws Exception {
    // The test is skipped, not failed, when there is no display, because the frame shown below
    // needs one.
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
    final BindingContext ctx = new BindingContext();
    // The data control registered as "TestDC" returns null from getDataProvider, so no rows stand
    // behind the shuttle's lists.
    ctx.put("TestDC", new DCDataControl("TestDC") {
      public Object getDataProvider() {
        return null;
      }
    });
    // One-element arrays let the anonymous Runnable assign the panel and frame, since the locals
    // it captures must be effectively final.
    final JUShuttlePanel[] panel = new JUShuttlePanel[1];
    final JFrame[] frame = new JFrame[1];
    // invokeAndWait builds the Swing components on the event dispatch thread and blocks until that
    // is done, so the checks below see a finished, packed and visible panel.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        JUPanelBinding pb = new JUPanelBinding("oracle.jbo.uicli.binding.ShuttleTestPageDef");
        panel[0] = new JUShuttlePanel(pb, "shuttle1");
        panel[0].setModel(ctx, pb, "shuttle1");
        frame[0] = new JFrame("shuttle");
        frame[0].getContentPane().add(panel[0]);
        frame[0].pack();
        frame[0].setVisible(true);
      }
    });
    try {
      List<String> buttons = new ArrayList<String>();
      int lists = 0;
      for (Component c : panel[0].getComponents()) {
        // count recurses through nested containers, so lists and buttons at any depth are found,
        // and the list totals of the top-level children are summed.
        lists += count(c, buttons);
      }
      assertEquals(2, lists);
      // containsAll lets extra named buttons pass, and the message shows every name that was
      // collected.
      assertTrue(buttons.containsAll(List.of("Select", "SelectAll", "UnSelect", "UnSelectAll", "Cancel")), buttons.toString());
      assertNotNull(panel[0].getAvailableListBinding());
      assertEquals("shuttle1", panel[0].getAvailableListBinding().getBindingContainer().getName());
      // the test's data control has no view object: the shuttle reports that, its lists stay empty
      assertEquals(0, panel[0].getAvailableListBinding().getValueList().length);
      assertTrue(panel[0].getPanelBinding().hasExceptions());
    } finally {
      // Running dispose in finally on the event thread closes the frame even when an assertion
      // above fails.
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          frame[0].dispose();
        }
      });
    }
  }

  @Test
  void anotherPanelSetToTheModelOfAShuttlePanelShowsTheSameRegion() {
    BindingContext ctx = new BindingContext();
    ctx.put("TestDC", new DCDataControl("TestDC") {
      public Object getDataProvider() {
        return null;
      }
    });
    JUPanelBinding pb = new JUPanelBinding("oracle.jbo.uicli.binding.ShuttleTestPageDef");
    JUShuttlePanel panel = new JUShuttlePanel();
    panel.setModel(ctx, pb, "shuttle1");
    JUShuttlePanel other = new JUShuttlePanel();
    // The second panel gets only the first panel's model, with no context, page definition or
    // region name of its own.
    other.setModel(panel.getModel());
    assertSame(pb, other.getPanelBinding());
    assertSame(panel.getAvailableListBinding(), other.getAvailableListBinding());
  }

  /**
   * Returns how many JLists are in the subtree rooted at c, counting c itself, and appends each
   * JButton's name to buttons, skipping unnamed buttons; for example, a container holding two
   * lists and a button named "Select" returns 2 and adds "Select".
   */
  private static int count(Component c, List<String> buttons) {
    int lists = c instanceof JList ? 1 : 0;
    if (c instanceof JButton && c.getName() != null) {
      buttons.add(c.getName());
    }
    if (c instanceof java.awt.Container) {
      for (Component child : ((java.awt.Container)c).getComponents()) {
        lists += count(child, buttons);
      }
    }
    return lists;
  }
}
