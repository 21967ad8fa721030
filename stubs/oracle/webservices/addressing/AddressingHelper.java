// Stand-in for the maker's WS-Addressing support: puts the action of an outgoing message into a
// request context, where the dispatch writes it as the wsa:Action header.
package oracle.webservices.addressing;

import java.util.Map;

public class AddressingHelper
{
  /** The request-context key of the outgoing WS-Addressing action. */
  public static final String OUTGOING_ACTION = "oracle.webservices.addressing.outgoing.action";

  private AddressingHelper()
  {
  }

  /** Sets the outgoing action; a null action removes it. */
  public static void setOutgoingAction(Map<String, Object> requestContext, String action)
  {
    if (action == null)
    {
      requestContext.remove(OUTGOING_ACTION);
    }
    else
    {
      requestContext.put(OUTGOING_ACTION, action);
    }
  }
}
