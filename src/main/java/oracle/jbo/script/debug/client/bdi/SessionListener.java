/*
 * Listener interface with three session callbacks, each given a plain EventObject.
 */
package oracle.jbo.script.debug.client.bdi;

import java.util.EventListener;
import java.util.EventObject;

public interface SessionListener extends EventListener {
    void sessionStart(EventObject e);
    
    void sessionInterrupt(EventObject e);

    void sessionContinue(EventObject e);
}
