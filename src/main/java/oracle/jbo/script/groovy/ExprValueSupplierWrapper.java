package oracle.jbo.script.groovy;

import groovy.lang.Binding;
import groovy.lang.GroovyInterceptable;
import groovy.lang.MissingPropertyException;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.ExprEval;
import oracle.jbo.InvalidParamException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowValueSupplier;
import oracle.jbo.Transaction;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JboAbstractMap;
import oracle.jbo.common.JboBeanUtils;
import oracle.jbo.domain.NativeTypeDomainInterface;
import oracle.jbo.domain.ObjectWrapper;
import oracle.jbo.expr.JIEvalException;
import oracle.jbo.expr.JIException;
import oracle.jbo.script.ExprMethodReturn;
import oracle.jbo.script.ExprPropertyNameResolver;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprTrustSupplier;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.ExprWrappable;
import oracle.jbo.script.InternalSecurityPolicyEnforcer;

import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.wrappers.PojoWrapper;
import org.codehaus.groovy.runtime.wrappers.Wrapper;

 /**
 * Provides a groovy view of a model ExprValueSupplier.  For situations where
 * values/types are asked for with the intent to cast to a more specific type, we
 * return references to the ExprValueSuppliers so that the groovy portion of the
 * code can reason about whether or not casting to a ADF specific type is ok or
 * not.
 *
 * Instances of this class exist in groovy land and convenience methods are provided
 * to handle unwrapping and wrapping when necessary.
 */
@Concealed
public  class ExprValueSupplierWrapper extends PojoWrapper implements ObjectWrapper, GroovyInterceptable
{
    @Concealed public static final String RSI_PREFIX_NAME = "__RESERVED_EXPR_WRAPPER_";

    // mValSup is what is being wrapped; should be either a RowValueSupplier or 
    // another type of object.
    private Object mValSup;
    private ExprValueSupplierOverrideMap mExprValSupMap;
    private ExprTrustSupplier trust;
    
    private Binding parentBinding;

    @Concealed
    public ExprValueSupplierWrapper (Object adfObj, ExprTrustSupplier trusted)
    {
       this(adfObj, trusted, null); 
    }
    
    @Concealed
    public ExprValueSupplierWrapper(Object adfObj, ExprTrustSupplier trusted, Binding parentBinding) {
        // PojoWrapper needs a class; a null wrapped object is typed as Object.
        super (adfObj, adfObj != null ? adfObj.getClass() : Object.class);
        
        // An explicit parent binding wins; otherwise the trust supplier is used as the binding
        // when it is one, so log messages can name the expression.
        if (parentBinding != null)
        {
          this.parentBinding = parentBinding;
        } else if (trusted instanceof Binding)
        {
          this.parentBinding = (Binding)trusted;
        } 
        mValSup = adfObj;
        trust= trusted;
    }
    
    @Override
    @Concealed
    public Object unwrap()
    {
        return mValSup;
    }

    @Concealed
    public Object getWrapped()
    {
        return mValSup;
    }
    
    @Override
    @Concealed
    public Object unwrapObject()
    {
      return mValSup;
    }
     
    // Lazy instance of the ExprValueSuppliertMap.
    private ExprValueSupplierOverrideMap getExprValueSupplierMap()
    {
        // Created on first use; the cast fails with ClassCastException if mValSup is neither null
        // nor an ExprValueSupplier.
        if (mExprValSupMap == null)
        {
            mExprValSupMap = new ExprValueSupplierOverrideMap((ExprValueSupplier)mValSup, trust);
        }
        return mExprValSupMap;
    }
    
    // getProperty should return a either wrapped or domain type object
    @Override
    @Concealed
    public Object getProperty(String property) 
    {
        return getPropertyInternal(property, false, true);
    }
    
    @Concealed
    public Class getPropertyTypeInternal(String property)
    {
        return (Class)getPropertyInternal(property, true, false);
    }
    
    @Concealed
    public Object getPropertyInternal(String property, boolean fromBinding) 
    {
        return getPropertyInternal(property, fromBinding, true);
    }
    
