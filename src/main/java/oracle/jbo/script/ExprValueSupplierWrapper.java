package oracle.jbo.script;

import groovy.lang.MissingPropertyException;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.ExprEval;
import oracle.jbo.InvalidParamException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowValueSupplier;
import oracle.jbo.Transaction;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboAbstractMap;
import oracle.jbo.domain.NativeTypeDomainInterface;

/**
 * Wraps a value supplier for script access, applying untrusted-script security checks
 * and wrapping the values returned by property lookups and method calls.
 */
public class ExprValueSupplierWrapper
{
  @Concealed
  public static final String RSI_PREFIX_NAME = "__RESERVED_EXPR_WRAPPER_";

  private final ExprScriptContext mScriptContext;
  private final Object            mValueSupplier;

  private ExprValueSupplierOverrideMap mExprValueSupplierMap = null;

  ExprValueSupplierWrapper(ExprScriptContext scriptContext, Object valueSupplier)
  {
    // An ExprValueSupplier is adapted on entry, so later instanceof checks and unwrap() see the
    // adapter, not the object that was passed in.
    mScriptContext = scriptContext;
    if (valueSupplier instanceof oracle.jbo.ExprValueSupplier)
    {
      mValueSupplier = ExprValueSupplierAdapter.adapt((oracle.jbo.ExprValueSupplier)valueSupplier);
    }
    else
    {
      mValueSupplier = valueSupplier;
    }
  }

  @Concealed
  public Object getProperty(String name)
  {
    return getPropertyInternal(name, false, true);
  }

  /**
   * fromBindings marks a lookup of a script binding rather than a property of the wrapped object;
   * checkSecurity false skips the untrusted checks, as the internal "source" and "DBTransaction"
   * lookups do.
   */
  Object getPropertyInternal(String name, boolean fromBindings, boolean checkSecurity)
  {
    if  (checkSecurity   &&
         mScriptContext.getTrustMode().equals(ExprEval.TrustMode.untrusted) &&
         mScriptContext.isScanningEnabled())
    {
      // Check untrusted
      if (fromBindings)
      {
        ExprValueSupplierWrapper wrapped = null;
        try
        {
          // The security check is made against the binding's "source" object when one exists, and
          // the recursive lookup skips the check so that it does not loop.
          wrapped = (ExprValueSupplierWrapper) getPropertyInternal("source", true, false);
        }
        catch (oracle.jbo.expr.JIEvalException evalex)
        {
          // Allow it if target object doesn't have a source property.
          wrapped = this;
        }
        Object o = wrapped.unwrap();
        // Names the resolver reports for untrusted mode are allowed without a further check; any
        // other name goes through checkProperty().
        if (mValueSupplier instanceof ExprPropertyNameResolver)
        {
          // Check to see if the property is in the resolved names list
          java.util.List<String> allowedNames = ((ExprPropertyNameResolver)mValueSupplier).getResolvedPropertyNames(ExprEval.TrustMode.untrusted);
          boolean found = false;
          for (String name2: allowedNames)
          {
            if (name.equals(name2))
            {
              found = true;
              break;
            }
          }
          // Otherwise let checkProperty() do the security check
          if (!found)
            checkProperty(name, o, true);
        }
        else
        {
          // security checking
          if (!name.equals("source") && !name.equals("__userBCSession__") && !name.equals("error"))
          {
            checkProperty(name, o, true);
          }
        }      
      }
      else
      {
        checkProperty(name, mValueSupplier, true); // check @allowUntrustedScriptAccess or attribute-security
      }
    }

    Object v = null;
    // look up value suppliers through the override map.
    if (mValueSupplier instanceof ExprValueSupplier || mValueSupplier == null)
    {
      // Suppliers and a null target go through the override map, which falls back to temporary
      // variables and reports missing names as null instead of throwing.
      return getExprValueSupplierMap().get(name);
    }
    // unwrap target if it is a row.
    else if (mValueSupplier instanceof oracle.jbo.Row)
    {
      try
      {
        v = new oracle.jbo.RowValueSupplier(mValueSupplier).getExprVarVal(name);
      }
      catch (oracle.jbo.expr.JIException jise)
      {
        // A Row exposes toString as a pseudo-property; any other missing name on a JIException
        // leaves v null.
        if (name.equals("toString"))
          return mValueSupplier.toString();
      }
      catch (InvalidParamException ipe)
      {
        if (name.equals("toString"))
          return mValueSupplier.toString();
        else
          throw ipe;
      }
    }
    else if (mValueSupplier != null)
    {
      v = mScriptContext.getProperty(mValueSupplier, name);
    }

    // The map's null marker must become a real null here, before it can be wrapped.
    if (JboAbstractMap.MAP_NULL_VALUE.equals(v))
      return null;

    // The name is passed so that untrusted scripts get a reserved iterator per property.
    v = ensureRowSetIterator(mScriptContext, v, name);
    return wrap(mScriptContext, v);
  }

