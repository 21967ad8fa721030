package oracle.jbo.script.groovy;

import oracle.jbo.RowSetIterator;
import oracle.jbo.script.ExprScriptContext;

/**
 * Binding of a top-level script evaluation: it holds the trust stack and the
 * privilege count shared with the scripts it calls, and releases what the
 * evaluation registered when it ends.
 */
public class RootGroovyBinding extends SubordinateGroovyBinding {

  private final TrustStack mTrustStack = new TrustStack();
  /**
   * Privilege only nests: each pushPriv must be matched by one popPriv, so zero means no
   * privileged section is open.
   */
  private int mPrivCount = 0;

  RootGroovyBinding(ExprScriptContext scriptContext) {
    super(scriptContext, null);
  }

  @Override
  protected TrustStack getTrustStack() {
    return mTrustStack;
  }

  @Override
  public int pushPriv() {
    return ++mPrivCount;
  }

  @Override
  public int popPriv() {
    return --mPrivCount;
  }

  /**
   * Closes the row set iterators the evaluation registered, then releases
   * the engine bindings.
   */
  @Override
  public void releaseResources() {
    if (mRSIList != null) {
      for (RowSetIterator rsi : mRSIList) {
        rsi.closeRowSetIterator();
      }
      // Clearing the list means a second release closes nothing twice.
      mRSIList = null;
    }
    // The iterators are closed before the parent releases the engine bindings.
    super.releaseResources();
  }
}
