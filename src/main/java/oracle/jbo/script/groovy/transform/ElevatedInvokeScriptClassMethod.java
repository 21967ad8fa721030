/*
 * Callable built by the bodies that ExprASTElevated generates; it runs the inherited invocation
 * with the current script context flagged elevated, then restores the previous flag.
 */
package oracle.jbo.script.groovy.transform;

import java.io.Serializable;

import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprScriptContext;

@AllowUntrustedScriptAccess(allowConstructor=true)
final class ElevatedInvokeScriptClassMethod< V extends Serializable > extends InvokeScriptClassMethod<V> {
  
  static final long serialVersionUID = 1L;
 
  ElevatedInvokeScriptClassMethod(String className, String methodName, Serializable[] paramNames, Serializable[] paramValues, boolean commitFlag) {
   super(className, methodName, paramNames, paramValues, commitFlag);
  }
  
  @Override
  public V call() throws Exception {
       ExprScriptContext scriptContext = AbstractExprScriptEngine.getCurrentScriptContext();
       // Keeping the prior value means a nested elevated call restores true instead of clearing
       // it; with no context nothing is flagged.
       boolean oldPriv = scriptContext != null ? scriptContext.isElevated() : false;
       if (scriptContext != null) {
        scriptContext.setElevated(true);
       }
       try {
        return super.call();
       }
       finally {
        // In finally, so an exception from the invocation cannot leave the context elevated.
        if (scriptContext != null) {
           scriptContext.setElevated(oldPriv);
        }
       }
  }
}
