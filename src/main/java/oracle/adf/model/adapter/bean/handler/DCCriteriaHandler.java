package oracle.adf.model.adapter.bean.handler;

import java.util.List;
import java.util.Map;

import oracle.binding.DataFilter;
import oracle.binding.OperationBinding;
import oracle.binding.RowContext;

/**
 * DCCriteriaHandler contains methods to control functionality of a business
 * service component.
 *
 */

public interface DCCriteriaHandler extends DCHandler
{
    /**
     * Return array of method names managed by this handler.
     */
    public List<String> getHandlerMethodNames();
    /**
     * Invoke the method with provided row context.
     * @param rowCtx rowContext
     * @param methodName name of the method to invoke
     * @param filter controls criteria, sorting and paging
     * @return result of the execution.
     */
    public Object invoke(oracle.binding.RowContext rowCtx, String methodName, DataFilter filter);
    /**
     * Invoke the method with provided binding context.
     * @param bindingContext
     * @param action reserved, use null.
     * @param filter controls criteria, sorting and paging
     * @return result of the execution.
     */
    public Object invoke(java.util.Map bindingContext, OperationBinding action, DataFilter filter);
}
