package oracle.jbo.script.debug.client;

import java.io.OutputStream;
import java.io.Writer;

import oracle.adf.share.logging.ADFLogger;

/**
 * StatelessRESTClient allows a script debugger instance to be handled in a stateless rest environment.
 */
public class StatelessRESTClient extends WebClient {

    private static final ADFLogger _logger = ADFLogger.createADFLogger("oracle.adf.model.log.ScriptDebugger");
    
    public StatelessRESTClient(OutputStream commandOutputBuffer){
        super(commandOutputBuffer);
    }
    
    public StatelessRESTClient(Writer commandOutputWriter) {
        super(commandOutputWriter);
    }

    /**
     * assert that we are prepared and accept {@link com.sun.jdi.event.ClassPrepareEvent}s, and log that fact. But check first to make sure that we have resolved all the
     * {@link oracle.jbo.script.debug.client.bdi.EventRequestSpec}s, wait (max 5 seconds) for them if we must.
     * @throws InterruptedException if interrupted while waiting
     */
    public void waitForBreakpointsToResolve()
            throws InterruptedException {
        // hasUnresolvedSpecs() == true means that a breakpoint is not yet
        // resolved.
        for (int loopCount = 0; hasUnresolvedSpecs() && loopCount < 10; loopCount++) {
            // sleep half second at a time, max 5 seconds.
                Thread.sleep(500);
        };

        // Checked again after the wait because the loop also ends on timeout, not only on
        // resolution.
        if (hasUnresolvedSpecs()) {
            _logger.warning("Unable to resolve all breakpoints");
        } else {
            // The client is marked prepared only when every spec resolved; on timeout it stays
            // unprepared.
            prepared();
            _logger.finest("client is prepared");
        }
    }
}
