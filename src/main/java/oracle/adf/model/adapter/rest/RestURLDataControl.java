/*
 * Routes ADF operation bindings to REST child operations held by its definition, and keeps the
 * last server response for scripts to read. invokeOperation clears the stored response, then
 * either hands "adapter_execute" to Utility.invokeExecute or looks up a ChildOperation by name.
 * That child operation gets any non-empty query parameters and request headers set beforehand. Its
 * error body, response headers and status code are then copied into fields. Callers set parameters
 * and headers before invoking, and the response getters reflect only the most recent call.
 */
package oracle.adf.model.adapter.rest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.model.adapter.AbstractImpl;
import oracle.adf.model.adapter.AdapterContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.perf.Timer;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.adfinternal.model.adapter.ChildOperation;
import oracle.adfinternal.model.adapter.utils.Utility;
import oracle.binding.AttributeContext;
import oracle.binding.DefinitionProviderDataControl;
import oracle.binding.OperationBinding;
import oracle.binding.OperationInfo;
import oracle.binding.RowContext;
import oracle.binding.UpdateableDataControl;
import oracle.binding.meta.Definition;

/**
 * Lists the members opened to untrusted script: the parameter and header accessors, plus the three
 * response getters that are filled after each invoke.
 */
@AllowUntrustedScriptAccess(methodNames= {"setDynamicQueryParams", "getDynamicQueryParams", "setRequestHTTPHeaders","getRequestHTTPHeaders", "getHttpErrorResponse", "getResponseHTTPHeaders", "getStatusCode"})
public class RestURLDataControl extends AbstractImpl implements UpdateableDataControl, DefinitionProviderDataControl

{
  private ADFLogger mLogger = AdapterContext.getDefaultContext().getLogger();
  // Created lazily by getDynamicQueryParams and only passed to the child operation when it holds
  // at least one entry.
  private Map<String, String> dynamicQueryParams;
  private Map<String, String> userRequestttpHeaderParams;
  private String errorResponse;
  private Map<String,List<Object>> responseHttpHeaders;
  // Set to -1 by resetServerResponse until a child operation reports a status.
  private int statusCode;
  private static Timer sInvokeOperationTimer =
    Timer.createTimer(Level.FINER, "/oracle/adf/model/adapter/rest", "RestDataControl.invokeOperation",
                        "Invoking operation in Rest Data Control");

  public void setDynamicQueryParams(Map<String, String> dynamicQueryParams)
  {
    this.dynamicQueryParams = dynamicQueryParams;
  }

  public String getHttpErrorResponse()
  {
    return errorResponse;
  }

  public int getStatusCode()
  {
    return statusCode;
  }

  public Map<String,List<Object>> getResponseHTTPHeaders()
  {
    return responseHttpHeaders;
  }

  public void setRequestHTTPHeaders(Map<String, String> requestHttpHeaderParams)
  {
    this.userRequestttpHeaderParams = requestHttpHeaderParams;
  }

  // The live field is returned rather than a copy, so entries a caller puts into it are used by
  // every later invoke until replaced.
  public Map<String,String> getRequestHTTPHeaders()
  {
    if (this.userRequestttpHeaderParams == null)
      this.userRequestttpHeaderParams = new HashMap<String, String>(6);
    return this.userRequestttpHeaderParams;
  }

  public Map<String, String> getDynamicQueryParams()
  {
    if (this.dynamicQueryParams == null)
      this.dynamicQueryParams = new HashMap<String, String>(6);
    return this.dynamicQueryParams;
  }
  
  public boolean invokeOperation(Map bindingContext, OperationBinding action)
  {
    if (this.mLogger.isFiner())
      this.mLogger.finer("Invoke method from Rest data control");
    try
    {
      sInvokeOperationTimer.start();
      // Cleared first, so that a call returning early because of a null action, null info or
      // unknown name leaves no stale response from an earlier call.
      resetServerResponse();
      boolean result = false;
      if (action == null)
        return result;
      OperationInfo operationInfo = action.getOperationInfo();
      if (operationInfo == null)
        return result;
      String methodName = operationInfo.getOperationName();
      if ("adapter_execute".equals(methodName))
      {
        String type = operationInfo.getInstanceName();
        if (this.mLogger.isLoggable(Level.FINE))
          this.mLogger.fine("Creating the blank data set for the type " + type);
        result = Utility.invokeExecute(type, this, bindingContext, action);
      }
      else
      {
        // The getter never returns null, so the dqp null check below always passes and only the
        // size test matters.
        Map<String, String> dqp = getDynamicQueryParams();
        ChildOperation def =
          ((RestURLDCDefinition)getDefinition()).getChildOperation(methodName);
        if (def != null)
        {
          Object retVal;
          if (dqp != null && dqp.size() > 0)
          {
            def.setUserParamsMap(dqp);
          }
          // Reads the field directly, so if headers were never set or requested it stays null and
          // is skipped.
          if (userRequestttpHeaderParams != null && userRequestttpHeaderParams.size() > 0)
          {
            def.setUserRequestHTTPHeadersParam(userRequestttpHeaderParams);
          }
          try
          {
            retVal = def.invokeOperation(action, getAdapterContext());
          }
          finally
          {
            this.errorResponse = def.getErrorResponse();
            this.responseHttpHeaders = def.getResponseHTTPHeaders();
            this.statusCode = def.getStatusCode();
          }
          processResult(retVal, bindingContext, action);
          // True only when a child operation matched the name and returned normally; an unmatched
          // name leaves the result false.
          result = true;
        }
      }
      // Stopped only on the normal path, while cleanup below runs on every exit, including early
      // returns and exceptions.
      sInvokeOperationTimer.stop();
      return result;
    }
    finally
    {
      sInvokeOperationTimer.cleanup();
    }
  }
  
  private void resetServerResponse()
  {
    errorResponse = null;
    responseHttpHeaders = null;
    statusCode = -1;
  }
  
  public Object createRowData(RowContext ctx)
  {
    return createAndAddNewRow(ctx);
  }

  public Object getDataProvider()
  {
    return this;
  }

  public Definition getDefinition(String name, int type)
  {
    return getDefinitionInternal(name, type);
  }

  public String getName()
  {
    return this.mName;
  }

  public Object registerDataProvider(RowContext ctx)
  {
    return ctx.getRowDataProvider();
  }

  public void release()
  {
  }

  // Always false, as is setAttributeValue: this control neither removes rows nor updates
  // attributes.
  public boolean removeRowData(RowContext ctx)
  {
    return false;
  }

  public boolean setAttributeValue(AttributeContext attrContext, Object value)
  {
    return false;
  }

  public void validate()
  {
  }
}
