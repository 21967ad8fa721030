package oracle.jbo.common.ws;

import java.util.ArrayList;

/**
 * An object whose variable operations (SvcMsgVariable entries) a working set
 * takes over to the other side.
 */
public interface WSVariableValueManagerMarshaller
{
  /**
   * Returns the variable operations recorded, or null.
   */
  ArrayList getVariableOpers();

  /**
   * Forgets the variable operations recorded.
   */
  void resetVariableOpers();
}
