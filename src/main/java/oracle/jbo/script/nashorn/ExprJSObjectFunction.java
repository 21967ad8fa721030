package oracle.jbo.script.nashorn;

import oracle.jbo.JboException;
import oracle.jbo.script.ExprEvalWrapper;
import oracle.jbo.script.ExprScriptContext;

/**
 * Function over an ExprEvalWrapper; with a null name it acts as a namespace whose members are
 * named functions.
 */
class ExprJSObjectFunction extends ExprJSFunction {

    final ExprEvalWrapper mExprEvalWrapper;

    ExprJSObjectFunction(ExprScriptContext scriptContext, ExprEvalWrapper exprEvalWrapper, String functionName) {
        super(scriptContext, null, functionName);
        mExprEvalWrapper = exprEvalWrapper;
    }

    // e.g. call in applyDisc1.doIt(0.1)
    @Override
    public Object getMember(String name) {
        // Only a nameless instance hands out members, which allows one level such as
        // applyDisc1.doIt.
        if (mFunctionName == null) {
            return new ExprJSObjectFunction(mScriptContext, mExprEvalWrapper, name);
        } else {
            // e.g. applyDisc1.doIt(0.1).something not allowed
            throw new UnsupportedOperationException("Object functions do not have members");
        }
    }

    @Override
    // mFunctionName is already set, so just call.
    // This is because two code paths can cause this method to be called:
    // a. In getMember, where we return a new ExprJSObjectFunction with the latest mFunctionName
    // b. In getObjectFunction of ExprJSObject, where the latter, if matched, returns
    //    a new ExprJSObjectFunction with the latest mFunctionName.
    public Object call(Object thiz, Object... args) {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof ExprJSObject) {
                    args[i] = ((ExprJSObject)args[i]).unwrap();
                }
            }
        }
        try {
            // The wrapper was matched by name before this object was built, so
            // NoSuchMethodException is not expected here.
            return mScriptContext.wrap(mExprEvalWrapper.invokeFunction(mFunctionName, args));
        } catch (NoSuchMethodException e) {
            throw new JboException(e); // Should not happen
        }
    }

    @Override
    public boolean isFunction() {
        // A nameless instance is a container, not a callable.
        return (mFunctionName != null);
    }
}