  boolean hasProperty(String name)
  {
    if (mValueSupplier instanceof ExprValueSupplier || mValueSupplier == null)
    {
      return getExprValueSupplierMap().containsKey(name);
    }

    if (mValueSupplier instanceof Row)
    {
      if  (new RowValueSupplier(mValueSupplier).hasExprVarVal(name))
        return true;
      // This matches the toString fallback in getPropertyInternal(), so hasProperty() and lookups
      // agree.
      if (name.equals("toString"))
        return true;
    }
    else if (mValueSupplier != null)
    {
      return mScriptContext.hasProperty(mValueSupplier, name);
    }
    return false;
  }



  @Concealed
  public Object invokeMethod(final String name, final Object... args)
  {
    // Stays null unless unsetBundling() ran; resetBundling() does nothing on null.
    Boolean isBundled = null;
    // convenience boolean:
    final boolean isUntrusted = mScriptContext.isScanningEnabled() && mScriptContext.getTrustMode().equals(ExprEval.TrustMode.untrusted);
    boolean isSetAttribute = false;
    boolean isGetAttribute = false;
    String getAttributeArg = null;  // for when we need to call ensureRowSetIterator() below...
    boolean isRowInstance = mValueSupplier instanceof Row;

    // getAttribute() and setAttribute() on Row instances are handled specially below.
    isSetAttribute = ("setAttribute".equals(name)  &&  (args != null  &&  args.length == 2)  &&  isRowInstance);
    isGetAttribute = ("getAttribute".equals(name)  &&  (args != null  &&  args.length == 1)  &&  isRowInstance);
    // Only untrusted getAttribute("name") calls get a reserved RowSetIterator for their result;
    // for other calls the argument stays null and ensureRowSetIterator() leaves the value
    // unchanged.
    if  ((isUntrusted)  &&  isGetAttribute  &&  (args[0] instanceof String))
      getAttributeArg = (String)args[0];

    // unwrap target
    if (args == null || args.length == 0)
    {
      // unwrapObject() gives scripts the raw target without wrapping or security checks on the
      // call.
      if (name.equals("unwrapObject"))
      {
        return mValueSupplier;
      }
    }

    // unwrap args
    if (args != null)
    {
      for (int i = 0; i < args.length; i++)
      {
        if (args[i] instanceof ExprValueSupplierWrapper)
        {
          // Wrappers in the arguments are replaced in place, so the caller's array is changed and
          // methods receive the raw objects.
          args[i] = ((ExprValueSupplierWrapper)args[i]).unwrap();
        }
      }
    }

    if (mValueSupplier instanceof ExprScriptRunner && mValueSupplier instanceof ExprValueSupplier)
    {
      ExprScriptRunner runner = (ExprScriptRunner)mValueSupplier;
      if  (isUntrusted)
        InternalSecurityPolicyEnforcer.checkScriptMethod(mScriptContext, mValueSupplier, name);
      final ExprMethodReturn exprret = runner.invokeMethod(mScriptContext, name, args);
      // A null result or a failure with no exception falls through to ordinary Java method
      // invocation below.
      if (exprret != null)
      {
        if (exprret.getSuccess())
          return wrap(mScriptContext, ensureRowSetIterator(mScriptContext, exprret.getReturnValue(), getAttributeArg));
        else
        {
          final RuntimeException re = exprret.getException();
          if (re != null)
            throw re;
        }
      }
    }
    Object rtn = null;

    // setAttribute on a Row is applied through ExprEval.setRowVal; a non-String key must be an
    // Integer index, or the cast throws ClassCastException.
    if  (isSetAttribute)
    {
      // Set bundled exception mode off to throw exceptions immediately.
      if (isUntrusted)
        isBundled = unsetBundling();
      try
      {
        if (args[0] instanceof String)
          ExprEval.setRowVal((Row)mValueSupplier, (String)args[0], args[1]);
        else
          ExprEval.setRowVal((Row)mValueSupplier, ((Integer)args[0]).intValue(), args[1]);
        rtn = null;
      }
      finally
      {
        if (isUntrusted)
          resetBundling(isBundled);
      }
    }
    else
    {
      if  (isUntrusted)
      {
        // invoke on the supplier wrapped by the adapter
        Object target = mValueSupplier;
        // Methods are called on the supplier inside the adapter, so the security policy checks the
        // real class.
        if (target instanceof ExprValueSupplierAdapter)
          target = ((ExprValueSupplierAdapter)target).mValSupplier;
        rtn = InternalSecurityPolicyEnforcer.checkAndInvokeMethod(mScriptContext, target, name, args);
        rtn = ensureRowSetIterator(mScriptContext, rtn, getAttributeArg);
      }
      else
      {
        Object target = mValueSupplier;
        if (target instanceof ExprValueSupplierAdapter)
          target = ((ExprValueSupplierAdapter)target).mValSupplier;
        rtn = mScriptContext.invokeJavaMethod(target, name, args);
      }
    }

    if ("findByKey".equals(name))
    {
      // An array result from findByKey is turned into a List so that wrap() gives scripts an
      // ExprValueListWrapper.
      if (rtn != null && rtn.getClass().isArray())
        rtn = Arrays.asList((Object[])rtn);
    }
    return wrap(mScriptContext, rtn);
  }


