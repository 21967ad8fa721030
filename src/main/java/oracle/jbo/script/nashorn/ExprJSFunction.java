/*
 * Represents a named method of a wrapped value as a callable script function. A call unwraps any
 * script-side argument objects and invokes the method by name on the value supplier wrapper. When
 * the custom-Groovy flag is set, it instead invokes the method on a new wrapper around the custom
 * object. The result is then wrapped for the script.
 */
package oracle.jbo.script.nashorn;

import oracle.jbo.script.ExprScriptContext;
import oracle.jbo.script.ExprValueSupplierWrapper;

class ExprJSFunction extends ExprJSObject {

    /**
     * This is the method name used at call time.
     */
    final String mFunctionName;

    ExprJSFunction(ExprScriptContext scriptContext, ExprValueSupplierWrapper valueSupplierWrapper,
                   String functionName) {
        super(scriptContext,valueSupplierWrapper);
        mFunctionName = functionName;
    }

    @Override
    public Object call(Object thiz, Object... args) {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof ExprJSObject) {
                    args[i] = ((ExprJSObject)args[i]).unwrap();
                }
            }
        }
        // See if we have to switch out ValueSupplierWrapper for the custom groovy.
        ExprValueSupplierWrapper invocationTarget = (mUseCustomGroovy ?
                    (ExprValueSupplierWrapper)ExprValueSupplierWrapper.wrap(mScriptContext, getInvocationTarget()) :
                    mValueSupplierWrapper);
        // When mUseCustomGroovy is set, the target is built fresh on each call from the context's
        // "__customObject__" attribute, so the current value of that attribute is the one invoked.
        return mScriptContext.wrap(invocationTarget.invokeMethod(mFunctionName, args));
    }

    @Override
    public boolean isFunction() {
        return true;
    }
}
