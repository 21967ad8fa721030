package oracle.adf.model.binding;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.RangeRefreshEvent;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.common.PDefViewObjectInterface;
import oracle.jbo.common.PDefViewObjectLayoutInterface;
import oracle.jbo.uicli.binding.JUAccessorIteratorDef;
import oracle.jbo.uicli.binding.JUBindingDefFactoryImpl;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/**
 * An iterator binding: the current row and range of a collection of a data control. The
 * row set iterator is found on first use from the definition's "Binds" (see
 * {@link #createRowSetIterator()}) or bound directly ({@link #bindRowSetIterator}).
 */
public class DCIteratorBinding {
  private DCIteratorBindingDef mDef;
  private String mName;
  private DCBindingContainer mBindingContainer;
  private DCDataControl mDataControl;
  private RowSetIterator mRSI;
  private int mRangeSize = DCIteratorBindingDef.DEFAULT_RANGE_SIZE;
  private boolean mRefreshed;
  private final List<DCControlBinding> mValueBindings = new ArrayList<DCControlBinding>();
  private ViewCriteria mViewCriteria;
  private Row mMasterRow;

  /**
   * Creates the iterator binding of a definition in a binding container.
   */
  public DCIteratorBinding(DCIteratorBindingDef def, DCBindingContainer bc) {
    mDef = def;
    mBindingContainer = bc;
    if (def != null) {
      mName = def.getName();
      mRangeSize = def.getRangeSize();
    }
  }

  /**
   * Creates an iterator binding over a row set iterator of a data control.
   */
  public DCIteratorBinding(DCDataControl dc, RowSetIterator rsi) {
    mDataControl = dc;
    bindRowSetIterator(rsi, false);
  }

  public DCIteratorBindingDef getDef() {
    return mDef;
  }

  /**
   * Sets the definition (range size and what the iterator binds).
   */
  public void setIteratorBindingDef(DCIteratorBindingDef def) {
    mDef = def;
    if (def != null) {
      setRangeSize(def.getRangeSize());
    }
  }

  public String getName() {
    return mName;
  }

  public void setName(String name) {
    mName = name;
  }

  public DCBindingContainer getBindingContainer() {
    return mBindingContainer;
  }

  public void setBindingContainer(DCBindingContainer bc) {
    mBindingContainer = bc;
  }

  /**
   * Returns the data control: the one set, else the one the definition names (by name or
   * expression), else the binding container's default.
   */
  public DCDataControl getDataControl() {
    if (mDataControl == null && mBindingContainer != null) {
      mDataControl = mBindingContainer.findDataControl(mDef == null ? null : mDef.getDataControlName());
    }
    return mDataControl;
  }

  public void setDataControl(DCDataControl dc) {
    mDataControl = dc;
  }

  /**
   * Returns whether the rows are kept between requests.
   */
  public boolean isCacheResults() {
    return mDef == null || mDef.isCacheResults();
  }

  /**
   * Returns whether a row set iterator is bound.
   */
  public boolean hasRSI() {
    return mRSI != null;
  }

  /**
   * Returns the row set iterator, finding it on first use and, for an iterator over an
   * accessor of a master iterator binding's current row, again once the master has moved;
   * rows that are to be queried again (a detail whose master moved) are bound again.
   */
  public RowSetIterator getRowSetIterator() {
    Row masterRow = getMasterRow();
    if (mRSI == null || masterRow != mMasterRow) {
      RowSetIterator rsi = createRowSetIterator();
      if (rsi != null || masterRow != mMasterRow) {
        bindRowSetIterator(rsi, false);
      }
      mMasterRow = masterRow;
    } else if (mRSI.getRowSet() != null && !mRSI.getRowSet().isExecuted()) {
      // the rows are to be queried again (a detail whose master moved): bound again, on their first row
      bindRowSetIterator(mRSI, true);
    }
    return mRSI;
  }

  /**
   * Returns the current row of the master iterator binding of an accessor iterator, or null.
   */
  private Row getMasterRow() {
    DCIteratorBinding master = !(mDef instanceof JUAccessorIteratorDef) || mBindingContainer == null ? null :
      mBindingContainer.findIteratorBinding(((JUAccessorIteratorDef)mDef).getMasterBindingName());
    return master == null ? null : master.getCurrentRow();
  }

