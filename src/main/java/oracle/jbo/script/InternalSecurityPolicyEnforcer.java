/*
 * Gates script access to methods, properties, constructors and script methods in the same order
 * each time: the fixed blacklist check first, then the fixed whitelist, then the policy from the
 * ExprTrustSupplier. A blacklist failure, or a denial by both allow-lists, throws
 * ExprSecurityException with a message key. checkAndInvokeMethod sends wrapped values and data
 * controls to their own wrappers. For other targets it checks the call and only then invokes it
 * through the groovy ScriptHelper. A denied method or property is reported as missing when the
 * target does not actually have that member.
 */
package oracle.jbo.script;

import groovy.lang.Binding;
import groovy.lang.MetaClass;
import groovy.lang.MetaProperty;
import groovy.lang.MissingMethodException;
import groovy.lang.MissingPropertyException;

import java.util.List;

import oracle.adf.model.adapter.AdapterDCService;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.expr.DataControlWrapper;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.script.groovy.ExprValueSupplierWrapper;

import org.codehaus.groovy.runtime.InvokerHelper;

/**
 * Class responsible for enforcing both the Fixed Security Policy and the
 * Application Security Policy.
 */
@Concealed
public class InternalSecurityPolicyEnforcer
{
  

  /**
   * Enforces method and property access security before returning result of
   * method invocation.
   */
  @Concealed
  static public <T> T checkAndInvokeMethod(ExprTrustSupplier trust, Object object, 
                                           Object methodObj, Object args) 
  {
    // Delegates with safe set to false, so a null target is not short-circuited to null.
    return checkAndInvokeMethod(trust, false, object, methodObj, args);
  }
  /**
   * Enforces method and property access security before returning result of
   * method invocation.
   * @param safe when true, a null object yields null without any security check
   */
  @Concealed
  static public <T> T checkAndInvokeMethod(ExprTrustSupplier trust, boolean safe, 
                                           Object theobject, Object methodObj, Object args) 
  {
    // The level guard avoids building the argument array when finest logging is off.
    if (_logger.isFinest()) { 
      _logger.finest(_CLS, "checkAndInvokeMethod", "ENTER", 
        new Object[]{trust, Boolean.valueOf(safe), theobject, methodObj, args});
    }
    
    // Kept in a separate local because the target may be replaced by the unwrapped value below.
    Object object = theobject;
    // Safe navigation: a null target yields null before even the method name is inspected.
    if (safe && object == null) 
      return null;

    // Only a plain String name is accepted; a GString or any computed non-String name is rejected
    // here.
    if (!(methodObj instanceof String)) 
      throw new SecurityException("cannot use dynamic method name " + methodObj);

    String method = (String) methodObj;
    
    // ExprWrappable targets are wrapped with the trust supplier, and the wrapper's invokeMethod
    // performs the call instead of the checks below.
    if (object instanceof ExprWrappable) {
      ExprValueSupplierWrapper wrapped = new ExprValueSupplierWrapper(object, trust);
      return (T) wrapped.invokeMethod(method, args);
    }
    // Unwraps an existing wrapper so the checks below apply to the underlying object.
    if (object instanceof ExprValueSupplierWrapper) {
      ExprValueSupplierWrapper wrapped = (ExprValueSupplierWrapper) object;
      object = wrapped.getWrapped();      
    }
    // for dc consider other side
    if (object instanceof DCDataControl) {
      // Data controls are dispatched through DataControlWrapper and return before the checks
      // below.
      DataControlWrapper wrapper = new DataControlWrapper((DCDataControl)object);
      return (T) wrapper.invokeMethod(method, args);
    }    
    
    final Object args2;
    boolean stat=false;
    Class clazz=null;
    MetaClass mc=null;
    // A Class target means a static call, so the metaclass is taken from the class itself and stat
    // is passed to MissingMethodException.
    if (object instanceof Class) {
      clazz = (Class) object;
      mc = InvokerHelper.getMetaClass(clazz);
      stat=true;
    }
    else if (object != null) {
      clazz = object.getClass();
      mc = InvokerHelper.getMetaClass(object);
      stat=false;
    }
    
    // Normalises the arguments for respondsTo and the exception; a single value such as "x"
    // becomes {"x"}. The policy checks still receive the original args.
    Object[] arg;
    if (args instanceof Object[])
      arg = (Object[])args;
    else {
      arg = new Object[1];
      arg[0] = args;
    }
    if (!safe || object != null) {
      try {  
        // Blacklist failure gives key 25153; a whitelist pass ends the check; otherwise the trust
        // policy decides, and its denial gives 25150.
        if (InternalFixedSecurityPolicy.checkMethodBlacklist(object, method, args)) 
          if (InternalFixedSecurityPolicy.checkMethodWhitelist(object, method, args)) {
            // do nothing
          } else if(trust.getExprSecurityPolicy().checkMethod(object, method, args)) {
            // do nothing
          } else
            throw new ExprSecurityException(CSMessageBundle.class, "25150",
                                            getFQN(object, trust), method);
        else
          throw new ExprSecurityException(CSMessageBundle.class, "25153", 
                                          getFQN(object, trust), method);


      } catch (ExprSecurityException ese) {
        // hide the security failure as a missing method unless the method actually exists
        List methods = mc.respondsTo(object, method, arg);
        // No method of that name accepting these arguments exists, so the denial is reported as a
        // missing method instead.
        if (methods == null || methods.size() <= 0) {
          // With a Binding as trust supplier, a failure to read __customGroovy__ falls back to the
          // generic MissingMethodException.
          if (trust instanceof Binding) {
            Object valueSupplier = null;
            try {
              Binding binding = ((Binding)trust);
              valueSupplier = binding.getProperty("__customGroovy__");
            } catch (Exception e) {
              _logger.warning("Error attempting to determine the name for MissingMethodException, throwing generic exception", e);            
              throw new MissingMethodException(method, clazz, arg, stat);
            }
            // If this call returns normally, the generic exception on the following statement is
            // thrown.
            oracle.jbo.script.groovy.ScriptHelper.throwMissingMethodException(method, object, args);
          }
          throw new MissingMethodException(method, clazz, arg, stat);
        }
        // The method exists, so the real security failure is rethrown.
        throw ese;
      }
    }
    args2=args;

    // Reached only after every check passed.
    return (T) oracle.jbo.script.groovy.ScriptHelper.invokeMethod(object, method, args2);
  }

