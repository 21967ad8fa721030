package oracle.jbo.script.debug.client.variables;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.jbo.script.debug.client.WebClient;

// common to arrays and lists
public class ArrayVariable extends WebClientVariable {

    public ArrayVariable(WebClient client, int frameIndex, String name, String displayType, 
                         String trueType, String displayValue, String memento) {
        super(client, frameIndex, name, displayType, trueType, displayValue, memento);
    }

    public ArrayVariable(WebClient client, int frameIndex, String name, String displayType, Value value, String memento) {
        super(client, frameIndex, name, displayType, value, memento);
    }

    @Override
    public List<WebClientVariable> getChildren() {
        // The value is evaluated again from the memento in the frame, not cached.
        Value value = client.eval(frameIndex, mementoValue);
        return getArrayChildren((ArrayReference)value);
    }

    public List<WebClientVariable> getArrayChildren(ArrayReference array) {

        // the array may be null
        if (array == null) {
            return Collections.emptyList();
        }
        
        List<WebClientVariable> children = new ArrayList<WebClientVariable>();

        List<Value> vals;
        // If the client has been interrupted, no elements are read and the list is empty.
        if (client.checkInterrupted()) {
            vals = array.getValues();
        } else {
            vals = Collections.emptyList();
        }

        int count = 0;
        for (Value val : vals) {
            String type = "null";
            if (val != null) {
                if (val.type() != null) {
                    type = val.type().name();
                }
            }
            // memento expression used to look up the element later
            String memento = getMementoValue(count);
            WebClientVariable var = 
                VariableFactory.createValueVariable(client, frameIndex, Integer.toString(count), type, type, null, val, 
                                                    memento);
            children.add(var);
            count++;
            
            // limit the number of children shown
            if (children.size() >= 100) {
                break;
            }
        }
        return children;
    }
    
    // this exists so the RowIteratorVariable can override, in the case of an iterator, it is
    // the field rows of the iterator, so the '[0]' syntax still works.  In the case of lists, 
    // it is the expression .values[0] - see ListVariable
    String getMementoValue(int count) {
        // For example, memento "arr" and count 2 give "arr[2]".
        return mementoValue + "[" + count + "]";
    }
}
