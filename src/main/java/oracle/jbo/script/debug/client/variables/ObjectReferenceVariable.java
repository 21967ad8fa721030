/*
 * Expands a debuggee object into one child per visible field. Field values are read from the
 * stored ObjectReference rather than by re-evaluating the memento.
 */
package oracle.jbo.script.debug.client.variables;

import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.jbo.script.debug.client.WebClient;

public class ObjectReferenceVariable extends WebClientVariable {
    
    /**
     * Held from construction and used for every expansion, so the children reflect that object's
     * current field values.
     */
    private ObjectReference _objectReference;
    
    public ObjectReferenceVariable(WebClient client, int frameIndex, ObjectReference objectReference,
                                   String name, String displayType, String trueType, String displayValue, 
                                   String memento) {
        super(client, frameIndex, name, displayType, trueType, displayValue, memento);
        _objectReference = objectReference;
    }

    @Override
    public List<WebClientVariable> getChildren() {
        
        if (!client.checkInterrupted()) {
            return Collections.emptyList();
        }       
        ArrayList<WebClientVariable> list = new ArrayList<WebClientVariable>();

        // visibleFields includes inherited fields that are not hidden, so superclass fields appear
        // as children too.
        List<Field> fieldList = _objectReference.referenceType().visibleFields();
        for (Field fld : fieldList) {                
            if (shouldSkipField(fld)) {
                continue;
            }
            Value fieldValue = _objectReference.getValue(fld);
            // Fields holding null produce no child, so they are left out of the view entirely.
            if (fieldValue == null) {
                continue;
            }
            // createFieldVariable uses the field name alone as the child's memento.
            WebClientVariable fldVariable = VariableFactory.createFieldVariable(client, frameIndex, fld, fieldValue);
            list.add(fldVariable);
        }

        return list;
    }
}