  /**
   * Finds the row set iterator through the definition
   * ({@link DCIteratorBindingDef#resolveCollection}).
   */
  protected RowSetIterator createRowSetIterator() {
    return mDef == null ? null : toRowSetIterator(mDef.resolveCollection(this));
  }

  /**
   * Returns a collection as a row set iterator (a row set iterator, or the default
   * iterator of a row set), or null.
   */
  protected static RowSetIterator toRowSetIterator(Object coll) {
    if (coll instanceof DCIteratorBinding) {
      return ((DCIteratorBinding)coll).getRowSetIterator();
    }
    return coll instanceof RowSetIterator ? (RowSetIterator)coll : null;
  }

  /**
   * Binds a row set iterator (null unbinds); an iterator without a current row is moved to its
   * first row (unless the definition factory disables that), and the value bindings are told.
   *
   * @param rsi the row set iterator
   * @param keepRangeSize true to keep the iterator's range size, false to set this
   *        binding's
   */
  public void bindRowSetIterator(RowSetIterator rsi, boolean keepRangeSize) {
    mRSI = rsi;
    if (rsi != null && !keepRangeSize && mRangeSize != 0) {
      rsi.setRangeSize(mRangeSize);
    }
    if (rsi != null && rsi.getCurrentRow() == null && !isForceIterToFirstDisabled()) {
      rsi.first();
    }
    mRefreshed = rsi != null;
    for (DCControlBinding b : new ArrayList<DCControlBinding>(mValueBindings)) {
      b.updateValuesFromRows();
    }
  }

  /**
   * Returns whether the definition factory of the bindings keeps a bound or executed iterator
   * where it is, instead of moving it to its first row.
   */
  private static boolean isForceIterToFirstDisabled() {
    DCDefFactory factory = JUMetaObjectManager.getJUMom().getControlDefFactory();
    return factory instanceof JUBindingDefFactoryImpl && ((JUBindingDefFactoryImpl)factory).disableForceIterToFirst();
  }

  /**
   * Lets the row set iterator go; it is found again on next use.
   */
  public void releaseRowSetIterator() {
    mRSI = null;
    mRefreshed = false;
  }

  /**
   * Returns the view object of the rows, or null.
   */
  public ViewObject getViewObject() {
    RowSetIterator rsi = getRowSetIterator();
    if (rsi instanceof ViewObject) {
      return (ViewObject)rsi;
    }
    RowSet rs = rsi == null ? null : rsi.getRowSet();
    return rs == null ? null : rs.getViewObject();
  }

  /**
   * Returns the name of the view object of the rows, or null.
   */
  public String getVOName() {
    ViewObject vo = getViewObject();
    return vo == null ? null : vo.getName();
  }

  /**
   * Returns the view criteria (query by example) kept for this iterator's view object,
   * creating it on first use; null without a view object.
   */
  public ViewCriteria getViewCriteria() {
    if (mViewCriteria == null) {
      ViewObject vo = getViewObject();
      mViewCriteria = vo == null ? null : vo.createViewCriteria();
    }
    return mViewCriteria;
  }

  /**
   * Returns the name under which the personalized definition of this iterator's view
   * object is kept, or null without a view object.
   */
  public String internalGetFullNameForPDefViewObject() {
    ViewObject vo = getViewObject();
    return vo == null ? null : vo.getFullNameForPersDef();
  }

  /**
   * Returns the personalized definition of this iterator's view object; none is kept
   * while the meta object manager supports no personalized definitions.
   */
  public PDefViewObjectInterface internalGetPDefViewObjectUsingPDefSuffix() {
    return null;
  }

  /**
   * Returns a personalized layout document of this iterator's view object; none is kept
   * while the meta object manager supports no personalized definitions.
   */
  public PDefViewObjectLayoutInterface internalGetPDefViewObject(String name, int docType) {
    return null;
  }

  /**
   * Reloads the personalized definition of this iterator's view object: the view criteria
   * kept for the iterator are dropped so they are made again from the view object.
   */
  public void internalReloadPDefViewObject() {
    mViewCriteria = null;
  }

