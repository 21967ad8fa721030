// Stand-in for the maker's web-service description model (MDDS): told of each port or operation
// of a WSDL document that cannot be modelled; it may throw to stop the modelling.
package oracle.webservices.mdds;

import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;

public interface MddsErrorHandler
{
  void failedToModelOperation(Operation operation, String message, String context) throws MddsException;

  void failedToModelPort(Port port, String message, String context) throws MddsException;
}