  @Concealed
  public void setProperty(String name, Object value)
  {
    if (mScriptContext.isScanningEnabled() &&
        mScriptContext.getTrustMode().equals(ExprEval.TrustMode.untrusted))
    {
      // Writing a property from an untrusted script must pass the security check.
      checkProperty(name, mValueSupplier, false);
    }

    if (value instanceof ExprValueSupplierWrapper)
    {
      value = ((ExprValueSupplierWrapper)value).unwrap();
    }

    // Supplier values are stored through the override map, so a name the supplier rejects becomes
    // a temporary variable.
    if (mValueSupplier instanceof ExprValueSupplier)
      getExprValueSupplierMap().put(name, value);
    else
      mScriptContext.setProperty(mValueSupplier, name, value);

  } // setProperty()


  private void checkProperty(final String name, final Object o, final boolean read)
  {
    try
    {
      // A MissingPropertyException from the policy is handled below. Any other exception from the
      // check goes to the caller.
      InternalSecurityPolicyEnforcer.checkProperty(mScriptContext, o, name, Boolean.valueOf(read));
    }
    catch (MissingPropertyException mpe)
    {
      // if not an ExprValueSupplier, rethrow.
      // if the name is a temporary variable, allow.
      // otherwise look the name up: if the lookup fails, allow; if it succeeds, rethrow.
      if (!(mValueSupplier instanceof ExprValueSupplier))
        throw mpe;

      else
      {
        try
        {
          ExprValueSupplierOverrideMap map = getExprValueSupplierMap();
          // Names already held as temporary variables are allowed. Any other name the supplier
          // resolves keeps the denial, and a name it cannot resolve (JIException) is allowed.
          if (map.mTempVarMap == null || !map.mTempVarMap.containsKey(name))
          {
            map.get(name);
            throw mpe;
          }
        }
        catch (oracle.jbo.expr.JIException jie)
        {
          // not found in var map, swallow.. allow it.
        }
      }
    }
  }