  /**
   * Returns the attribute definitions of the rows.
   */
  public AttributeDef[] getAttributeDefs() {
    ViewObject vo = getViewObject();
    return vo == null ? new AttributeDef[0] : vo.getAttributeDefs();
  }

  /**
   * Re-runs the query of the rows.
   */
  public void executeQuery() {
    RowSetIterator rsi = getRowSetIterator();
    if (rsi instanceof RowSet) {
      ((RowSet)rsi).executeQuery();
    } else if (rsi != null && rsi.getRowSet() != null) {
      rsi.getRowSet().executeQuery();
    }
    bindRowSetIterator(rsi, true);
  }

  public Row getCurrentRow() {
    RowSetIterator rsi = getRowSetIterator();
    return rsi == null ? null : rsi.getCurrentRow();
  }

  public Row getRowAtRangeIndex(int index) {
    RowSetIterator rsi = getRowSetIterator();
    return rsi == null ? null : rsi.getRowAtRangeIndex(index);
  }

  public Row[] getAllRowsInRange() {
    RowSetIterator rsi = getRowSetIterator();
    return rsi == null ? new Row[0] : rsi.getAllRowsInRange();
  }

  public int getRangeSize() {
    return mRSI != null ? mRSI.getRangeSize() : mRangeSize;
  }

  public void setRangeSize(int size) {
    mRangeSize = size;
    if (mRSI != null) {
      mRSI.setRangeSize(size);
    }
  }

  /**
   * Returns the number of rows, or 0 without rows.
   */
  public long getEstimatedRowCount() {
    RowSetIterator rsi = getRowSetIterator();
    return rsi == null ? 0 : rsi.getRowCount();
  }

  /**
   * Moves to the next row.
   */
  public Row next() {
    RowSetIterator rsi = getRowSetIterator();
    return rsi == null ? null : rsi.next();
  }

  public Row previous() {
    RowSetIterator rsi = getRowSetIterator();
    return rsi == null ? null : rsi.previous();
  }

  public Row first() {
    RowSetIterator rsi = getRowSetIterator();
    return rsi == null ? null : rsi.first();
  }

  public Row last() {
    RowSetIterator rsi = getRowSetIterator();
    return rsi == null ? null : rsi.last();
  }

  /**
   * Returns the rows of an accessor of the current row, or null.
   */
  public RowIterator getAccessorRows(String accessorName) {
    Row row = getCurrentRow();
    Object val = row == null ? null : row.getAttribute(accessorName);
    return val instanceof RowIterator ? (RowIterator)val : null;
  }

  /**
   * The row set's range was re-read: the value bindings show the rows again.
   */
  public void rangeRefreshed(RangeRefreshEvent event) {
    mRefreshed = true;
    for (DCControlBinding b : new ArrayList<DCControlBinding>(mValueBindings)) {
      b.updateValuesFromRows();
    }
  }

  /**
   * Sets the binding container (form) the iterator binding belongs to.
   */
  public void setFormBinding(DCBindingContainer bc) {
    setBindingContainer(bc);
  }

  /**
   * Returns whether the iterator was bound or refreshed since it was last marked.
   */
  public boolean isRefreshed() {
    return mRefreshed;
  }

  public void setRefreshed(boolean refreshed) {
    mRefreshed = refreshed;
  }

  /**
   * Adds a binding over this iterator's rows.
   */
  public void addValueBinding(DCControlBinding binding) {
    if (!mValueBindings.contains(binding)) {
      mValueBindings.add(binding);
    }
  }

  /**
   * Removes a binding over this iterator's rows.
   */
  public void removeValueBinding(DCControlBinding binding) {
    mValueBindings.remove(binding);
  }

  /**
   * Returns the bindings over this iterator's rows.
   */
  public List getValueBindings() {
    return new ArrayList(mValueBindings);
  }

  /**
   * Releases the iterator binding.
   */
  public void release() {
    mValueBindings.clear();
    mRSI = null;
  }

  public String toString() {
    return "DCIteratorBinding[" + mName + "]";
  }
}
