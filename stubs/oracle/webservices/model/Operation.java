// Stand-in for the maker's web-service description model (MDDS): an operation of a port with its
// input and output messages.
package oracle.webservices.model;

public interface Operation extends Component
{
  /** The port holding this operation. */
  Port getPort();

  String getOperationName();

  String getInputName();

  String getOutputName();

  /** The input message; every operation has one, empty when the WSDL names none. */
  Message getInputMessage();

  /** The output message; every operation has one, empty when the WSDL names none. */
  Message getOutputMessage();
}
