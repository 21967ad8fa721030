package oracle.jbo.script

import oracle.jbo.script.groovy.transform.ExprTypeCheckedExtensionSupport

// Type checking extension of the methods that are type checked always: each
// event of the static type checker is handed to ExprTypeCheckedExtensionSupport,
// which resolves the expression's variables and checks the security policy.

setup { ExprTypeCheckedExtensionSupport.setup(this) }

finish { ExprTypeCheckedExtensionSupport.finish(this) }

unresolvedProperty { pexp -> ExprTypeCheckedExtensionSupport.unresolvedProperty(this, pexp) }

unresolvedVariable { var -> ExprTypeCheckedExtensionSupport.unresolvedVariable(this, var) }

methodNotFound { receiver, name, argList, argTypes, call ->
  ExprTypeCheckedExtensionSupport.methodNotFound(this, receiver, name, argList, argTypes, call)
}

beforeMethodCall { call -> ExprTypeCheckedExtensionSupport.beforeMethodCall(this, call); false }

afterMethodCall { call -> ExprTypeCheckedExtensionSupport.afterMethodCall(this, call) }

beforeVisitMethod { method -> ExprTypeCheckedExtensionSupport.beforeVisitMethod(this, method); false }

afterVisitMethod { method -> ExprTypeCheckedExtensionSupport.afterVisitMethod(this, method) }

onMethodSelection { expr, method -> ExprTypeCheckedExtensionSupport.onMethodSelection(this, expr, method) }
