/*
 * Uses reflection to find the parameter type a pluggable implementation declares for an interface
 * method, so callers can choose between passing a wrapper or a raw library object.
 * getInterfaceMethod resolves and caches the interface method. getParameterType then scans the
 * implementation's public methods for a counterpart.
 */
package oracle.adf.internal.model.rest.json;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class MethodHelper {
  private static final Logger LOG = Logger.getLogger(MethodHelper.class.getName());  
  /**
   * Keyed by method name only, so the first lookup for a name fixes the cached result, including a
   * null stored after NoSuchMethodException.
   */
  private static final Map<String, Method> METHODS = new HashMap<String, Method>();
  
  static Method getInterfaceMethod(Class intface, String methodName, Class[] paramTypes) {
    if (!METHODS.containsKey(methodName)) {
      Method intfcMethod = null;
      
      try {
        intfcMethod = intface.getDeclaredMethod(methodName, paramTypes);
      } catch (NoSuchMethodException ex) {
        LOG.log(Level.SEVERE, null, ex);
      } catch (SecurityException ex) {        
        LOG.log(Level.SEVERE, null, ex);
        throw ex;
      }
      
      METHODS.put(methodName, intfcMethod);
    } 
    
    return METHODS.get(methodName);
  }
  
  /**
   * Matches on name, return type and parameter count, skipping bridge methods, and takes the first
   * hit's parameter at parameterNumber. It returns null when the interface method is null or
   * nothing matches.
   */
  static Class getParameterType(Method intfcMethod, Class implClass, int parameterNumber) {  
    if (intfcMethod != null) {
      Method implMethod = null;
      Method[] methods = implClass.getMethods();
      
      for (Method method : methods) {
        if (method.getName().equals(intfcMethod.getName())
            && method.getReturnType().equals(intfcMethod.getReturnType())
            && method.getParameterTypes().length == intfcMethod.getParameterTypes().length
            && !method.isBridge()) {
          implMethod = method;
          break;
        }
      }    
    
      if (implMethod != null) {
        return implMethod.getParameterTypes()[parameterNumber];
      }
    }    
    
    return null;
  }
}
