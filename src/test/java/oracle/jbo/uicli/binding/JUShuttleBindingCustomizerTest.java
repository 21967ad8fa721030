/*
 * Creates the ShuttleTestPageDef container over a data control with no data provider and inspects
 * the shuttle1 region built by the customizer. It checks the region's control definitions by name
 * and order, its link back to the outer container, and the PARAMDC and PARAMATTR parameters. It
 * also checks that Select calls a local shuttle method and that ${bindings.SelectedList} evaluated
 * in the region gives the region's own binding.
 */
package oracle.jbo.uicli.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBindingDef;
import oracle.adf.model.binding.DCDataControl;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.junit.jupiter.api.Test;

/**
 * A shuttle region of a page definition: the customizer builds its parameters, iterators,
 * lists and actions from the region's master list, and hooks into each container made.
 */
public class JUShuttleBindingCustomizerTest {
  @Test
  void shuttleRegionGetsItsListsActionsAndParameters() {
    BindingContext ctx = new BindingContext();
    DCDataControl dc = new DCDataControl("TestDC") {
      public Object getDataProvider() {
        return null;
      }
    };
    ctx.put("TestDC", dc);
    DCBindingContainer bc = JUMetaObjectManager.getJUMom()
      .findBindingContainerDef("oracle.jbo.uicli.binding.ShuttleTestPageDef").createBindingContainer(ctx);

    DCBindingContainer region = (DCBindingContainer)bc.findRegionBinding("shuttle1");
    List<String> names = new ArrayList<String>();
    for (DCControlBindingDef def : region.getDef().getControlDefs()) {
      names.add(def.getName());
    }
    // The fifteen names are compared as an ordered list, so adding, dropping or reordering any
    // control definition fails here.
    assertEquals(List.of("ShuttleList", "AvailableList", "SelectedList", "AvailableAction", "SelectedAction",
                         "MoveToTop", "MoveUp", "MoveDown", "MoveToBottom", "ExecuteSelectedIterator", "Select",
                         "SelectAll", "UnSelect", "UnSelectAll", "Cancel"), names);
    assertSame(bc, region.getRegionContainer());
    assertSame(dc, region.get(JUShuttleBindingCustomizer.PARAMDC));
    // The index attribute name is _ShuttleIndex_ followed by the region name, here shuttle1.
    assertEquals("_ShuttleIndex_shuttle1", region.get(JUShuttleBindingCustomizer.PARAMATTR));

    JUCtrlActionBinding select = (JUCtrlActionBinding)region.getControlBinding("Select");
    assertEquals("shuttle", select.getDef().getMethodDef().getMethodName());
    assertTrue(select.getDef().getMethodDef().isLocalObjectReference());
    assertSame(region.getControlBinding("SelectedList"), region.evaluateParameter("${bindings.SelectedList}", false));
  }
}
