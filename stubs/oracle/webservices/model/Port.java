// Stand-in for the maker's web-service description model (MDDS): a WSDL port with its binding,
// port type and operations.
package oracle.webservices.model;

import java.util.List;

import javax.xml.namespace.QName;

public interface Port extends Component
{
  /** The service holding this port. */
  Service getService();

  QName getBindingName();

  void setBindingName(QName bindingName);

  QName getPortTypeName();

  void setPortTypeName(QName portTypeName);

  /** The operations in the order added. */
  Operation[] getOperations();

  /** The operations of this port. */
  @Override
  List<Operation> getComponents();

  /** Adds an operation of a name and input and output names. */
  Operation addOperation(String operationName, String inputName, String outputName);

  /** Removes the operation matching the three names. */
  void removeOperation(String operationName, String inputName, String outputName);
}
