/*
 * CountingDC counts each commit, rollback, savepoint and restore, so the tests can see which frame
 * operations reach a data control. The first test drives a root frame through a transaction, then
 * starts and rolls back a child frame whose rollback must not reach the root's data control. The
 * second replaces instantiateDataControl to capture the transaction name a data control with a
 * join policy is created in. Each test sets the binding context's current frame itself before
 * using a frame.
 */
package oracle.adf.model.dcframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import oracle.adf.model.BaseDataControlPolicyImpl;
import oracle.adf.model.BindingContext;
import oracle.adf.model.DataControlFrame;
import oracle.adf.model.DataControlPolicy;
import oracle.adf.model.SavepointHandle;
import oracle.adf.model.binding.DCDataControl;

import org.junit.jupiter.api.Test;

/**
 * Data-control frames with the local transaction handler: nested frames, their data controls,
 * begin, savepoints, suspend and resume, commit, rollback and release.
 */
public class DataControlFrameImplTest {
  /**
   * Acts as its own data provider. Each savepoint gets a new token, "sp1", "sp2" and so on.
   */
  static class CountingDC extends DCDataControl {
    int commits, rollbacks, savepoints, restores;
    CountingDC(String name) { super(name); }
    public Object getDataProvider() { return this; }
    public void commitTransaction() { commits++; }
    public void rollbackTransaction() { rollbacks++; }
    public Object createSavepoint() { savepoints++; return "sp" + savepoints; }
    public void restoreSavepoint(Object sp) { restores++; }
  }

  @Test
  void nestedFramesCommitRollbackAndSavepoints() {
    BindingContext ctx = new BindingContext();
    DataControlFrameImpl root = new DataControlFrameImpl("root", null, null, null, ctx);
    // The root is made the context's current frame before any data control is added or any
    // transaction begins.
    ctx.setCurrentFrameInternal(root);
    CountingDC dc = new CountingDC("dept");
    dc.setBindingContext(ctx);
    root.addDataControl("dept", dc);
    assertSame(dc, root.findDataControl("dept"));

    root.beginTransaction(null);
    assertTrue(root.isTransactionOpen());
    assertEquals("root", root.getOpenTransactionName());
    SavepointHandle sp = root.createSavepoint();
    ctx.put("dept", dc);
    root.restoreSavepoint(sp);
    // Restoring the frame's savepoint reaches the data control exactly once.
    assertEquals(1, dc.restores);
    // A suspended transaction stays open under its name.
    root.suspendTransaction();
    assertEquals("root", root.getOpenTransactionName());
    root.resumeTransaction();
    assertTrue(root.isTransactionOpen());
    root.commit();
    assertEquals(1, dc.commits);
    // Commit reaches the data control once and leaves the frame with no open transaction.
    assertFalse(root.isTransactionOpen());

    // The child frame shares the context and has the root as its parent.
    DataControlFrameImpl child = new DataControlFrameImpl("child", root, null, null, ctx);
    ctx.setCurrentFrameInternal(child);
    assertSame(child, ctx.getCurrentFrameInternal());
    child.beginTransaction(null);
    child.rollback();
    // The data control was added only to the root, so the child's rollback leaves its rollback
    // count at zero.
    assertEquals(0, dc.rollbacks);
    ctx.setCurrentFrameInternal(root);
    // The root is made current again before the child is released, and after release the context
    // no longer finds the child by name.
    child.release();
    assertNull(ctx.findDataControlFrame("child"));
  }

  @Test
  void dataControlWithJoinPolicyIsCreatedInTheOpenTransaction() {
    // Starts as "none" so a call that never happens is told apart from one that passes a name.
    String[] txnName = { "none" };
    BindingContext ctx = new BindingContext() {
      public DCDataControl instantiateDataControl(DataControlFrame frame, String dcKey, String txn) {
        txnName[0] = txn;
        return new CountingDC(dcKey);
      }
    };
    DataControlPolicy join = new BaseDataControlPolicyImpl("emp", "_DC_TXN_POLICY_JOIN_",
                                                           DataControlPolicy.ReleasePolicy.RELEASE);
    DataControlFrameImpl root = new DataControlFrameImpl("root", null, Arrays.asList(join), null, ctx);
    ctx.setCurrentFrameInternal(root);
    root.beginTransaction(null);
    // Passing true asks for the data control to be created if missing; the captured name "root"
    // shows it was created inside the frame's open transaction.
    root.findDataControl("emp", true);
    assertEquals("root", txnName[0]);
  }
}
