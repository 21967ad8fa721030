/*
 * Expands a debuggee row iterator by reading its 'rows' array field and reusing ArrayVariable's
 * element expansion, with mementos of the form 'memento.rows[i]'.
 */
package oracle.jbo.script.debug.client.variables;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.Value;

import java.util.Collections;
import java.util.List;

import oracle.jbo.script.debug.client.WebClient;

public class RowIteratorVariable extends ArrayVariable {

    public RowIteratorVariable(WebClient client, int frameIndex, String name, String displayType, 
                               String trueType, String displayValue, String memento) {
        super(client, frameIndex, name, displayType, trueType, displayValue, memento);
    }

    @Override
    public List<WebClientVariable> getChildren() {
        if (!client.checkInterrupted()) {
            return Collections.emptyList();
        }
        // This constructor receives no Value, so the iterator is obtained by evaluating the
        // memento on each expansion.
        Value value = client.eval(frameIndex, mementoValue);
        ObjectReference iterator = (ObjectReference)value;
        if (iterator == null) {
            return Collections.emptyList();
        }
        ArrayReference rows = (ArrayReference)iterator.getValue(iterator.referenceType().fieldByName("rows"));
        return getArrayChildren(rows);
    }

    @Override
    String getMementoValue(int count) {
        // For memento 'emps' and count 0 this gives 'emps.rows[0]'.
        return mementoValue + "." + "rows" + "[" + count + "]";
    }
}
