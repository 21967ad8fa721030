/*
 * Creates the ActionTestPageDef binding container over a data control registered as TestDC whose
 * data provider is a Provider, then executes its method actions. The twice action's result is
 * checked on the binding and in the data control's method results. The fail action's error is
 * checked on the binding, in an invoke listener and in the container's exception list.
 */
package oracle.jbo.uicli.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCInvokeMethodEvent;
import oracle.adf.model.binding.DCInvokeMethodListener;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Method actions of a page definition: arguments evaluated in the binding container, the
 * data control running the method on its data provider, failures reported to the container.
 */
public class JUCtrlActionBindingTest {
  /**
   * The data provider the twice action runs on; with the action's argument ! it returns !!.
   */
  public static class Provider {
    public String twice(String text) {
      return text + text;
    }
  }

  /**
   * Always throws, so executing the fail action ends in an error whose cause is this
   * IllegalStateException.
   */
  public static void fail() {
    throw new IllegalStateException("broken");
  }

  private DCDataControl mDC;
  private DCBindingContainer mBC;

  @BeforeEach
  void setUp() {
    BindingContext ctx = new BindingContext();
    final Provider provider = new Provider();
    // Overrides only getDataProvider, so each test's data control serves its own Provider; it is
    // put in the context before the container is created from the page definition.
    mDC = new DCDataControl("TestDC") {
      public Object getDataProvider() {
        return provider;
      }
    };
    ctx.put("TestDC", mDC);
    mBC = JUMetaObjectManager.getJUMom().findBindingContainerDef("oracle.jbo.uicli.binding.ActionTestPageDef")
      .createBindingContainer(ctx);
  }

  @Test
  void methodActionRunsOnDataProviderAndKeepsResult() {
    JUCtrlActionBinding twice = (JUCtrlActionBinding)mBC.getOperationBinding("twice");
    assertEquals("!!", twice.execute());
    assertEquals("!!", mDC.getMethodResults().get("twice_result"));
    // The evaluated argument stays in the parameter map under the method parameter's name, text.
    assertEquals("!", twice.getParamsMap().get("text"));
    assertEquals("twice", twice.getOperationInfo().getOperationName());
  }

  @Test
  void failingMethodIsReportedToContainerAndListeners() {
    JUCtrlActionBinding fail = (JUCtrlActionBinding)mBC.getOperationBinding("fail");
    final List<Exception> seen = new ArrayList<Exception>();
    fail.addInvokeMethodListener(new DCInvokeMethodListener() {
      public void beforeInvokeMethod(DCInvokeMethodEvent ev) {
      }

      public void afterInvokeMethod(DCInvokeMethodEvent ev) {
        seen.add(ev.getException());
      }
    });
    // On failure execute returns null. The listener's afterInvokeMethod receives the same
    // exception object that getError returns, and that object is also first in the container's
    // exception list.
    assertNull(fail.execute());
    assertEquals(IllegalStateException.class, fail.getError().getCause().getClass());
    assertEquals(List.of(fail.getError()), seen);
    assertSame(fail.getError(), mBC.getExceptionsList().get(0));
  }
}
