package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;

import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RangePagingDataFilter;
import oracle.jbo.RowContext;
import oracle.jbo.ScrollableDataFilter;
import oracle.jbo.SortCriteria;
import oracle.jbo.ViewCriteria;

/**
 * A view object whose rows come from a programmatic data provider instead
 * of SQL.  A subclass gives the data by overriding
 * {@link #getScrollableData}, {@link #getRangePagingData} and
 * {@link #retrieveDataByKey}; each data object (a map, attribute list or
 * bean) becomes a {@link ProgrammaticViewRowImpl} whose attributes are read
 * from the object's properties of the same names.
 */
public class ProgrammaticViewObjectImpl extends ViewObjectImpl {
  static final ADFLogger mProgVOLogger =
    ADFLogger.createADFLogger("oracle.adf.model.log.customdata.programmatic.ViewObject");

  /** The adapter of the collection being fetched. */
  public CollectionAdapter myIterator;

  /**
   * Reads the definition's settings; subclasses set up their data provider here.
   */
  protected void initFromDef() {
  }

  protected void create() {
    super.create();
    // Definition settings are read only after the base create has run.
    initFromDef();
  }

  protected boolean hasSQLSource() {
    return false;
  }

  // ------------------------------------------------------- data provider

  /**
   * Returns the data objects that match the filter.  The base gives none.
   */
  public Collection<Object> getScrollableData(ScrollableDataFilter filter) {
    // A new empty list on each call, so the view object has no rows until a subclass overrides
    // this.
    return new ArrayList<Object>();
  }

  /**
   * Returns the data objects of one page.  The base gives the page's objects of
   * {@link #getScrollableData}.
   */
  public Collection<Object> getRangePagingData(RangePagingDataFilter filter) {
    // The filter must be a DataFilterImpl. The page is cut from a copy of all the objects.
    // Example: 25 objects, page start 20, size 10 gives objects 20 to 24. A start past the end
    // gives an empty page.
    List<Object> all = new ArrayList<Object>(getScrollableData((ScrollableDataFilter) filter));
    QueryCollection qc = ((DataFilterImpl) filter).mQC;
    int start = Math.min(all.size(), qc.mPageStart);
    return all.subList(start, Math.min(all.size(), start + qc.mPageSize));
  }

  /**
   * Returns at most <code>size</code> data objects whose key attributes have
   * the key's values, from those of {@link #getScrollableData}.
   */
  public Collection<Object> retrieveDataByKey(Key key, int size) {
    List<Object> res = new ArrayList<Object>();
    AttributeDefImpl[] keys = getViewDef().getPrimaryKeys();
    Object[] want = key.getKeyValues();
    // The search uses no query parameters.
    for (Object o : getScrollableData(new DataFilterImpl(this, null))) {
      Object[] have = new Object[keys.length];
      for (int i = 0; i < keys.length; i++) {
        // Key values are read by attribute name and converted to Java types before they are
        // compared.
        have[i] = keys[i].convertToJava(ProgrammaticViewRowImpl.readProperty(o, keys[i].getName()));
      }
      if (ViewRowSetImpl.keyMatches(have, want)) {
        res.add(o);
        // A negative size means no limit.
        if (size >= 0 && res.size() >= size) {
          break;
        }
      }
    }
    return res;
  }

  // ---------------------------------------------------------- query life

  protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams) {
    QueryCollection coll = (QueryCollection) qc;
    CollectionAdapter adapter;
    // An adapter set from outside, such as an accessor adapter, is reused. A ProgrammaticVOAdapter
    // is replaced on each execution with freshly fetched data.
    if (myIterator != null && myIterator.getClass() != ProgrammaticVOAdapter.class) {
      adapter = myIterator;
    } else {
      DataFilterImpl filter = new DataFilterImpl(this, params);
      filter.mQC = coll;
      // With range paging, only one page of objects is asked for.
      Collection<Object> data = coll.isRangePaging() ? getRangePagingData(filter) : getScrollableData(filter);
      adapter = new ProgrammaticVOAdapter(data, this);
      myIterator = adapter;
    }
    // The iteration restarts before the adapter is stored as the collection's user data.
    adapter.refreshIterator(qc, params, noUserParams);
    setUserDataForCollection(qc, adapter);
    coll.setExecuted(true);
  }

  protected boolean hasNextForCollection(Object qc) {
    Object ud = getUserDataForCollection(qc);
    // A collection with no adapter has no more rows.
    if (!(ud instanceof CollectionAdapter)) {
      return false;
    }
    Iterator it = ((CollectionAdapter) ud).getIterator(qc);
    return it != null && it.hasNext();
  }

  protected ViewRowImpl createRowFromResultSet(Object qc, java.sql.ResultSet resultSet) {
    return createInstanceFromResultSet((QueryCollection) qc, resultSet);
  }

  /**
   * Makes the row of the collection for the data provider's next object, or
   * null when there is none.
   */
  public ViewRowImpl createInstanceFromResultSet(QueryCollection qc, java.sql.ResultSet resultSet) {
    if (!hasNextForCollection(qc)) {
      return null;
    }
    // hasNextForCollection was checked above, so next() has an object to return.
    Object data = ((CollectionAdapter) getUserDataForCollection(qc)).getIterator(qc).next();
    ViewRowImpl row = createNewRowForCollection(qc);
    if (row instanceof ProgrammaticViewRowImpl) {
      ((ProgrammaticViewRowImpl) row).initDataProvider(data);
    }
    ViewDefImpl def = getViewDef();
    for (int i = 0; i < def.getAttributeCount(); i++) {
      AttributeDefImpl a = def.getAttributeDefImpl(i);
      byte kind = a.getAttributeKind();
      // Accessor attributes are skipped because they are not read from the data object.
      if (kind == AttributeDefImpl.KIND_ASSOCIATED_ROW || kind == AttributeDefImpl.KIND_ASSOCIATED_ROWITERATOR) {
        continue;
      }
      // Each other attribute takes the data object's property of the same name, converted to its
      // Java type.
      populateAttributeForRow(row, i, a.convertToJava(ProgrammaticViewRowImpl.readProperty(data, a.getName())));
    }
    return row;
  }

  public long getQueryHitCount(ViewRowSetImpl viewRowSet, Row[] masterRows) {
    QueryCollection qc = viewRowSet.getQueryCollection();
    // With range paging, a ProgrammaticVOAdapter holds only one page. The count must therefore
    // come from the full scrollable data, not from the rows fetched.
    if (qc != null && qc.isRangePaging() && (myIterator == null || myIterator.getClass() == ProgrammaticVOAdapter.class)) {
      // the pages are taken from the scrollable data
      return getScrollableData(new DataFilterImpl(this, viewRowSet.getParameters(false, masterRows))).size();
    }
    return viewRowSet.getDefaultIterator().getRowCount();
  }

  /**
   * Makes the adapter through which the view object serves the accessor of
   * an association: the accessor's rows are the data objects of the
   * provider whose attributes of the other end match the master's.
   */
  public void createAndInitAssociationAccessorAdapter(ProgrammaticViewObjectImpl vo, AssociationDefImpl assocDef) {
    // The adapter is set on vo, not on this view object, with no master and no key.
    vo.myIterator = new ViewLinkAccessorCollectionAdapter(assocDef.getName(), null, null);
  }

  // ------------------------------------------------------------ adapters

  /**
   * Gives the data objects of a query collection.
   */
  public interface CollectionAdapter {
    /** Returns the iterator over the collection's data objects. */
    Iterator getIterator(Object qc);

    /** Returns the source the collection's data objects come from. */
    Object getQCDataProvider(Object qc);

    /**
     * Returns the source of the data objects for the given query parameters (null for the
     * current master); the master's key values start at <code>noUserParams</code>.
     */
    Object getDataProvider(Object[] params, int noUserParams);

    /** Starts the iteration over the data objects again. */
    void refreshIterator(Object qc, Object[] params, int noUserParams);
  }

  /**
   * The data source and iterator of one row filter.
   */
  public class CollectionAdapterMapEntry {
    /** The data source. */
    public Object mSource;
    /** The iterator over it. */
    public Iterator mIterator;

    public CollectionAdapterMapEntry(Object source, Iterator iterator) {
      mSource = source;
      mIterator = iterator;
    }
  }

  /**
   * Adapter over a source object: a collection, an array or a single object.
   */
  public class ProgrammaticVOAdapter implements CollectionAdapter {
    /** The source of the data objects. */
    protected Object sourceObj;
    /** The iterator over it. */
    protected Iterator curIter;
    /** The view object served. */
    protected final ProgrammaticViewObjectImpl mVO;

    public ProgrammaticVOAdapter(Object src, ProgrammaticViewObjectImpl vo) {
      sourceObj = src;
      mVO = vo;
    }

    public Iterator getIterator(Object qc) {
      return curIter;
    }

    public Object getQCDataProvider(Object qc) {
      return sourceObj;
    }

    public Object getDataProvider(Object[] params, int noUserParams) {
      return sourceObj;
    }

    public void refreshIterator(Object qc, Object[] params, int noUserParams) {
      if (sourceObj == null) {
        // A null source gives no rows. An Iterator source is used as is, so a second refresh does
        // not restart it. Any other object, a Map included, becomes a single row.
        curIter = new ArrayList().iterator();
      } else if (sourceObj instanceof Collection) {
        curIter = ((Collection) sourceObj).iterator();
      } else if (sourceObj instanceof Object[]) {
        curIter = Arrays.asList((Object[]) sourceObj).iterator();
      } else if (sourceObj instanceof Iterator) {
        curIter = (Iterator) sourceObj;
      } else {
        curIter = Arrays.asList(sourceObj).iterator();
      }
    }
  }

  /**
   * Base of the adapters that serve the rows of an accessor: the data
   * objects of each master, kept by row filter.
   */
  public abstract class BaseAccessorCollectionAdapter implements CollectionAdapter {
    /** The accessor's name. */
    public final String accName;
    /** The source and iterator of the current master. */
    protected Object sourceObj;
    protected Iterator curIter;
    /** The sources and iterators by row filter. */
    protected Map curIterMap;

    protected BaseAccessorCollectionAdapter(String accessorName) {
      accName = accessorName;
    }

    public Iterator getIterator(Object qc) {
      if (curIterMap != null) {
        // Iterators are kept by row filter so that each master keeps its own iteration. Without an
        // entry, the last one stored is used.
        CollectionAdapterMapEntry e = (CollectionAdapterMapEntry) curIterMap.get(((QueryCollection) qc).getRowFilter());
        if (e != null) {
          return e.mIterator;
        }
      }
      return curIter;
    }

    public Object getQCDataProvider(Object qc) {
      if (curIterMap != null) {
        CollectionAdapterMapEntry e = (CollectionAdapterMapEntry) curIterMap.get(((QueryCollection) qc).getRowFilter());
        if (e != null) {
          return e.mSource;
        }
      }
      // a subclass keeping its source in a field of its own answers it through getDataProvider
      return sourceObj != null ? sourceObj : getDataProvider(null, 0);
    }

    /**
     * Keeps the source and iterator of the collection's row filter.
     */
    protected void putIterator(Object qc, Object source, Iterator it) {
      if (curIterMap == null) {
        curIterMap = new HashMap();
      }
      // The entry just stored also becomes the current source and iterator.
      curIterMap.put(((QueryCollection) qc).getRowFilter(), new CollectionAdapterMapEntry(source, it));
      sourceObj = source;
      curIter = it;
    }
  }

  /**
   * The adapter of a view object that serves a view link accessor: the
   * master view object and key of the master row, and the accessor's name.
   */
  public class ViewLinkAccessorCollectionAdapter extends BaseAccessorCollectionAdapter {
    /** The master view object, or null. */
    public ProgrammaticViewObjectImpl masterVO;
    /** The key of the master row, or null. */
    public Key fKey;

    public ViewLinkAccessorCollectionAdapter(String accessorName, ProgrammaticViewObjectImpl master, Key key) {
      super(accessorName);
      masterVO = master;
      fKey = key;
    }

    /**
     * Asks the view object for the data objects of the accessor's master and iterates them.
     */
    public void refreshIterator(Object qc, Object[] params, int noUserParams) {
      // The provider must return a collection, because a null return throws here.
      Collection<Object> data = (Collection<Object>) getDataProvider(params, noUserParams);
      putIterator(qc, data, data.iterator());
    }

    /**
     * Returns the data objects the view object's provider gives for the parameters.
     */
    public Object getDataProvider(Object[] params, int noUserParams) {
      return getScrollableData(new DataFilterImpl(ProgrammaticViewObjectImpl.this, params));
    }
  }

  /**
   * The filter passed to the data provider: the applied view criteria, the
   * sort, the attributes wanted and the master row's context.
   */
  static class DataFilterImpl implements ScrollableDataFilter, RangePagingDataFilter {
    private final ProgrammaticViewObjectImpl mVO;
    private final Object[] mParams;
    /** The collection being fetched, or null. */
    QueryCollection mQC;

    DataFilterImpl(ProgrammaticViewObjectImpl vo, Object[] params) {
      mVO = vo;
      mParams = params;
    }

    public List<ViewCriteria> getSearchCriteria() {
      // A new list on each call, so the provider may change it without affecting the view object.
      return new ArrayList<ViewCriteria>(Arrays.asList(mVO.getApplyViewCriterias(ViewCriteria.CRITERIA_MODE_QUERY)));
    }

    public List<SortCriteria> getSortCriteria() {
      return new ArrayList<SortCriteria>(Arrays.asList(mVO.getSortCriteria()));
    }

    public List<String> getSearchAttributeNames() {
      List<String> names = new ArrayList<String>();
      // These are the names of all the view object's attributes.
      for (oracle.jbo.AttributeDef a : mVO.getAttributeDefs()) {
        names.add(a.getName());
      }
      return names;
    }

    public RowContext getRowContext() {
      return new ProgrammaticViewRowContext(mVO);
    }
  }
}
