package oracle.adf.model.adapter.bean;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.binding.DataControl;
import oracle.binding.DataFilter;
import oracle.binding.OperationBinding;
import oracle.binding.RowContext;

/**
 * Runs the operations and accessors of a bean data control that take a data filter (criteria,
 * sort and range): a filterable bean data control hands the calls named by
 * {@link #getHandlerMethodNames()} to its handler.
 */
public abstract class DataFilterHandler {
  protected static final ADFLogger _logger = ADFLogger.createADFLogger("oracle.adf.model.adapter.bean");

  private final DataControl mDataControl;

  /**
   * Creates a handler for a data control.
   */
  protected DataFilterHandler(DataControl dc) {
    mDataControl = dc;
  }

  /**
   * Returns the data control the handler works for.
   */
  public DataControl getDataControl() {
    return mDataControl;
  }

  /**
   * Runs a method for an accessor of a row.
   */
  public abstract Object invoke(RowContext rowCtx, String methodName, DataFilter filter);

  /**
   * Runs the operation of a binding.
   */
  public abstract Object invoke(Map bindingContext, OperationBinding action, DataFilter filter);

  /**
   * Returns the names of the methods the handler runs.
   */
  public abstract List<String> getHandlerMethodNames();

  /**
   * Whether the handler applies the criteria of a filter itself.
   */
  public boolean supportsCriteria() {
    return false;
  }

  /**
   * Returns the collection a call answers with, as the data control hands it to its rows.
   */
  protected Object getDataCollection(Object collection) {
    return collection;
  }

  /**
   * Whether the handler runs the named method: one of its own, or a method of the data
   * control's data provider when the provider has the handler's methods.
   */
  public boolean handles(String methodName) {
    // Without a data control there is no provider, so only the handler's own method names count.
    return handles(mDataControl != null ? mDataControl.getDataProvider() : null, methodName);
  }

  /**
   * Whether the handler runs the named method or accessor of an object: one of the handler's own
   * methods, or a public method (or property reader) returning a collection of an object that has
   * all the handler's methods.
   */
  public boolean handles(Object provider, String methodName) {
    List<String> names = getHandlerMethodNames();
    // A null name, or a handler with no name list, handles nothing.
    if (methodName == null || names == null) {
      return false;
    }
    if (names.contains(methodName)) {
      return true;
    }
    if (provider == null) {
      return false;
    }
    // getMethods lists public methods only, inherited ones included.
    Method[] methods = provider.getClass().getMethods();
    // The provider must have every one of the handler's methods; one missing rejects all of the
    // provider's methods. An empty name list passes this check trivially.
    for (String name : names) {
      if (findMethod(methods, name) == null) {
        return false;
      }
    }
    Method m = findMethod(methods, methodName);
    // The reader is tried only for a non-empty name, since charAt(0) would throw on an empty one.
    // For example, "orders" also matches "getOrders".
    if (m == null && methodName.length() > 0) {
      m = findMethod(methods, "get" + Character.toUpperCase(methodName.charAt(0)) + methodName.substring(1));
    }
    // Only the declared return type counts: a List or Set qualifies, while an array or a Map does
    // not.
    return m != null && Collection.class.isAssignableFrom(m.getReturnType());
  }

  /**
   * Matches by name alone. Among overloads, the one returned depends on the order of getMethods,
   * which Java leaves unspecified.
   */
  private static Method findMethod(Method[] methods, String name) {
    for (Method m : methods) {
      if (m.getName().equals(name)) {
        return m;
      }
    }
    return null;
  }
}