  /**
   * Returns the previous bundled exception mode, or null if it could not be read, in which case
   * resetBundling() leaves the mode alone. Errors are logged or ignored, never thrown.
   */
  private Boolean unsetBundling()
  {
    Boolean isBundled = null;

    try
    {
      try
      {
        ExprValueSupplierWrapper w = (ExprValueSupplierWrapper)getPropertyInternal("DBTransaction", true, false);
        Transaction t = (Transaction)w.unwrap();
        isBundled = t.isBundledExceptionMode();
        t.setBundledExceptionMode(false);
        return isBundled;
      }
      catch (Exception e)
      {
        ADFLogger logger = ADFLogger.createADFLogger("oracle.adf.model.log.ApplicationScript");
        logger.warning("Exception occurred during unsetting of bundled exception mode", e);
        return isBundled;
      }
    }
    catch (Throwable e)
    {
      // Do nothing...
      return isBundled;
    }
  }


  // Restores the bundled exception mode saved by unsetBundling().
  private void resetBundling(Boolean isBundled)
  {
    if (isBundled == null)
      return;

    try
    {
      ExprValueSupplierWrapper w = (ExprValueSupplierWrapper)getPropertyInternal("DBTransaction", true, false);
      Transaction t = (Transaction)w.unwrap();
      t.setBundledExceptionMode(isBundled);
    }
    catch (Exception e)
    {
      ADFLogger logger = ADFLogger.createADFLogger("oracle.adf.model.log.ApplicationScript");
      logger.warning("Exception occurred during resetting of bundled exception mode", e);
    }
  }

  private ExprValueSupplierOverrideMap getExprValueSupplierMap()
  {
    if (mExprValueSupplierMap == null)
      mExprValueSupplierMap = new ExprValueSupplierOverrideMap();
    return mExprValueSupplierMap;
  }

  @Concealed
  public final Object unwrap()
  {
    return mValueSupplier;
  }

  @Concealed
  public static final Object wrap(ExprScriptContext scriptContext, Object value)
  {
    // ExprWrappable values are wrapped again, domains become their native value, and arrays and
    // lists are wrapped element by element; any other value is returned as is.
    if (value instanceof ExprWrappable)
    {
      return new ExprValueSupplierWrapper(scriptContext, value);
    }
    else if (value instanceof NativeTypeDomainInterface)
    {
      return ((NativeTypeDomainInterface)value).getNativeObject();
    }
    else if (value instanceof Object[])
    {
      // A new array is built, so the caller's array is not changed.
      Object[] values = (Object[])value;
      Object[] wrappedValues = new Object[values.length];
      for (int i = 0; i < values.length; i++)
      {
        wrappedValues[i] = wrap(scriptContext, values[i]);
      }
      return wrappedValues;
    }
    else if (value instanceof java.util.List)
    {
      return new ExprValueListWrapper(scriptContext, (java.util.List) value);
    }
    else
    {
      return value;
    }
  }

  /**
   * For untrusted scripts, replaces a RowSetIterator value by a RowSetIterator reserved for
   * the accessed property, creating and registering it with the script context when needed.
   *
   * @param value value of property / method
   * @param propertyaccessed name of property or method used to access the value
   * @return the reserved RowSetIterator, or the given value
   */
  private static Object ensureRowSetIterator(ExprScriptContext scriptContext, Object value, String propertyaccessed)
  {
    // propertyaccessed is !null for accesses in expression.
    // if this is untrusted, ensure a unique rsi for this property, and register it
    if (propertyaccessed != null && ExprEval.TrustMode.untrusted.equals(scriptContext.getTrustMode()))
    {
      // extract the RSI object inside the wrapping of ExprValueSupplierWrapper
      if (value instanceof ExprValueSupplierWrapper)
      {
        // when the return value is a result of invocation
        Object unwrapped = ((ExprValueSupplierWrapper)value).mValueSupplier;
        // Only a RowSetIterator result is taken out of its wrapper; any other wrapped value stays
        // wrapped.
        if (unwrapped instanceof RowSetIterator)
          value = unwrapped;
      }
      // return value can be either a RSI or a VO instance
      if (value instanceof RowSetIterator && !(value instanceof ViewObject))
      {
        RowSetIterator rsi = null;
        RowSet rs = null;
        // value may be parent rowset iterator or rowset, get the rowset
        if (value instanceof RowSet)
          rs = (RowSet)value;
        else
          rs = ((RowSetIterator)value).getRowSet();

        // find or create this rowset's reserved rsi for the property
        rsi = rs.findRowSetIterator(RSI_PREFIX_NAME + propertyaccessed);
        if (rsi == null)
        {
          rsi = rs.createRowSetIterator(RSI_PREFIX_NAME + propertyaccessed);
          // Only newly created iterators are registered, so each one is registered once with the
          // context.
          scriptContext.registerRSI(rsi);
        }

        if (rsi != null)
          value = rsi;
      }
    }
    return value;
  }

