/*
 * Loads a .cpx into a fresh BindingContext before each test, after resetting DeptDB, and makes
 * that context current; tearDown releases it and clears the current context. The test looks up a
 * data control by name through DataControlsExprMap, calls findViewObject on it through
 * invokeMethod, and checks the rows and the data control frame the map made current.
 */
package oracle.binding.expr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;

import oracle.adf.model.BindingContext;
import oracle.adf.model.bc4j.DeptDB;
import oracle.jbo.ViewObject;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A script reaches a data control of the application's .cpx by name and calls a method of
 * its application module through a method action.
 */
public class DataControlsExprMapTest {
  private BindingContext mCtx;

  @BeforeEach
  void setUp() throws Exception {
    DeptDB.reset();
    mCtx = new BindingContext();
    // The parameter map carries the new context so that loadCpx registers the .cpx data controls
    // in mCtx.
    HashMap params = new HashMap();
    params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, mCtx);
    JUMetaObjectManager.loadCpx("oracle/binding/expr/ExprTest.cpx", params);
    BindingContext.setCurrent(mCtx);
  }

  @AfterEach
  void tearDown() {
    mCtx.release();
    BindingContext.setCurrent(null);
  }

  @Test
  void scriptCallsMethodOfDataControlInItsOwnFrame() {
    DataControlsExprMap dcs = new DataControlsExprMap();
    DataControlWrapper dc = (DataControlWrapper)dcs.get("DeptAMDataControl");
    ViewObject depts = (ViewObject)dc.invokeMethod("findViewObject", "Depts");
    depts.executeQuery();
    assertEquals(3, depts.getRowCount());
    // The frame name is "frame" followed by the map's hash code, so each map instance works in a
    // frame of its own.
    assertEquals("frame" + dcs.hashCode(), mCtx.getCurrentDataControlFrame());
    // An unknown name gives null rather than an exception.
    assertNull(dcs.get("NoSuchDataControl"));
    dcs.releaseResources();
  }
}
