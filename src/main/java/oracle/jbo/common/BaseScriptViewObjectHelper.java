package oracle.jbo.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.jbo.ViewObject;

/**
 * Helper class for script expressions that need a view object.
 */
public class BaseScriptViewObjectHelper {

    /**
     * newView -
     * Looks up a view object instance for programmatic use through the business
     * editor helper class; returns null when that helper is not available.
     */
    public static ViewObject newView(Object ctx, String logicalObjectName) {
        try {
            // Loaded by name through reflection, so this class needs no compile-time link to the
            // helper; if it or the method is missing, the call returns null.
            Class c = JBOClass.forName("oracle.adf.businesseditor.model.util.Helper");
            Method m = c.getMethod("getViewObjectInstanceForProgrammaticUse", new Class[] { java.lang.Object.class, java.lang.String.class });
            // A null receiver works here only because the target method is static.
            return (ViewObject) m.invoke(null, new Object[] { ctx, logicalObjectName });
        } 
        catch (NoClassDefFoundError ncfe) {} 
        catch (ClassNotFoundException ncfe) {} 
        catch (NoSuchMethodException ncfe) {} 
        catch (IllegalAccessException ncfe) {} 
        catch (InvocationTargetException ncfe) {} 
        return null;
    }

}
