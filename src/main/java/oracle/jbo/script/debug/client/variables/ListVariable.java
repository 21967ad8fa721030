/*
 * Expands a debuggee list by reading its 'values' array field and handing that array to
 * ArrayVariable's element expansion. Each element's memento therefore becomes 'memento.values[i]'.
 */
package oracle.jbo.script.debug.client.variables;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.Value;

import java.util.Collections;
import java.util.List;

import oracle.jbo.script.debug.client.WebClient;

public class ListVariable extends ArrayVariable {

    public ListVariable(WebClient client, int frameIndex, String name, String displayType, Value value, 
                        String memento) {
        super(client, frameIndex, name, displayType, value, memento);
    }


    @Override
    public List<WebClientVariable> getChildren() {
        // Checked before the eval, so no evaluation is sent to the debuggee once the client is
        // interrupted.
        if (!client.checkInterrupted()) {
            return Collections.emptyList();
        }            
        Value value = client.eval(frameIndex, mementoValue);
        ObjectReference list = (ObjectReference)value;
        if (list == null) {
            return Collections.emptyList();
        }
        // the list elements are held in its "values" array field
        ArrayReference values = (ArrayReference)list.getValue(list.referenceType().fieldByName("values"));
        // getArrayChildren returns an empty list when the values field is null.
        return getArrayChildren(values);
    }

    @Override
    String getMementoValue(int count) {
        // For memento 'items' and count 2 this gives 'items.values[2]', the expression the child's
        // eval uses later.
        return mementoValue + "." + "values" + "[" + count + "]";
    }
}
