/*
 * Callback interface that receives one notification each time the current stack frame changes.
 */
package oracle.jbo.script.debug.client.bdi;

public interface ContextListener {
    void currentFrameChanged(CurrentFrameChangedEvent e);
}
