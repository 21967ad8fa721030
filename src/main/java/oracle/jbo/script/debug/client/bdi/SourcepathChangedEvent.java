/*
 * Event object carrying only its source, with no further payload.
 */
package oracle.jbo.script.debug.client.bdi;

import java.util.EventObject;

public class SourcepathChangedEvent extends EventObject {
    public SourcepathChangedEvent(Object source) {
        super(source);
    }
}
