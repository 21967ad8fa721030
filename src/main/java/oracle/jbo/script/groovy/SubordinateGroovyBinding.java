package oracle.jbo.script.groovy;

import groovy.lang.MissingPropertyException;

import oracle.jbo.script.ExprScriptContext;

/**
 * Binding of a script called from another script (an object function
 * called by an expression): its variables are those of its own value
 * supplier, while the trust stack and privilege count are the caller's.
 */
public class SubordinateGroovyBinding extends GlobalGroovyBinding {

  SubordinateGroovyBinding(ExprScriptContext scriptContext, GlobalGroovyBinding parent) {
    super(scriptContext, parent);
  }

  /**
   * Reserved names and the engine's bindings first, then the properties of
   * the value supplier (checked for untrusted scripts).
   */
  @Override
  public Object getVariable(String key) {
    try {
      return super.getVariable(key);
    } catch (MissingPropertyException mpe) {
      return mExprSup.getPropertyInternal(key, true);
    }
  }
}
