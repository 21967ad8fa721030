package oracle.adf.model.adapter.bean.jpa;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.persistence.Entity;

import oracle.adf.model.adapter.AdapterException;
import oracle.adfinternal.model.adapter.bean.BeanDCUtils;
import oracle.binding.DataControl;
import oracle.binding.DataFilter;
import oracle.binding.OperationBinding;
import oracle.binding.RowContext;

/**
 * The rows of a session facade's named-query method, read a range at a time: the facade method's
 * entity type names the query (see {@link JPQLEntity#findNamedQuery}), the data filter's search
 * and sort criteria are merged into it, and the facade's
 * {@code queryByRange(String jpqlStmt, int firstResult, int maxResults)} runs it. The size comes
 * from the count form of the same statement. A method whose rows are not entities, or a direct
 * call of {@code queryByRange}, is simply run and its rows kept.
 */
public class JPQLBeanDataCollection extends AbstractList<Object> {
  /** The facade method that runs a JPQL statement over a range of rows. */
  public static final String QUERY_BY_RANGE = "queryByRange";

  /** The number of rows read at a time. */
  public static final int DEFAULT_RANGE_SIZE = 25;

  private final Object mProvider;
  private final String mMethodName;
  private final Object[] mArgs;
  private final DataFilter mFilter;
  private int mRangeSize = DEFAULT_RANGE_SIZE;

  private JPQLEntity mEntity;
  private String mQueryStmt;
  /**
   * -1 means the rows have not been counted yet; the count is then kept and never read again.
   */
  private int mSize = -1;
  /**
   * -1 means no range has been read yet.
   */
  private int mRangeStart = -1;
  private List mRange;
  /**
   * Set only when the method is run directly; the range fields are then unused.
   */
  private List mRows;

  /**
   * The rows of an accessor of a row: the row's bean is the facade.
   * @param rowCtx the row whose bean holds the accessor.
   * @param methodName the accessor, or the facade method that reads it.
   * @param filter criteria and sort, or null.
   */
  public JPQLBeanDataCollection(RowContext rowCtx, String methodName, DataFilter filter) {
    // A null row context leaves no provider, so the constructor throws.
    this(rowCtx != null ? rowCtx.getRowDataProvider() : null, methodName, null, filter);
  }

  /**
   * The rows an operation returns: the facade is the data provider of the operation's data
   * control, found in the binding context by name.
   * @param bindingContext the binding context (data controls by name).
   * @param action the operation binding; its parameters are the method's arguments.
   * @param filter criteria and sort, or null.
   */
  public JPQLBeanDataCollection(Map bindingContext, OperationBinding action, DataFilter filter) {
    // The arguments are the parameter map's values in the map's own iteration order, passed by
    // position, so that order must match the method's parameters. A null action throws here.
    this(findProvider(bindingContext, action), action.getOperationInfo().getOperationName(),
         action.getParamsMap() != null ? action.getParamsMap().values().toArray() : new Object[0],
         filter);
  }

  private JPQLBeanDataCollection(Object provider, String methodName, Object[] args,
                                 DataFilter filter) {
    // A missing provider fails at construction, not on first read.
    if (provider == null) {
      throw new AdapterException("No data provider for " + methodName);
    }
    mProvider = provider;
    mMethodName = methodName;
    mArgs = args;
    mFilter = filter;
  }

  private static Object findProvider(Map bindingContext, OperationBinding action) {
    Object dc = bindingContext != null ?
      bindingContext.get(action.getOperationInfo().getDataControlName()) : null;
    // A name that is not bound to a DataControl yields null, and the constructor then throws.
    return dc instanceof DataControl ? ((DataControl)dc).getDataProvider() : null;
  }

  /**
   * Sets the number of rows read at a time.
   */
  public void setRangeSize(int rangeSize) {
    // Zero or a negative size falls back to 25.
    mRangeSize = rangeSize > 0 ? rangeSize : DEFAULT_RANGE_SIZE;
  }

  /**
   * Returns the statement the rows are read with, or null when the method is run as it is.
   */
  public String getQueryStmt() {
    // In the direct case this runs the facade method.
    init();
    return mQueryStmt;
  }

  @Override
  public Object get(int index) {
    init();
    if (mRows != null) {
      return mRows.get(index);
    }
    // The first bounds check runs the count statement.
    if (index < 0 || index >= size()) {
      throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
    }
    // With a range size of 25, index 60 gives start 50, so rows 50 to 74 are read and index 60 is
    // element 10 of that range.
    int start = (index / mRangeSize) * mRangeSize;
    // Only one range is cached, so moving back and forth between two ranges reads each of them
    // again.
    if (mRange == null || start != mRangeStart) {
      mRange = toList(queryByRange(mQueryStmt, start, mRangeSize));
      mRangeStart = start;
    }
    int i = index - start;
    // A range shorter than the count implies gives null here instead of an exception.
    return i < mRange.size() ? mRange.get(i) : null;
  }

