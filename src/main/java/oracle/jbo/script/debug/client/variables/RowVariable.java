/*
 * Expands a debuggee row into one child per attribute by reading its 'attributes' array, where
 * each element holds a name, a value and display details. Children get mementos of the form
 * 'memento.attributes[i].value', so they can be re-evaluated later. At most 100 children are
 * built.
 */
package oracle.jbo.script.debug.client.variables;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.jbo.script.debug.client.WebClient;

public class RowVariable extends WebClientVariable {

    public RowVariable(WebClient client, int frameIndex, String name, String displayType, String trueType, 
                       String displayValue, String memento) {
        super(client, frameIndex, name, displayType, trueType, displayValue, memento);
    }    

    @Override
    public List<WebClientVariable> getChildren() {

        // Checked first, so no eval is sent while the client is interrupted.
        if (!client.checkInterrupted()) {
            return Collections.emptyList();
        }
            
        List<WebClientVariable> children = new ArrayList<WebClientVariable>();
        Value rvalue = client.eval(frameIndex, mementoValue);
        ObjectReference row = (ObjectReference)rvalue;
        
        // Interruption is checked again because it can occur during the eval. A null row also
        // yields no children, through the return at the end.
        if (client.checkInterrupted() && row != null) {
            List<Value> vals = 
            ((ArrayReference)row.getValue(row.referenceType().fieldByName("attributes"))).getValues();
            int count = 0;
            for (Value val : vals) {
                // Count is advanced for skipped slots too, so each memento index matches the
                // attribute's real index in the array.
                if (!(val instanceof ObjectReference)) {
                    count++;
                    continue;
                }
                ObjectReference oval = (ObjectReference)val;
                String displayName;
                String displayType;
                String displayValue;
                // read the attribute's name, type and value while holding the client lock
                synchronized (client) {
                    // Name, display type and display value are read while holding the client's
                    // lock. MapVariable and VariableFactory take the same lock around
                    // convertValueToString.
                    displayName = 
                            client.convertValueToString(oval.getValue(oval.referenceType().fieldByName("name")));
                    displayType = getDisplayType(oval);
                    displayValue = getDisplayValue(oval);
                }
                ObjectReference value = 
                    (ObjectReference)oval.getValue(oval.referenceType().fieldByName("value"));
                // the value may be null, so guard against that
                String trueType = "null";
                // trueType stays 'null' for a null value, so none of VariableFactory's type-name
                // tests for Map, List, RowIterator or Row can match it.
                if (value != null) {
                    if (value.referenceType() != null) {
                        trueType = value.referenceType().name();
                    }
                }
                // For memento 'row' and count 3 this gives 'row.attributes[3].value'.
                String memento = mementoValue + "." + "attributes" + "[" + count + "]." + "value";
                WebClientVariable var = 
                    VariableFactory.createValueVariable(client, frameIndex, displayName, 
                                                        displayType, trueType, displayValue, value, memento);
                children.add(var);
                count++;
            
                // limit the number of children shown
                if (children.size() >= 100) {
                    break;
                }
            }
            return children;
        }
        return Collections.emptyList();
    }
}
