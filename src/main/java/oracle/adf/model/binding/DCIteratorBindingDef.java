package oracle.adf.model.binding;

import java.util.HashMap;

/**
 * The definition of an iterator binding. Init values: "id", "Binds" (what the iterator
 * iterates: a collection name of the data control, or a binding's result), "DataControl"
 * (a data control name or an expression giving the data control), "RangeSize",
 * "CacheResults", "Refresh", "RowSetIterMode".
 */
public class DCIteratorBindingDef extends DCDefBase {
  /**
   * How much of the row set the iterator reads.
   */
  public enum RowSetIterMode {
    /** All rows. */
    FULL,
    /** Only the rows asked for. */
    PARTIAL
  }

  /** The default range size. */
  public static final int DEFAULT_RANGE_SIZE = 10;

  protected String mBindsName;
  protected String mDataControlName;
  protected int mRangeSize = DEFAULT_RANGE_SIZE;
  protected boolean mCacheResults = true;
  protected String mRefresh;
  protected RowSetIterMode mRowSetIterMode = RowSetIterMode.FULL;

  public DCIteratorBindingDef() {
  }

  public void init(HashMap initValues) {
    super.init(initValues);
    mBindsName = getString(initValues, "Binds");
    mDataControlName = getString(initValues, "DataControl");
    mRangeSize = getInt(initValues, "RangeSize", DEFAULT_RANGE_SIZE);
    mCacheResults = getBoolean(initValues, "CacheResults", true);
    mRefresh = getString(initValues, "Refresh");
    Object mode = initValues.get("RowSetIterMode");
    if (mode instanceof RowSetIterMode) {
      mRowSetIterMode = (RowSetIterMode)mode;
    } else if (mode != null) {
      mRowSetIterMode = RowSetIterMode.valueOf(mode.toString().toUpperCase());
    }
  }

  /**
   * Returns what the iterator iterates.
   */
  public String getBindsName() {
    return mBindsName;
  }

  /**
   * Returns the data control name or expression.
   */
  public String getDataControlName() {
    return mDataControlName;
  }

  /**
   * Returns the range size (-1 for all rows).
   */
  public int getRangeSize() {
    return mRangeSize;
  }

  /**
   * Returns whether the iterator's rows are kept between requests.
   */
  public boolean isCacheResults() {
    return mCacheResults;
  }

  /**
   * Returns when the iterator is refreshed ("never", "always", ... or null for the default).
   */
  public String getRefresh() {
    return mRefresh;
  }

  /**
   * Returns how much of the row set the iterator reads.
   */
  public RowSetIterMode getRowSetIterMode() {
    return mRowSetIterMode;
  }

  /**
   * Returns the collection an iterator binding of this definition iterates: "Binds"
   * evaluated in the binding container when it is an expression, else the data control's
   * collection of that name.
   */
  public Object resolveCollection(DCIteratorBinding iter) {
    String binds = getBindsName();
    if (binds == null) {
      return null;
    }
    if (DCUtil.isElExpr(binds)) {
      return iter.getBindingContainer().evaluateParameter(binds, false);
    }
    DCDataControl dc = iter.getDataControl();
    return dc == null ? null : dc.findCollection(binds);
  }

  /**
   * Creates the iterator binding of a binding container.
   */
  public DCIteratorBinding createIterBinding(DCBindingContainer container) {
    return new DCIteratorBinding(this, container);
  }
}
