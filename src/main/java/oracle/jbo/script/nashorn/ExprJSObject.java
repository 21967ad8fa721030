/*
 * Adapts a value supplier wrapper to Nashorn's object protocol so scripts can read properties,
 * assign them and call methods. Member lookup tries three sources in order: a public Java method
 * of the invocation target, then an object function found through ExprEvalWrapper, then the
 * wrapped property value. The custom-Groovy flag switches the invocation target to the script
 * context's "__customObject__" attribute. Subclasses read the shared fields to invoke functions.
 * Method names are gathered once per instance, on the first lookup, and then cached.
 */
package oracle.jbo.script.nashorn;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.openjdk.nashorn.api.scripting.AbstractJSObject;

import oracle.jbo.script.ExprEvalWrapper;
import oracle.jbo.script.ExprScriptContext;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.ExprValueSupplierWrapper;
import oracle.jbo.script.RowOperationsSupplier;

class ExprJSObject extends AbstractJSObject {

    final ExprScriptContext mScriptContext;
    final ExprValueSupplierWrapper mValueSupplierWrapper;
    /**
     * getInvocationTarget reads this flag, and getJavaMethod copies it into each function it
     * returns.
     */
    boolean mUseCustomGroovy = false;
    /**
     * This stays null until loadMethodNames runs. It then holds the names of all public methods,
     * including inherited ones, with overloads merged into one name.
     */
    private Set<String> mMethodNames = null;

    ExprJSObject(ExprScriptContext scriptContext, ExprValueSupplierWrapper valueSupplierWrapper) {
        mScriptContext = scriptContext;
        mValueSupplierWrapper = valueSupplierWrapper;
    }

    Object getInvocationTarget() {
        // With the flag set, the target is the context attribute instead of the wrapped value,
        // while getObjectFunction still reads the wrapped value separately.
        return (mUseCustomGroovy ? mScriptContext.getAttribute("__customObject__") : mValueSupplierWrapper.unwrap());
    }

    @Override
    public Object getMember(String name) {

        // Return matching Java method
        ExprJSObject javaMethod = getJavaMethod(name);
        if (javaMethod != null) {
            return javaMethod;
        }

        // Return matching object function
        ExprJSObject objectFunction = getObjectFunction(name);
        if (objectFunction != null) {
            return objectFunction;
        }

        // Default action: the value, adapted for script as function results are
        return mScriptContext.wrap(mValueSupplierWrapper.getProperty(name));
    }

    @Override
    public void setMember(String name, Object value) {
        // Simply don't set if there is a Java method with the same name
        ExprJSObject javaMethod = getJavaMethod(name);
        if (javaMethod != null) {
            return;
        }

        // Unwrap ExprJSObject first
        if (value instanceof ExprJSObject) {
            // The wrapper is stored, not the script-side object.
            value = ((ExprJSObject) value).unwrap();
        }

        // Default action
        mValueSupplierWrapper.setProperty(name, value);
    }

    // Returns matching Java method. Return null if not found
    ExprJSObject getJavaMethod(String name) {
        loadMethodNames();
        if (mMethodNames.contains(name)) {
            // A new function object is built on each lookup. It shares this object's wrapper and
            // flag, so it targets the same object.
            ExprJSFunction function = new ExprJSFunction(mScriptContext, mValueSupplierWrapper, name);
            function.mUseCustomGroovy = mUseCustomGroovy;
            return function;
        } else {
            return null;
        }
    }

    // Returns matching object function. Return null if not found
    ExprJSObject getObjectFunction(String name) {
        Object valueSupplier = mValueSupplierWrapper.unwrap();
        Object invocationTarget = getInvocationTarget();

        // Both tests must hold: the target must supply row operations and the unwrapped value must
        // be an ExprValueSupplier. Otherwise no object function is looked up.
        if (invocationTarget instanceof RowOperationsSupplier && valueSupplier instanceof ExprValueSupplier) {
            ExprEvalWrapper exprEvalWrapper = ExprEvalWrapper.findObjectFunctionWrapper(mScriptContext,
                                                    (RowOperationsSupplier)invocationTarget, name,
                                                    (ExprValueSupplier)valueSupplier);
            if (exprEvalWrapper != null) {
                return new ExprJSObjectFunction(mScriptContext, exprEvalWrapper, name);
            }
        }

        return null;
    }

    Object unwrap() {
        // This returns the wrapper itself, not the underlying value, which is why
        // ExprJSDefaultADFFunction unwraps a second time.
        return mValueSupplierWrapper;
    }

    private void loadMethodNames() {
        if (mMethodNames == null) {
            Object invocationTarget = getInvocationTarget();
            // The set is created before reflection, so if a SecurityException occurs it stays
            // empty rather than null and later lookups do not retry.
            mMethodNames = new HashSet<String>();

            Method[] methods = null;
            try {
                methods = invocationTarget.getClass().getMethods();
            } catch (SecurityException e) {
                // Ignore
            }

            if (methods != null) {
                for (Method m : methods) {
                    mMethodNames.add(m.getName());
                }
            }
        }
    }
}
