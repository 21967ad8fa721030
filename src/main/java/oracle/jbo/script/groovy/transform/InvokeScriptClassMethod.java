/*
 * A serializable callable that runs a static method of a script class by evaluating a generated
 * Groovy expression, binding each parameter name to its value. An application module handle is
 * handed in through setApplicationModuleHandle before call, and the script variable
 * __customObject__ resolves to the module that the handle returns. After a successful evaluation,
 * the transaction is committed when auto commit was requested and a module is reserved. On any
 * exception, a reserved module's transaction is rolled back and the exception is rethrown.
 */
package oracle.jbo.script.groovy.transform;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.ApplicationModule;
import oracle.jbo.ApplicationModuleHandle;
import oracle.jbo.ExprEval;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.ampool.ApplicationModuleRef;
import oracle.jbo.common.async.ApplicationModuleWrapper;
import oracle.jbo.common.async.ExecutorServiceManager;
import oracle.jbo.common.async.SerializableCallable;
import oracle.jbo.script.AbstractExprDef;
import oracle.jbo.script.ExprValueSupplier;

@AllowUntrustedScriptAccess(allowConstructor = true)
abstract class InvokeScriptClassMethod<V extends Serializable> extends SerializableCallable<V> 
  implements ApplicationModuleWrapper.ApplicationModuleReceiver
{
  static final long serialVersionUID = 1L;

  private final String mClassName;
  private final String mMethodName;
  /**
   * mParamNames and mParamValues are parallel arrays, with mParamNames[i] bound to
   * mParamValues[i]. The names also serve as argument text in the generated script.
   */
  private final Serializable[] mParamNames;
  private final Serializable[] mParamValues;
  private final boolean mAutoCommit;
  
  private static final ADFLogger mLogger = ADFLogger.createADFLogger(InvokeScriptClassMethod.class);
  /**
   * Being transient, the handle is not serialized with the callable, so it is null after
   * deserialization until setApplicationModuleHandle runs.
   */
  transient private ApplicationModuleHandle mHandle = null;

  InvokeScriptClassMethod(String  className, String methodName, 
    Serializable[] paramNames, Serializable[] paramValues, boolean autoCommit)
  {
    mClassName = className;
    mMethodName = methodName;
    mParamNames = paramNames;
    mParamValues = paramValues;
    mAutoCommit = autoCommit;
  }

  @Override
  public void setApplicationModuleHandle(ApplicationModuleHandle handle)
  {
    mHandle = handle;
  }

  @Override
  public V call() throws Exception
  {
    Map paramMap = null;

    // Null names mean no parameters: the map stays null and the script becomes a call with no
    // arguments.
    if (mParamNames != null)
    {
      paramMap = new HashMap(mParamNames.length);
      for (int i = 0; i < mParamNames.length; i++)
      {
        paramMap.put(mParamNames[i], mParamValues[i]);
      }
    }
    
    ExprEval evaluator = new ExprEval(new AbstractExprDef()
    {
      // Builds "return Class.method(p1, p2, ...)"
      @Override public String getScriptText()
      {
        StringBuilder sb = new StringBuilder("return ").append(mClassName)
          .append(".").append(mMethodName).append("(");
        if (mParamNames != null)
        {
          // The flag keeps a separator from coming before the first name. For class Foo, method
          // run and names a and b, the text is "return Foo.run(a, b)", and a and b are then looked
          // up in paramMap.
          boolean first = true;
          for (Serializable paramName : mParamNames)
          {
            if (!first)
              sb.append(", ");
            first = false;
            sb.append(paramName);
          }
        }
        sb.append(")");
        return sb.toString();
      }

      @Override public String getContentType(){ return "application/x-adf-groovy"; }

      @Override public OwnerType getOwnerType(){ return OwnerType.Expression; }

      @Override public boolean hasReturn(){ return true; }

      // The call is generated here, to a method of a class compiled apart; the method was checked
      // where the script called it.
      @Override public ExprEval.TrustMode getTrustMode(){ return ExprEval.TrustMode.trusted; }

      @Override public Object getCacheKey(String text){ return null; }
    });

    try
    {
      evaluator.setTimeoutEnabled(false);
      V rtn = (V)evaluator.evaluate(new ExprValueSupplier()
      {
        @Override public Object getExprVarVal(String varName)
        {
          // Only __customObject__ is served, from the handle; any other name returns null here and
          // is reported absent by hasExprVarVal.
          if ("__customObject__".equals(varName))
            return mHandle.useApplicationModule();
          
          return null;
        }

        @Override public void setExprVarVal(String varName, Object val)
        {
          // Writing to script variables is refused.
          throw new UnsupportedOperationException();
        }

        @Override public boolean hasExprVarVal(String varName)
        {
          if ("__customObject__".equals(varName))
            return true;
          
          return false;
        }
      }, paramMap);

      // Commits only when auto commit was requested and a module is actually reserved, so no
      // module is taken just to commit.
      // Without an application module (none configured for async work) there is none to commit.
      if (mHandle != null && ((ApplicationModuleRef)mHandle).isApplicationModuleReserved() && mAutoCommit)
      {
        ApplicationModule am = mHandle.useApplicationModule();
        am.getTransaction().commit();
      }
      
      return rtn;
    }
    catch (Exception e)
    {
      // Rollback on Error!
      try
      {
        // Rollback only touches a module that is already reserved, so a failure with no handle or
        // no reserved module just rethrows.
        if (mHandle != null && ((ApplicationModuleRef)mHandle).isApplicationModuleReserved())
        {
          ApplicationModule am = mHandle.useApplicationModule();
          am.getTransaction().rollback();
        }
      }
      catch (Exception e2)
      {
        // A failed rollback is logged rather than thrown, so the caller still receives the
        // original exception e.
        ExecutorServiceManager.mLogger.severe(e2);
      }

      throw e;
    }
  }
}
