package oracle.jbo.script.debug.common.connect;

import com.sun.jdi.connect.spi.TransportService;

// Define the capabilities of the session scoped pipe transport service
class SharedMemoryTransportServiceCapabilities extends TransportService.Capabilities {

  /**
   * Each pipe pair placed in the session scope serves one attach.
   */
  public boolean supportsMultipleConnections() {
    // A second connection needs a new pipe pair placed in the session scope.
    return false;
  }

  /**
   * attach polls the session scope until its timeout runs out.
   */
  public boolean supportsAttachTimeout() {
    return true;
  }

  /**
   * accept attaches by the key's name, with the same timeout.
   */
  public boolean supportsAcceptTimeout() {
    return true;
  }

  /**
   * The connection's handshake does not use its timeout.
   */
  public boolean supportsHandshakeTimeout() {
    // Reporting false tells callers that a handshake timeout they pass has no effect.
    return false;
  }
}