    @Concealed
    public Object getPropertyInternal(String property, boolean fromBinding, boolean checkSecurity) 
    {
      // Security checks run only when untrusted mode and scanning are both on;
      // getPropertyTypeInternal always skips them.
      if (checkSecurity && 
          trust.getTrustMode().equals(ExprEval.TrustMode.untrusted) &&
          trust.isScanningEnabled())
      {
        // If we're coming from the binding, the property is checked against the
        // object behind the 'source' property.
        if (fromBinding)
        {
           ExprValueSupplierWrapper wrapped;
          try
          {
            // The check for a binding lookup is made against the object behind "source", read
            // without a security check to avoid recursion; if "source" cannot be evaluated, this
            // wrapper is used.
            wrapped = (ExprValueSupplierWrapper)getPropertyInternal("source", true, false);
          } catch (JIEvalException evalex)
          {
            wrapped = this;
          }
          Object wrap = (wrapped != null ? wrapped : this).unwrap();
          // Names the resolver lists for untrusted mode pass without a check; any other name is
          // checked against the "source" object.
          if (mValSup instanceof ExprPropertyNameResolver)
          {
              List<String> allowedNames = ((ExprPropertyNameResolver)mValSup).getResolvedPropertyNames(ExprEval.TrustMode.untrusted);
              boolean found = false;
              for (String name: allowedNames)
              {
                  if (name.equals(property))
                  {
                      found = true;
                      break;
                  }
              }
              if (!found)
              {
                  checkProperty(property, wrap, true);
              }
              
          } else if (!property.equals("source") && !property.equals("__userBCSession__") && !property.equals("error"))
          {
            checkProperty(property, wrap, true);
          }
        } else
        {
          checkProperty(property, mValSup, true);
        }
      }
        Object ret = null;

        // A null mValSup also goes through the override map, so reads fall back to the temporary
        // variables.
        if(mValSup instanceof ExprValueSupplier || mValSup == null) 
        {
          return getExprValueSupplierMap().get(property);
        }
        else if (mValSup instanceof Row)
        {
          try
          {
            ret  = new RowValueSupplier(mValSup).getExprVarVal(property);
          }
          catch(JIException jise)
          {
            // For a Row, a JIException on any name other than "toString" is swallowed, and the
            // property reads as null.
            if (property.equals("toString"))
            {
              return mValSup.toString();
            }
          }
          catch(InvalidParamException ipe)
          {
              if (property.equals("toString"))
              {
                return mValSup.toString();
              }
              throw ipe;
          }
        }
        else if (mValSup != null)
        {
          ret = JboBeanUtils.getPropertyInMapOrBean(mValSup, property);
        }
        if (JboAbstractMap.MAP_NULL_VALUE.equals(ret))
        {
          return null;
        }
        return wrapInGroovyObject(ret, trust);
    }
    
    @Override
    @Concealed
    public void setProperty(String property, Object newValue) 
    {
      // Writes are checked in untrusted mode before any unwrapping, against the wrapped object.
      if (trust.isScanningEnabled() && trust.getTrustMode().equals(ExprEval.TrustMode.untrusted))
      {
       // required to prevent unchecked setting of values at run time.
        checkProperty(property, mValSup, false);
      }    
        // Groovy wrappers are removed so the supplier stores the underlying object.
        if (newValue instanceof Wrapper)
        {
            newValue = ((Wrapper)newValue).unwrap();
        }
        
        if (mValSup instanceof ExprValueSupplier)
        {
          getExprValueSupplierMap().put(property, newValue);
        }
        // Fall through to super here in case we set a property on the 
        // PojoWrapper, but be careful not to try putting a local variable in
        // the groovy script on a non-value supplier
        else
        {
          // Names on a non-supplier go to the PojoWrapper, so an undeclared script local is never
          // stored on such an object.
          super.setProperty(property, newValue);
        }
    }
    
    private void checkProperty(String property, Object obj, boolean read)
    {
      try 
      {
        InternalSecurityPolicyEnforcer.checkProperty(trust, obj, property, read);
      } catch (MissingPropertyException mpe)
      {
        // a MissingPropertyException can be thrown for two reasons:
        // 1.) you really can't find a property
        // 2.) you tried to access a groovy local property that wasn't declared 
        // with a type or 'def'.  In this case the exception is also thrown as
        // a MissingPropertyException, but the access is allowed with a warning.
          if (mValSup instanceof ExprValueSupplier)
          {
            try
            {
              ExprValueSupplierOverrideMap map = getExprValueSupplierMap();
              // A name already in the temporary map is a known untyped local, so it goes straight
              // to the warning.
              if (map.mTempVarMap == null || !map.mTempVarMap.containsKey(property))
              {
                // A successful read means the supplier knows the name, so the original
                // MissingPropertyException is rethrown; a JIException means it does not.
                map.get(property);
                // the value supplier knows this property, so the access is not allowed.
                throw mpe;
              }
            }catch(JIException jise)
            {
              // the value supplier doesn't know it; treat it as an untyped local.
            }
          
            // untyped local variable: warn and allow the access
            ADFLogger logger = ADFLogger.createADFLogger("oracle.adf.model.log.ApplicationScript");
            StringBuilder sb = new StringBuilder("Detected an untyped, local variable:  " + '\'' + property + '\'');
            if (parentBinding instanceof GlobalGroovyBinding)
            {
                sb.append(" in expression '").append(((GlobalGroovyBinding)parentBinding).getExprIdentifier()).append("'");
            }
            sb.append(".  All locals should define a type, 'def', if dynamic typing is required.");
            logger.warning(sb.toString());
            
          } else
          {
            // Not an expr value supplier?  It's a MissingPropertyException alright.
            //  Throw it.
            throw mpe;
          }
        }
    }
    
