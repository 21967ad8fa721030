/*
 * Declares to the debugger framework that this pipe transport allows only one connection at a time
 * and supports attach and accept timeouts, but not handshake timeouts.
 */
package oracle.jbo.script.debug.common.connect.pipe;

import com.sun.jdi.connect.spi.TransportService;

// Define the capabilities of the transport service
class PipeTransportServiceCapabilities extends TransportService.Capabilities {

  public boolean supportsMultipleConnections() {
    return false;
  }

  public boolean supportsAttachTimeout() {
    return true;
  }

  public boolean supportsAcceptTimeout() {
    return true;
  }

  public boolean supportsHandshakeTimeout() {
    return false;
  }
}
