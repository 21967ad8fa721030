package oracle.jbo.script.debug.client.variables;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.jbo.script.debug.client.WebClient;

public class MapVariable extends WebClientVariable {
    
    public MapVariable(WebClient client, int frameIndex, String name, String displayType, Value value, 
                       String memento) {
        super(client, frameIndex, name, displayType, value, memento);
    }

    @Override
    public List<WebClientVariable> getChildren() {

        if (!client.checkInterrupted()) {
            return Collections.emptyList();
        }       
        Value mvalue = client.eval(frameIndex, mementoValue);
        ObjectReference map = (ObjectReference)mvalue;
        
        List<WebClientVariable> children = new ArrayList<>();
        // the map entries are held in its "entries" array field
        ArrayReference entries = null;
        // Interruption is checked again after the eval, because it can happen between the two
        // checks. A null map has no entries.
        if (client.checkInterrupted() && map != null) {
            entries = (ArrayReference)map.getValue(map.referenceType().fieldByName("entries"));
        }
        if (entries == null) {
            return Collections.emptyList();
        }
        int count = 0;
        for (Value val : entries.getValues()) {
            // Null entries and primitive slots are skipped, but count is still advanced. Mementos
            // therefore index the entries array itself.
            if (!(val instanceof ObjectReference)) {
                count++;
                continue;
            }
            ObjectReference oval = (ObjectReference)val;
            ObjectReference kname = (ObjectReference)oval.getValue(oval.referenceType().fieldByName("key"));
            ObjectReference value = (ObjectReference)oval.getValue(oval.referenceType().fieldByName("value"));

            // only convert the key if the client has not been interrupted
            String nameStr;
            // Converting a value to a string uses the client, so the check and the conversion run
            // under its lock. An interrupted client yields an empty key name.
            synchronized (client) {
                if (client.checkInterrupted()) {
                    nameStr = client.convertValueToString(kname);
                } else {
                    nameStr = "";
                }
            }
            String type = "null";
            if (value != null) {
                type = value.referenceType().name();
            }
            // For example, "m" and count 0 give "m.entries[0].value".
            String memento = mementoValue + "." + "entries" + "[" + count + "]." + "value";
            WebClientVariable var = 
                VariableFactory.createValueVariable(client, frameIndex, nameStr, type, type, null, value, 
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
}
