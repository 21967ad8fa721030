/*
 * Chooses which WebClientVariable subclass represents a debuggee value, based on the JDI value and
 * its type names. createFieldVariable and createLocalVariable work out the display name, type and
 * value, then pass them to createValueVariable. That method tests for an array first, then for
 * Map, List, RowIterator and Row by type name, then for objects of class type with user-visible
 * fields. Anything else becomes a plain WebClientVariable. createParentVariable builds grouping
 * nodes that have no value.
 */
package oracle.jbo.script.debug.client.variables;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Value;

import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.script.debug.client.WebClient;

public final class VariableFactory {

    private static final ADFLogger _logger;

    static {
        _logger = ADFLogger.createADFLogger("oracle.adf.model.log.ScriptDebugger");
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private VariableFactory() {
    }

    /**
     * trueType is compared by exact name with the interface names. A field whose runtime type is
     * java.util.HashMap therefore gets trueType 'java.util.HashMap' from createFieldVariable and
     * falls through to the object branch instead of becoming a MapVariable. The Row test also
     * accepts the value's runtime type name.
     */
    protected static WebClientVariable createValueVariable(WebClient client, int frameIndex, String name, 
                                                           String displayType, String trueType, String displayValue, 
                                                           Value val, String memento) {
        _logger.finest("createValueVariable: " + name + " : " + displayValue);
        
        String referenceTypeName = null;
        if (val instanceof ObjectReference) {
            ObjectReference objRef = (ObjectReference)val;
            ReferenceType refType = objRef.referenceType();
            referenceTypeName = refType.name();
        }

        // Arrays are tested first, so any ArrayReference becomes an ArrayVariable whatever
        // trueType says.
        if (val instanceof ArrayReference) {
            return new ArrayVariable(client, frameIndex, name, displayType, val, memento);
        } else if (Map.class.getName().equals(trueType)) {
            return new MapVariable(client, frameIndex, name, displayType, val, memento);
        } else if (List.class.getName().equals(trueType)) {
            return new ListVariable(client, frameIndex, name, displayType, val, memento);
        } 
        else if (RowIterator.class.getName().equals(trueType)) {
            // No value is passed; RowIteratorVariable and RowVariable re-evaluate their memento to
            // reach the object.
            return new RowIteratorVariable(client, frameIndex, name, displayType, trueType, displayValue, 
                                           memento);
        } else if (Row.class.getName().equals(trueType) || Row.class.getName().equals(referenceTypeName)) {
            return new RowVariable(client, frameIndex, name, displayType, trueType, displayValue, memento);
        } else if (val instanceof ObjectReference) {
            // expand objects of class types that have user-visible fields
            ObjectReference objRef = (ObjectReference)val;
            // Expansion needs a class type and at least one field that hasUserVisibleFields
            // accepts. Otherwise the plain WebClientVariable below is used.
            if (objRef.referenceType() instanceof ClassType &&
                WebClientVariable.hasUserVisibleFields(objRef)) {
                return new ObjectReferenceVariable(client, frameIndex, objRef, name, displayType, trueType,
                                                   displayValue, memento);

            }
        }
        // Reached for primitives, null, and objects that matched none of the cases above.
        return new WebClientVariable(client, frameIndex, name, displayType, val, memento);
    }

    /**
     * Uses the field name as both display name and memento. Object references are shown with
     * convertValueToString and their runtime type name, and other values with toString and their
     * JDI type. A null value gets 'null' for both. The display type also serves as trueType.
     */
    public static WebClientVariable createFieldVariable(WebClient client, int frameIndex, Field field, Value val) {
        String name = field.name();
        String displayType = "null";
        String displayValue = "null";
        if (val instanceof ObjectReference) {
            // Holds the client's lock so these calls don't interleave with the other conversions
            // that lock the same client.
            synchronized (client) {
                displayValue = client.convertValueToString((ObjectReference)val);
                displayType = ((ObjectReference)val).referenceType().name();
            }
        } else if (val != null) {
            displayValue = val.toString();
            displayType = val.type().name();
        }
        
        String type = displayType;
        return createValueVariable(client, frameIndex, name, displayType, type, displayValue, val, name);
    }
    
    /**
     * Works like createFieldVariable, except that for primitives and null it shows the local's
     * declared type. For example, a local declared as String that holds null shows type
     * 'java.lang.String' and value 'null'.
     */
    public static WebClientVariable createLocalVariable (WebClient client, int frameIndex, LocalVariable var, 
                                                         Value val) {

        String name = var.name();
        String displayType = "null";
        String displayValue = "null";

        if (val instanceof ObjectReference) {
            // use the runtime type of the referenced object rather than the declared type
            synchronized (client) {
                displayValue = client.convertValueToString((ObjectReference)val);
                displayType = ((ObjectReference)val).referenceType().name();
            }
        } else {
            if (val != null) {
                displayValue = val.toString();
            }
            if (var != null) {
                displayType = var.typeName(); 
            }
        }
        String type = displayType;
        return createValueVariable(client, frameIndex, name, displayType, type, displayValue, val, name);
    }

    public static WebClientVariable createParentVariable(WebClient client, int frameIndex, String parentName,
                                                         List<WebClientVariable> children) {
        return new ParentVariable(client, frameIndex, parentName, children);
    }
}
