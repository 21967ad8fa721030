/*
 * Turns Groovy method calls on a script into ADF operation calls. Both invokeMethod forms lead to
 * internalInvokeMethod with scriptOnly false.
 */
package oracle.jbo.script.groovy;

import oracle.javatools.annotations.Concealed;

/**
 * Base class for scripts that provide access
 * to invoking ADF operations
 */
public abstract class BaseOperationsScript extends GroovyScriptSupport
{
  @Concealed
  protected Object internalInvokeMethod(boolean scriptOnly, String name, Object[] args)
  {
    return invokeOperationsMethod(scriptOnly, name, args);
  }

  @Override
  public Object invokeMethod(String name, Object args)
  {
    // A single non-array argument is wrapped in a one-element array.
    return internalInvokeMethod(false, name, args instanceof Object[] ? (Object[])args : new Object[] {args});
  }

  public Object invokeMethod(Object binding, String name, Object[] args)
  {
    return invokeMethod(name, args);
  }
}