  /**
   *  Throws ExprSecurityException or MissingPropertyException if access is denied.
   */
  @Concealed
  static public <T> T checkProperty(ExprTrustSupplier trust, T obj, 
                                    String property)
  {
    // A null readOnly is passed through unchanged to the whitelist and policy checks.
    return checkProperty(trust, obj, property, null);
  }

  /**
   * 
   * Throws ExprSecurityException or MissingPropertyException if access is denied.
   * 
   * @param obj Class or Object
   */
  @Concealed
  static public <T> T checkProperty(ExprTrustSupplier trust, T obj, 
                                    String property, Boolean readOnly)
  {
    // On success obj may be replaced by an adapted data control. On failure it keeps its original
    // value, so the catch inspects the object the caller passed.
    try {
      obj = checkPropertyAccess(trust, obj, property, readOnly);
    } catch (ExprSecurityException ese) {
      MetaClass mc = InvokerHelper.getMetaClass(obj);
      // An existing property means the denial is genuine and is rethrown; otherwise it is reported
      // as missing.
      MetaProperty prop = mc.hasProperty(obj, property);
      if (prop != null)
        throw ese;
      final Class clazz;
      if (obj instanceof Class)
        clazz = (Class) obj;
      else
        clazz = obj.getClass();
      // obj cannot be null here, because checkPropertyAccess returns null for a null object
      // without throwing.
      throw new MissingPropertyException(property, clazz);
    }
    return obj;
  }


  /**
   * Returns the object to use for the property access (an adapter is replaced by its adapted data
   * control), or throws ExprSecurityException; a null object returns null with no checks.
   */
  @Concealed
  static public <T> T checkPropertyAccess(ExprTrustSupplier trust, T obj,
                                    String property, Boolean readOnly) {
    if (_logger.isFinest()) 
      _logger.finest(_CLS, "checkProperty", "ENTER", 
        new Object[]{trust, obj, property, readOnly});
    
    if (obj == null)
      return null;

    // The adapted data control replaces the adapter, so both the checks and the returned value
    // refer to it.
    if (obj instanceof AdapterDCService) {
      obj = (T) ((AdapterDCService) obj).getAdaptedDC();
    }

    // Computed before the checks so either exception can name the class.
    String className = getFQN(obj, trust);
  
    // Blacklist failure gives key 25158; whitelist pass or trust-policy approval allows access;
    // otherwise key 25151.
    if (InternalFixedSecurityPolicy.checkPropertyBlacklist(obj, property)) 
      if(InternalFixedSecurityPolicy.checkPropertyWhitelist(obj, property, readOnly)) {
        // do nothing
      } else if (trust.getExprSecurityPolicy().checkProperty(obj, property, readOnly)) {
        // do nothing
      } else
        throw new ExprSecurityException(CSMessageBundle.class, "25151", 
                                          className, property);
    else 
      throw new ExprSecurityException(CSMessageBundle.class, "25158", 
                                      className, property);
    
      
    return obj;
  }


