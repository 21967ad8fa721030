package oracle.jbo.script.groovy;

import groovy.lang.Script;

import oracle.jbo.script.ExprTrustSupplier;

/**
 * Base of the scripts of the framework: a method a script calls is looked up
 * in the script class first, then among the operations of the script's value
 * supplier.
 */
public abstract class GroovyScriptSupport extends Script {

  protected GroovyScriptSupport() {
  }

  /**
   * Runs a method called by the script.
   * @param scriptOnly true to look in the script class only
   * @param name method name
   * @param args arguments
   */
  protected Object invokeOperationsMethod(boolean scriptOnly, String name, Object[] args) {
    // The script's own methods win over operations of the same name.
    if (!getMetaClass().respondsTo(this, name, args).isEmpty()) {
      return getMetaClass().invokeMethod(this, name, args);
    }
    if (!scriptOnly && getBinding() instanceof GlobalGroovyBinding) {
      GlobalGroovyBinding binding = (GlobalGroovyBinding) getBinding();
      // Operations are tried only when a value supplier wraps something. Otherwise the call falls
      // through to Script.invokeMethod, which tries a closure of that name in the binding or
      // throws MissingMethodException.
      if (binding.mExprSup != null && binding.mExprSup.getWrapped() != null) {
        return binding.mExprSup.invokeMethod(name, args);
      }
    }
    return super.invokeMethod(name, args);
  }

  /**
   * Wraps a value that a scanned script reads or gets back from a call, so
   * that what the script then does with it is checked under the trust of the
   * script's binding. Without a trust supplier binding the value is returned
   * as it is.
   */
  public Object wrapInGroovyObject(Object obj) {
    if (getBinding() instanceof ExprTrustSupplier) {
      return ExprValueSupplierWrapper.wrapInGroovyObject(obj, (ExprTrustSupplier) getBinding());
    }
    return obj;
  }

  /**
   * Returns the value itself of a wrapped value a script returns.
   */
  public Object unwrapGroovyObject(Object obj) {
    return ExprValueSupplierWrapper.unwrapGroovyObject(obj);
  }
}
