/*
 * Exposes a fixed set of built-in script functions to Nashorn scripts as callable objects, and
 * routes each call to a DefaultADFFunctionsSupport instance. supportsFunction lets a caller check
 * a name against that fixed list before building one of these objects. The call method first
 * unwraps script-side wrappers in the arguments. It handles assert, println and key directly and
 * sends every other name through the script context's invokeJavaMethod on the support object. The
 * result is passed back through the script context's wrap, so scripts get adapted values.
 */
package oracle.jbo.script.nashorn;

import oracle.jbo.script.DefaultADFFunctionsSupport;
import oracle.jbo.script.ExprScriptContext;
import oracle.jbo.script.ExprValueSupplierWrapper;

class ExprJSDefaultADFFunction extends ExprJSFunction {
    private final DefaultADFFunctionsSupport mFunctionsSupport;

    ExprJSDefaultADFFunction(ExprScriptContext scriptContext, String functionName,
                             DefaultADFFunctionsSupport support) {
        // The value supplier wrapper is null because this class overrides call and invokes
        // mFunctionsSupport, so the wrapper-based call path of ExprJSFunction is never used here.
        super(scriptContext, null, functionName);
        mFunctionsSupport = support;
    }

    public static boolean supportsFunction(String name) {
        // The match is exact and case-sensitive, so "Print" or "NVL" returns false.
        if (!(name.equals("assert") || name.equals("print") || name.equals("println") ||
              name.equals("printf") || name.equals("newView") || name.equals("newService") ||
              name.equals("newViewCriteria") || name.equals("copyNamedViewCriteria") ||
              name.equals("addBindVariable") || name.equals("setBindVariable") ||
              name.equals("setViewVariable") || name.equals("key") || name.equals("contains") ||
              name.equals("endsWith") || name.equals("find") || name.equals("left") || name.equals("length") ||
              name.equals("lowerCase") || name.equals("right") || name.equals("startsWith") ||
              name.equals("substringBefore") || name.equals("substringAfter") || name.equals("upperCase") ||
              name.equals("today") || name.equals("now") || name.equals("date") || name.equals("dateTime") ||
              name.equals("year") || name.equals("month") || name.equals("day") || name.equals("nvl") ||
              name.equals("asType"))) {
            return false;
        }
        return true;
    }

    @Override
    public Object call(Object thiz, Object... args) {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // Arguments are replaced in place in the array. An ExprJSObject unwraps to its
                // ExprValueSupplierWrapper, which the next check unwraps again, so one argument
                // can pass through both steps.
                if (args[i] instanceof ExprJSObject) {
                    args[i] = ((ExprJSObject)args[i]).unwrap();
                }
                if (args[i] instanceof ExprValueSupplierWrapper) {
                    args[i] = ((ExprValueSupplierWrapper)args[i]).unwrap();
                }
            }
        }

        Object ret = null;
        if (mFunctionName.equals("assert")) {
            if (args.length > 1) {
                // This uses the Java assert statement, so it only fires when assertions are
                // enabled for this class. The second argument becomes the error detail.
                assert (Boolean) args[0] : args[1];
            } else {
                assert (Boolean) args[0];
            }
        } else if (mFunctionName.equals("println")) {
            if (args != null && args.length > 0) {
                mFunctionsSupport.println(args[0]);
            } else {
                mFunctionsSupport.println();
            }
        } else if (mFunctionName.equals("key")) {
            // key receives the whole unwrapped argument array as a single value.
            ret = mFunctionsSupport.key(args);
        } else {
            // Every other name in the list, such as nvl or upperCase, is resolved by name on the
            // support object with the unwrapped arguments.
            ret = mScriptContext.invokeJavaMethod(mFunctionsSupport, mFunctionName, args);
        }
        return mScriptContext.wrap(ret);
    }

    @Override
    public boolean isFunction() {
        return true;
    }
}