  /**
   * Class-level method check without arguments, following the same order and message keys as
   * checkAndInvokeMethod but invoking nothing.
   */
  @Concealed
  static public void checkMethod(ExprTrustSupplier trust, Class clazz, String method) {
    if (_logger.isFinest()) 
      _logger.finest(_CLS, "checkMethod", "ENTER", new Object[]{trust, clazz, method});
    
    if (InternalFixedSecurityPolicy.checkMethodBlacklist(clazz, method)) {
      if (InternalFixedSecurityPolicy.checkMethodWhitelist(clazz, method)) {
        // do nothing
      } else if(trust.getExprSecurityPolicy().checkMethod(clazz, method)) {
        // do nothing
      } else
        throw new ExprSecurityException(CSMessageBundle.class, "25150", 
                                        getFQN(clazz, trust), method);
    } else 
      throw new ExprSecurityException(CSMessageBundle.class, "25153", 
                                      getFQN(clazz, trust), method);
  }

  /**
   * Both a blacklist failure and a denial by the allow-lists throw the same key 25152, with no
   * member name.
   */
  @Concealed
  static public void checkConstructor(ExprTrustSupplier trust, Class clazz) {
    if (_logger.isFinest()) 
      _logger.finest(_CLS, "checkConstructor", "ENTER", 
        new Object[]{trust, clazz});
    
    if (!InternalFixedSecurityPolicy.checkConstructorBlacklist(clazz))
      throw new ExprSecurityException(CSMessageBundle.class, "25152", getFQN(clazz, trust), null);
    else if (InternalFixedSecurityPolicy.checkConstructorWhitelist(clazz)) {
      // do nothing
      return;
    } else if(trust.getExprSecurityPolicy().checkConstructor(clazz)) {
      // do nothing
      return ;
    } else
      throw new ExprSecurityException(CSMessageBundle.class, "25152", getFQN(clazz, trust), null);
  }
  
  /**
   * A blacklist failure gives key 25154 and a policy denial gives 25161; neither message carries a
   * class name.
   */
  @Concealed
  static public void checkScriptMethod(ExprTrustSupplier trust, Object object, String methodName) {
    if (_logger.isFinest()) 
      _logger.finest( _CLS, "checkScriptMethod", "ENTER", new Object[]{trust, object, methodName});      
    
    if (!InternalFixedSecurityPolicy.checkScriptMethodBlacklist(object, methodName))
      throw new ExprSecurityException(CSMessageBundle.class, "25154",null, methodName);
    else if (InternalFixedSecurityPolicy.checkScriptMethodWhitelist(object, methodName)) {
      // do nothing
      return;
    } else if(trust.getExprSecurityPolicy().checkScriptMethod(object, methodName)) {
      // do nothing
      return ;
    } else
      throw new ExprSecurityException(CSMessageBundle.class, "25161",null, methodName);
  }
  
  
  
  
  
  
  private static boolean isClass(Object object) {
    return object instanceof Class;    
  }
  
  /**
   * Prefers the canonical name and falls back to getName when it is null, as for anonymous or
   * local classes, e.g. "Outer$1".
   */
  private static String getFQN(Object object, Object binding) {
    final Class clazz;
    if (isClass(object))
      clazz = (Class)object;
    else
      clazz = object.getClass();        
    String ret = clazz.getCanonicalName();
    if (ret == null)
      ret = clazz.getName();
    return ret;
  }


  private static ADFLogger _logger = ADFLogger.createADFLogger("oracle.adf.model.log.ApplicationScript");
  /**
   * Passed as the source class name to the finest-level entry logs.
   */
  private static final String _CLS = "oracle.jbo.script.InternalSecurityPolicyEnforcer";
}
