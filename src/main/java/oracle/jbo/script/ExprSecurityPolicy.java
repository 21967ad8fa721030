package oracle.jbo.script;

import java.util.Map;

/**
 * The application's security policy for untrusted scripts. It is asked
 * after the framework's fixed lists: what those lists neither forbid nor
 * allow is refused by this default policy. An application names a subclass
 * in its configuration to allow more.
 */
public class ExprSecurityPolicy {

  /**
   * Time an untrusted script may run when none is configured: 5 minutes
   * (the configuration's default).
   */
  public static final long DEFAULT_TIMEOUT = 5 * 60 * 1000;

  public ExprSecurityPolicy() {
  }

  /**
   * Returns true if a script may call the method on the object (or class).
   */
  public boolean checkMethod(Object object, Object method, Object args) {
    // Every check refuses by default. A subclass overrides only the checks it wants to allow.
    return false;
  }

  /**
   * Returns true if a script may call the method of the class.
   */
  public boolean checkMethod(Class clazz, String method) {
    return false;
  }

  /**
   * Returns true if a script may read (or, unless readOnly, write) the property.
   */
  public boolean checkProperty(Object obj, String property, Boolean readOnly) {
    return false;
  }

  /**
   * Returns true if a script may construct an instance of the class.
   */
  public boolean checkConstructor(Class clazz) {
    return false;
  }

  /**
   * Returns true if a script may call the script method.
   */
  public boolean checkScriptMethod(Object object, String methodName) {
    return false;
  }

  /**
   * Returns the time an untrusted script may run, in milliseconds: the
   * configured <code>jbo.expr.timeout</code>, or {@link #DEFAULT_TIMEOUT}.
   */
  public long getTimeout() {
    // A missing map, a missing value, or a value of 0 or less all fall back to DEFAULT_TIMEOUT,
    // 300000 ms.
    Map map = (Map) ExprScriptContext.readConfig("getAdfmConfigMap");
    Object timeout = map != null ? map.get("jbo.expr.timeout") : null;
    // Only a Long is accepted. An Integer or a String such as "60000" falls back to the default.
    if (timeout instanceof Long && ((Long) timeout).longValue() > 0) {
      return ((Long) timeout).longValue();
    }
    return DEFAULT_TIMEOUT;
  }
}
