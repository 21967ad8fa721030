package oracle.adf.model.adapter.bean.jpa;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.adf.model.adapter.AdapterException;
import oracle.adf.model.adapter.bean.DataFilterHandler;
import oracle.binding.DataControl;
import oracle.binding.DataFilter;
import oracle.binding.OperationBinding;
import oracle.binding.RowContext;

/**
 * Data Filter Handler is implementation class that the JPQLBeanDataCollection
 * uses to invoke the operation that's being called.
 */
public class JPQLDataFilterHandler extends DataFilterHandler {

  /**
   * The data control is passed to the superclass, which builds the collections returned by invoke.
   */
  public JPQLDataFilterHandler(DataControl dc) {
    super(dc);
  }

  /**
   * Invoke the method with provided row context.
   * 
   * @param rowCtx rowContext
   * @param methodName name of the method to invoke
   * @param filter controls criteria, sorting and paging
   * @return result of the execution.
   */
  public Object invoke(RowContext rowCtx, String methodName,
                       DataFilter filter) {
    // Wraps the row context, method name and filter in a JPQL collection so criteria, sorting and
    // paging are applied to the query.
    return getDataCollection(new JPQLBeanDataCollection(rowCtx, methodName,
                                                        filter));
  }

  /**
   * Invoke the method with provided binding context.
   * 
   * @param bindingContext
   * @param action reserved, use null.
   * @param filter controls criteria, sorting and paging
   * @return result of the execution.
   */
  @Override
  public Object invoke(Map bindingContext, OperationBinding action,
                       DataFilter filter) {
    // Same as the row-context form, but builds the collection from a binding context map.
    return getDataCollection(new JPQLBeanDataCollection(bindingContext, action,
                                                        filter));
  }

  /**
   * Return array of method names managed by this handler.
   * 
   * @return List
   */
  public List<String> getHandlerMethodNames() {
    // Only queryByRange is routed through this handler.
    return Arrays.asList("queryByRange");
  }

  /**
   * Returns true to indicate this implementation supports DataFilter
   * Criteria
   * 
   * @return boolean 
   */
  public boolean supportsCriteria() {
    // Criteria are always supported because filters are merged into the JPQL text.
    return true;
  }

  /**
   * Invokes the method that's associated with the proxy class.
   * 
   * @param proxy associated with the session bean.
   * @param method that will be invoked.
   * @param args the query operator's arguments.
   * @return queried results
   */
  public Object invoke(Object proxy, Method method, Object[] args) {
    // A missing proxy or method yields null rather than an exception.
    if (proxy == null || method == null) {
      return null;
    }

    try {
      Object result = method.invoke(proxy, args);
      return result;
    } catch (IllegalAccessException e) {
      _logger.severe("IllegalAccessException ->invoke(" + method.getName() + ")", 
                      e);
      throw new AdapterException(e);
    } catch (InvocationTargetException e) {
      // Any exception of the target, an EJBException included, is wrapped in an AdapterException.
      _logger.severe("InvocationTargetException ->invoke(" + method.getName() + ")", 
                      e);
      throw new AdapterException(e);
    }
  }
}