  @Override
  public int size() {
    init();
    if (mRows != null) {
      return mRows.size();
    }
    if (mSize < 0) {
      // The count is the first row of range 0..1. An empty result or a non-Number counts as 0.
      List count = toList(queryByRange(mEntity.getQueryStmtCount(), 0, 1));
      Object n = count.isEmpty() ? null : count.get(0);
      mSize = n instanceof Number ? ((Number)n).intValue() : 0;
    }
    return mSize;
  }

  private void init() {
    // Runs once, as soon as either the direct rows or the statement are set.
    if (mRows != null || mQueryStmt != null) {
      return;
    }
    Method m = findMethod(mProvider.getClass(), mMethodName);
    Class entityClass = m != null ? getEntityClass(m) : null;
    // The method is run directly when its rows are not entities, when the facade lacks
    // queryByRange(String, int, int), or when the call is queryByRange itself, which would
    // otherwise be wrapped in itself.
    if (entityClass == null || findQueryByRange() == null || QUERY_BY_RANGE.equals(mMethodName)) {
      if (m == null) {
        throw new AdapterException("No method " + mMethodName + " on " + mProvider.getClass().getName());
      }
      Object[] args = mArgs;
      // With a wrong argument count, every argument is passed as null.
      if (args == null || args.length != m.getParameterTypes().length) {
        args = new Object[m.getParameterTypes().length];
      }
      // A List result is kept as it is, not copied.
      mRows = toList(call(m, args));
      return;
    }
    try {
      mEntity = new JPQLEntity(entityClass.getName(), m.getName());
    } catch (ClassNotFoundException e) {
      throw new AdapterException(e);
    }
    // Without a filter, the named query runs unchanged.
    if (mFilter != null) {
      String alias = mEntity.getAliasName();
      mEntity.setFilter(JPQLUtils.getFilter(entityClass, alias, mFilter.getSearchCriteria()));
      String orderBy = JPQLUtils.getOrderBy(entityClass, alias, mFilter.getSortCriteria());
      mEntity.setOrderBy(orderBy != null ? orderBy.trim() : null);
    }
    mQueryStmt = mEntity.getQueryStmt();
  }

  private Object queryByRange(String stmt, int first, int max) {
    // The ints are boxed; reflection unboxes them for the int parameters.
    return call(findQueryByRange(), new Object[] { stmt, first, max });
  }

  private Method findQueryByRange() {
    try {
      // Only this exact signature is found.
      return mProvider.getClass().getMethod(QUERY_BY_RANGE, String.class, int.class, int.class);
    } catch (NoSuchMethodException e) {
      return null;
    }
  }

  private Object call(Method m, Object[] args) {
    try {
      return m.invoke(mProvider, args);
    } catch (IllegalAccessException e) {
      throw new AdapterException(e);
    } catch (InvocationTargetException e) {
      // The facade's own exception is wrapped, not the reflection wrapper.
      throw new AdapterException(e.getTargetException());
    }
  }

  /**
   * The public method of a name, or the reader of a property of that name.
   */
  static Method findMethod(Class clz, String name) {
    Method found = null;
    String reader = "get" + BeanDCUtils.capitalize(name);
    // An exact name match wins at once; otherwise the last zero-argument reader seen is used.
    for (Method m : clz.getMethods()) {
      if (m.getName().equals(name)) {
        return m;
      }
      if (m.getName().equals(reader) && m.getParameterTypes().length == 0) {
        found = m;
      }
    }
    return found;
  }

  /**
   * The entity element type of a method that returns a collection of entities, or null.
   */
  static Class getEntityClass(Method m) {
    Type t = m.getGenericReturnType();
    // A raw collection, or an element that is a wildcard or type variable, gives null. For
    // example, List<Order> with Order an @Entity gives Order, while List<?> gives null.
    if (t instanceof ParameterizedType && Collection.class.isAssignableFrom(m.getReturnType())) {
      Type[] args = ((ParameterizedType)t).getActualTypeArguments();
      if (args.length == 1 && args[0] instanceof Class &&
          ((Class)args[0]).getAnnotation(Entity.class) != null) {
        return (Class)args[0];
      }
    }
    return null;
  }

  /**
   * Null becomes an empty list. A List is kept, another Collection is copied, an array becomes a
   * fixed-size view, and any other value becomes a list of one.
   */
  private static List toList(Object result) {
    if (result == null) {
      return new ArrayList();
    }
    if (result instanceof List) {
      return (List)result;
    }
    if (result instanceof Collection) {
      return new ArrayList((Collection)result);
    }
    if (result instanceof Object[]) {
      return java.util.Arrays.asList((Object[])result);
    }
    List l = new ArrayList();
    l.add(result);
    return l;
  }
}
