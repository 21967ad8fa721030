/*
 * Event tied to an event request spec, exposing both the spec and the spec's event request.
 */
package oracle.jbo.script.debug.client.bdi;

import com.sun.jdi.request.EventRequest;

import java.util.EventObject;

public class SpecEvent extends EventObject {
    private EventRequestSpec mEventRequestSpec;
    
    public SpecEvent(EventRequestSpec eventRequestSpec) {
        // The event source is the spec's mSpecs field, not the spec itself.
        super(eventRequestSpec.mSpecs);
        mEventRequestSpec = eventRequestSpec;
    }
    
    public EventRequestSpec getEventRequestSpec() {
        return mEventRequestSpec;
    }
    
    public EventRequest getEventRequest() {
        return mEventRequestSpec.getEventRequest();
    }
}