    /**
     * Routes method calls to the wrapped object, applying security checks for
     * untrusted expressions.
     */
    @Concealed
    public Object invokeMethod(String name, Object arg)
    {
      Boolean origBundledMode = null;
      boolean isUntrusted = trust.isScanningEnabled() && trust.getTrustMode().equals(ExprEval.TrustMode.untrusted);
      boolean isSetAttribute = false;
      boolean isGetAttribute = false;
      String getAttributeArg = null;
      // Groovy passes method arguments as an Object[]; a single non-array arg is left as is.
      if (arg instanceof Object[])
      {
        Object args[] = (Object[])arg;
        if (args != null)
        {
          if (isUntrusted)
          {
            boolean isRowInstance = (mValSup instanceof Row);
            // setAttribute and getAttribute on a Row are recorded here because later steps treat
            // them specially in untrusted mode.
            isSetAttribute = "setAttribute".equals(name) && args.length == 2 && isRowInstance;
            isGetAttribute = "getAttribute".equals(name) && args.length == 1 && isRowInstance;
            if (isGetAttribute && args[0] instanceof String) {
              getAttributeArg = (String) args[0];
            }
          }

          if (args.length == 0)
          {
            if (name.equals("unwrapObject"))
            {
              return unwrapObject();
            }
          } 
          // unwrap any wrapped arguments before passing them on.
          else 
          {
            for (int i = 0; i < args.length; i++)
            {
            if (args[i] instanceof Wrapper)
            {
              // Arguments are unwrapped in place, so both the script runner and the fallback
              // invocation get the raw objects.
              args[i] = ((Wrapper)args[i]).unwrap();
              }
          }
        }    

        }

      }
      // check evaluator methods
      if (mValSup instanceof ExprScriptRunner && mValSup instanceof ExprValueSupplier)
      {
        // method needs an object arg; if arg isn't a object array make it into a one element object array.
        Object [] args;
        if (arg instanceof Object[])
        {
          args = (Object[])arg;
        } else
        {
          // The runner always takes an array, so a lone argument is put into a one-element array.
          args = new Object[1];
          args[0] = arg;
        }
        ExprScriptRunner runner = (ExprScriptRunner)mValSup;

        if (isUntrusted)
        {
            InternalSecurityPolicyEnforcer.checkScriptMethod(trust, mValSup, name);
        }
        ExprMethodReturn exprret = runner.invokeMethod(name, args, trust.getTrustMode());
        
        // A null return, or a failure with no exception, falls through to ordinary method
        // dispatch.
        if (exprret != null) {
          if (exprret.getSuccess()) 
          {
            // returning here allows a value supplier to dictate a return value.
            return wrapInGroovyObject(exprret.getReturnValue(), trust, getAttributeArg);
          }
          else
          {
            RuntimeException re = exprret.getException();
            if (re != null) {
              throw re;
            }
          }
        }
      }

      if (isUntrusted)
      {
        try{ 
          // Bundled exception mode is switched off for the setAttribute call, so a validation
          // error is thrown at once; the finally block restores the earlier mode.
          if (isSetAttribute) {
           origBundledMode = unsetBundling();
          }
          // The getAttribute name is passed on so a returned row set gets its own named iterator.
          return wrapInGroovyObject(InternalSecurityPolicyEnforcer.checkAndInvokeMethod(trust, false, this, name, arg), trust, getAttributeArg);
        } finally 
        {
          if (isSetAttribute) {
            resetBundling(origBundledMode);
          }
        }
      } else 
      {
        return wrapInGroovyObject(ScriptHelper.invokeMethod(mValSup, name, arg), trust);
      }
    }
    
