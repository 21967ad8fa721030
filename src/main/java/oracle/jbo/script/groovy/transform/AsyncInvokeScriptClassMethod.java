/*
 * Callable built by the bodies that ExprASTAsync generates; its five arguments go unchanged to
 * InvokeScriptClassMethod.
 */
package oracle.jbo.script.groovy.transform;

import java.io.Serializable;

import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprScriptContext;

@AllowUntrustedScriptAccess(allowConstructor = true)
final class AsyncInvokeScriptClassMethod< V extends Serializable > extends InvokeScriptClassMethod {

  static final long serialVersionUID = 1L;

  AsyncInvokeScriptClassMethod(String className, String methodName,
      Serializable[] paramNames, Serializable[] paramValues, boolean commitFlag) {
    super(className, methodName, paramNames, paramValues, commitFlag);
    ExprScriptContext scriptContext = AbstractExprScriptEngine.getCurrentScriptContext();
    // Construction fails whenever the current script context is flagged elevated, as
    // ElevatedInvokeScriptClassMethod.call sets it while running; with no context it proceeds.
    if( scriptContext != null && scriptContext.isElevated() ) {
     throw new UnsupportedOperationException();
    }
  }

}
