package oracle.adf.model.binding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.binding.OperationBinding;
import oracle.jbo.ApplicationModule;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.SessionContext;
import oracle.jbo.LocaleContext;
import oracle.jbo.uicli.binding.JUCtrlActionBinding;

/**
 * A data control of the binding layer: it gives iterator bindings their collections and
 * runs method actions on its data provider. Results of method actions are kept by return
 * name ({@link #getMethodResults()}).
 */
public abstract class DCDataControl
  implements oracle.adf.model.DataControl, oracle.adf.model.ManagedDataControl, DCDataControlManagement {
  /** The data control's name. */
  protected String mName;
  private BindingContext mBindingContext;
  private DCDataControl mParent;
  private String mAppDefName;
  private String mFrameName;
  /**
   * Results are kept across requests until resetState or release clears them.
   */
  private final HashMap mMethodResults = new HashMap();
  private SessionContext mSessionContext;
  private DCDataControl mInternalCriteriaDC;

  protected DCDataControl() {
  }

  protected DCDataControl(String name) {
    mName = name;
  }

  public String getName() {
    return mName;
  }

  public void setName(String name) {
    mName = name;
  }

  /**
   * Returns the binding context the data control belongs to.
   */
  public BindingContext getBindingContext() {
    return mBindingContext;
  }

  public void setBindingContext(BindingContext ctx) {
    mBindingContext = ctx;
  }

  /**
   * Returns the data control this one is nested in, or null for a root.
   */
  public DCDataControl getParent() {
    return mParent;
  }

  public void setParent(DCDataControl parent) {
    mParent = parent;
  }

  /**
   * Returns whether the data control is a root (not nested in another).
   */
  public boolean isRoot() {
    return mParent == null;
  }

  /**
   * Returns the name of the application definition that declared the data control.
   */
  public String getAppDefName() {
    return mAppDefName;
  }

  public void setAppDefName(String name) {
    mAppDefName = name;
  }

  /**
   * Sets the name of the data control frame the data control works in.
   */
  public void setDataControlFrameName(String name) {
    mFrameName = name;
  }

  public String getDataControlFrameName() {
    return mFrameName;
  }

  /**
   * Returns the results of method actions by return name.
   */
  public Map getMethodResults() {
    return mMethodResults;
  }

  /**
   * Returns the adapted data control object (for adapter data controls), or the data
   * control itself.
   */
  public Object getAdaptedDC() {
    return this;
  }

  /**
   * Returns the application module behind the data control, or null.
   */
  public ApplicationModule getApplicationModule() {
    return null;
  }

  /**
   * Returns the locale of the data control's session, or null.
   */
  public LocaleContext getLocaleContext() {
    return null;
  }

  /**
   * Returns a collection of the data control by name (what an iterator binding's "Binds"
   * names), or null.
   */
  public Object findCollection(String name) {
    Object provider = getDataProvider();
    // The name is resolved against the data provider through DCUtil.findSpelObject. With no
    // provider the result is null.
    return provider == null ? null : DCUtil.findSpelObject(provider, name, true);
  }

  /**
   * Invokes an operation: a method action runs its method on its target (by default the
   * data provider) and true is returned; other operations are left to the binding
   * (false).
   */
  public boolean invokeOperation(Map bindingContext, OperationBinding action) {
    if (action instanceof JUCtrlActionBinding && ((JUCtrlActionBinding)action).isMethodAction()) {
      ((JUCtrlActionBinding)action).invokeMethodAction();
      return true;
    }
    return false;
  }

  /**
   * Makes the row of a key current in an iterator binding's rows.
   *
   * @return true when the row was found
   */
  public boolean setCurrentRowWithKey(DCIteratorBinding iter, Key key) {
    RowSetIterator rsi = iter.getRowSetIterator();
    // At most one row is asked for. A null key or a missing row set iterator gives false without
    // any lookup.
    Row[] rows = rsi == null || key == null ? null : rsi.findByKey(key, 1);
    if (rows == null || rows.length == 0) {
      return false;
    }
    // The return value of setCurrentRow is passed through, so a found row can still yield false.
    return rsi.setCurrentRow(rows[0]);
  }

  /**
   * Returns whether an operation of the given code is supported on an iterator.
   */
  public boolean isOperationSupported(DCIteratorBinding iterBinding, byte oper) {
    // By default every operation code on every iterator is allowed.
    return true;
  }

  /**
   * Validates pending changes; nothing by default.
   */
  public void validate() {
  }

  /**
   * Returns the data control that the criteria actions of search regions over this data
   * control's collections run on: a bean data control over this one, made on first use, whose
   * view objects show a view criteria as rows.
   */
  public synchronized DCDataControl getInternalCriteriaDC() {
    // synchronized, so concurrent first callers share one criteria data control. Its name is this
    // control's name plus a fixed suffix, e.g. "DeptDC" gives "DeptDC_$beandc$_".
    if (mInternalCriteriaDC == null) {
      mInternalCriteriaDC = new oracle.adf.model.bean.DCBeanDataControl(getName() + "_$beandc$_", this);
      // The binding context is copied once at creation. A later setBindingContext on this data
      // control does not reach the criteria data control.
      mInternalCriteriaDC.setBindingContext(getBindingContext());
    }
    return mInternalCriteriaDC;
  }

  /**
   * Called when a request begins.
   */
  public void beginRequest(HashMap requestCtx) {
  }

  /**
   * Called when a request ends.
   */
  public void endRequest(HashMap requestCtx) {
  }

  /**
   * Resets the data control's state.
   *
   * @return true when the state was reset
   */
  public boolean resetState() {
    // Only the method results are cleared, and the reset always reports success.
    mMethodResults.clear();
    return true;
  }

  /**
   * Returns whether there are uncommitted changes.
   */
  public boolean isTransactionDirty() {
    return false;
  }

  /**
   * Commits changes; nothing by default.
   */
  public void commitTransaction() {
  }

  /**
   * Rolls back changes; nothing by default.
   */
  public void rollbackTransaction() {
  }

  /**
   * Creates a savepoint of the data control's state, or null when it has none.
   */
  public Object createSavepoint() {
    // Savepoints are snapshots here. The base createSnapshot returns null, so the savepoint is
    // null unless createSnapshot is overridden.
    return createSnapshot();
  }

  /**
   * Goes back to a savepoint made by {@link #createSavepoint()}.
   */
  public void restoreSavepoint(Object savepoint) {
    // A savepoint that is not Serializable, including null, is ignored.
    if (savepoint instanceof Serializable) {
      restoreSnapshot((Serializable)savepoint);
    }
  }

  /**
   * Sets the session context the data control works in.
   */
  public void setSessionContext(SessionContext ctx) {
    mSessionContext = ctx;
  }

  /**
   * Returns the session context the data control works in, or null.
   */
  public SessionContext getSessionContext() {
    return mSessionContext;
  }

  /**
   * Creates a snapshot of the data control's state, or null when it keeps none.
   */
  public Serializable createSnapshot() {
    return null;
  }

  /**
   * Restores a snapshot.
   */
  public void restoreSnapshot(Serializable handle) {
  }

  /**
   * Removes a snapshot.
   */
  public void removeSnapshot(Serializable handle) {
  }

  /**
   * Clears the modified state of the binding containers over this data control.
   */
  public void clearBindingContainersModifiedState() {
  }

  /**
   * Checks a change of a session option; returns the problems found (empty when none).
   */
  public List checkSessionOptionsChange(String param, Object value, int coercionLevel, boolean isBegin) {
    // A new mutable list is returned on each call, so callers may add to it.
    return new ArrayList();
  }

  /**
   * Completes a change of a session option; returns the problems found (empty when none).
   */
  public List finishSessionOptionsChange(String param, Object value, int coercionLevel, boolean isCommit) {
    return new ArrayList();
  }

  /**
   * Releases the data control: its method results go.
   */
  public void release() {
    // The map is cleared in place, so anyone holding getMethodResults sees it empty.
    mMethodResults.clear();
  }

  /**
   * Releases the data control with release flags.
   */
  public void release(int flags) {
    // The flags are ignored; every release clears the method results the same way.
    release();
  }

  public String toString() {
    return getClass().getName() + "[" + mName + "]";
  }
}
