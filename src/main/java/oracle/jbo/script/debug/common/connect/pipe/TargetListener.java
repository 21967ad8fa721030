package oracle.jbo.script.debug.common.connect.pipe;

import com.sun.jdi.connect.spi.Connection;

/**
 * Registered by address through PipeTransportService, and handed the target end of the pipe when a
 * debugger attaches.
 */
public interface TargetListener {
  /**
   * Return the address for this listener.
   * @return the address of this lister
   */
  public String getAddress();
  /**
   * Accept the connection from the debugger
   * @param pipe connection from debugger
   */
  public void accept(Connection pipe);
}