  /**
   * This class is used to wrap ExprValueSupplier objects.
   * This class will fall back to variable map lookups when the val/attr does not
   * exist in the ExprValueSupplier.
   *
   */
  @Concealed
  class ExprValueSupplierOverrideMap extends JboAbstractMap
  {
    /**
     * Created lazily by internalPut(); it holds values the supplier refused through setExprVarVal.
     */
    Map mTempVarMap;

    ExprValueSupplierOverrideMap()
    {
      // do not throw on internalget, nonexistent properties are null.
      super.setThrowIfPropertyNotFoundOnGet(false);
    }

    public boolean containsKey(Object k)
    {
      // The cast assumes every non-null target reaching this map is an ExprValueSupplier.
      if (mValueSupplier != null && k instanceof String && ((ExprValueSupplier) mValueSupplier).hasExprVarVal((String)k))
        return true;

      // toString is always reported as present.
      if (k.equals("toString"))
        return true;

      if  (mTempVarMap != null && mTempVarMap.containsKey(k))
        return true;

      return false;
    }

    protected Object internalGet(String property)
    {
      Object ret = null;
      try
      {
        if (mValueSupplier != null)
          ret = ((ExprValueSupplier) mValueSupplier).getExprVarVal(property);
      }
      catch (oracle.jbo.expr.JIException jise)
      {
        if (property.equals("toString"))
        {
          if (mValueSupplier != null)
            ret = mValueSupplier.toString();
        }
        else if (mTempVarMap != null && mTempVarMap.containsKey(property))
        {
          if (Diagnostic.isOn())
            Diagnostic.println("Warning! expression looking for " + property + " in temporary space for" + mValueSupplier);
          ret = mTempVarMap.get(property);
        }
        else
          throw jise;
      }
      // end passing to EVS.getExprVarVal.

      ret = ensureRowSetIterator(mScriptContext, ret, property);

      // The null marker becomes a real null; any other value is wrapped for script use.
      return MAP_NULL_VALUE.equals(ret) ? null : wrap(mScriptContext, ret);
    }

    protected void internalPut(String property, Object newValue)
    {
      try
      {
        if (mValueSupplier != null)
          ((ExprValueSupplier) mValueSupplier).setExprVarVal(property, newValue);
      }
      catch (oracle.jbo.expr.JIException jise)
      {
        if (mTempVarMap == null)
          mTempVarMap = new HashMap(4);
        if (Diagnostic.isOn())
          Diagnostic.println("Warning! expression putting " + property + " in temporary space for" + mValueSupplier);
        mTempVarMap.put(property, newValue);
      }
    }
  }

  @AllowUntrustedScriptAccess(propertyNames="length")
  static class ExprValueListWrapper extends AbstractList
  {
    private ExprScriptContext mScriptContext;
    private List mList;
    ExprValueListWrapper(ExprScriptContext scriptContext, List list)
    {
      mScriptContext = scriptContext;
      mList = list;
    }

    /**
     * Elements are wrapped on read, while set() and add() store values unwrapped, as given.
     */
    public Object get(int i)
    {
      return wrap(mScriptContext, mList.get(i));
    }

    public int size()
    {
      return mList.size();
    }

    public Object set(int i, Object v)
    {
      return mList.set(i, v);
    }

    public void add(int i, Object v)
    {
      mList.add(i, v);
    }

    public Object remove(int i)
    {
      return mList.remove(i);
    }
    
    /**
     * Gives untrusted scripts a length property, the only property the annotation allows.
     */
    public int getLength()
    {
        return mList.size();
    }

  }
}
