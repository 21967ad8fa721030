package oracle.jbo.script.debug.server;

import com.sun.jdi.connect.spi.Connection;

import oracle.jbo.script.debug.common.connect.pipe.PipeTransportService;
import oracle.jbo.script.debug.common.connect.pipe.TargetListener;

/**
 * The session's end of the pipe that RESTCommandProcessor attaches to. It is registered under the
 * debug session id when the session's debug server starts, and hands the pipe of each relayed
 * request to the session's debugger, whose command processor answers the commands on it.
 */
class SessionTargetListener implements TargetListener {
  private final String mAddress;
  private final Debugger mDebugger;

  SessionTargetListener(String address, Debugger debugger) {
    // The address is the debug session id under which the listener is routed.
    mAddress = address;
    mDebugger = debugger;
  }

  /**
   * Returns the debug session id.
   */
  public String getAddress() {
    return mAddress;
  }

  /**
   * Hands the pipe of a relayed request to the session's debugger.
   */
  public void accept(Connection pipe) {
    // an attach takes the listener out of the routing table: the next request needs it again
    PipeTransportService.restartTargetListener(this);
    // Re-registration comes before the hand-off, so the listener is back in the table before the
    // command processor starts.
    mDebugger.startRelayedCommandProcessor(pipe);
  }
}