    private Boolean unsetBundling() {
      Boolean isBundled = null;
      // Turn off bundled exception mode on the transaction, remembering the previous mode.
      try 
      {
        // DBTransaction is read without a security check, because the untrusted script did not ask
        // for it.
        ExprValueSupplierWrapper w = (ExprValueSupplierWrapper)getPropertyInternal("DBTransaction", true, false);
        Transaction t = (Transaction)w.unwrap();
        isBundled = t.isBundledExceptionMode(); 
        t.setBundledExceptionMode(false);

      } 
      catch (Exception e) {
        // not necessary for correctness; just log it.
        ADFLogger logger = ADFLogger.createADFLogger("oracle.adf.model.log.ApplicationScript");
        logger.warning("Exception occurred during unsetting of bundled exception mode", e);
      } 
      catch (Throwable t) 
      {
      }
      // Null means the mode was never read; resetBundling then does nothing.
      return isBundled;
    }
    
    private void resetBundling(Boolean isBundled) 
    {
      if (isBundled == null) 
      {
        return;
      }
      try 
      {
        ExprValueSupplierWrapper w = (ExprValueSupplierWrapper)getPropertyInternal("DBTransaction", true, false);
        Transaction t = (Transaction)w.unwrap();
        t.setBundledExceptionMode(isBundled);
      } 
      catch (Exception e) 
      {
        // not necessary for correctness; just log it.
        ADFLogger logger = ADFLogger.createADFLogger("oracle.adf.model.log.ApplicationScript");
        logger.warning("Exception occurred during resetting of bundled exception mode", e);
      } 
    }
    
    /** 
     * on the java side when we get back return values, we need to unwrap them as
     * necessary.
     */
    @Concealed
    public static Object unwrapGroovyObject(Object obj)
    {
      return (obj instanceof ExprValueSupplierWrapper)? ((ExprValueSupplierWrapper)obj).unwrap() : obj;
    }
    
    @Concealed
    public static Object wrapInGroovyObject(Object obj, ExprTrustSupplier trusted) 
    {
      return wrapInGroovyObject(obj, trusted, null);
    }
    
    @Concealed
    public static Object wrapInGroovyObject(Object obj, ExprTrustSupplier trusted, String propertyaccessed) {    
      // Iterator substitution is done only in untrusted mode and only when the name of the
      // accessed property is known.
      if (propertyaccessed != null && ExprEval.TrustMode.untrusted.equals(trusted.getTrustMode())) 
      {    
        if (obj instanceof ExprValueSupplierWrapper)
        {
          Object unwrapped = ((ExprValueSupplierWrapper)obj).unwrap();
          if (unwrapped instanceof RowSetIterator)
          {
            obj = unwrapped;
          }
        }
        // use a dedicated, registered RowSetIterator named after the accessed property.
        if (obj instanceof RowSetIterator && !(obj instanceof ViewObject))
        {
          RowSetIterator rsi = null;
          RowSet rs = null;
          if (obj instanceof RowSet) 
          { 
            rs=(RowSet)obj;
          }
          else 
          { 
            rs=((RowSetIterator)obj).getRowSet(); 
          }
          rsi = rs.findRowSetIterator(RSI_PREFIX_NAME + propertyaccessed);
          if (rsi == null) 
          {
            // A new iterator is registered with the trust supplier by reflection; this fails if
            // that object has no registerRSI method.
            rsi = rs.createRowSetIterator(RSI_PREFIX_NAME + propertyaccessed);
            Object [] args = new Object[]{rsi};
            InvokerHelper.invokeMethod(trusted, "registerRSI", args);
          }
          if (rsi != null)
          {
            obj = rsi;
          }
        }
      }
      if(obj instanceof ExprWrappable) 
      {
        return new ExprValueSupplierWrapper(obj, trusted);
      } 
      else if (obj instanceof NativeTypeDomainInterface)
      {
        return ((NativeTypeDomainInterface)obj).getNativeObject();
      } 
      else if (obj instanceof ExprWrappable[])
      {
        ExprWrappable [] ew = (ExprWrappable[])obj;
        // An array of wrappables comes back as a List of wrapped elements, not as an array.
        ArrayList newArray = new ArrayList(ew.length);
        for (ExprWrappable w: ew)
        {
          newArray.add(wrapInGroovyObject(w, trusted));
        }
        return newArray;
      }
      else
      {
        return obj;
      }
    }
}
