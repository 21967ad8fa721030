// Stand-in for the maker's web-service description model (MDDS) implementation: an operation,
// named in its port's namespace, with its input and output messages.
package oracle.j2ee.ws.model;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.mdds.ModelSerializer;
import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Message;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;

public class OperationImpl extends ComponentImpl implements Operation
{
  private final String mOperationName;
  private final String mInputName;
  private final String mOutputName;
  private final MessageImpl mInput;
  private final MessageImpl mOutput;

  public OperationImpl(Factory factory, String operationName, String inputName, String outputName)
  {
    super(factory, ModelSerializer.OPERATION_TYPE, null);
    mOperationName = operationName;
    mInputName = inputName;
    mOutputName = outputName;
    mInput = new MessageImpl(factory, this, ModelSerializer.INPUT_TYPE);
    mOutput = new MessageImpl(factory, this, ModelSerializer.OUTPUT_TYPE);
  }

  /** The operation name in the namespace of its port. */
  @Override
  public QName getName()
  {
    Port port = getPort();
    String ns = port == null || port.getName() == null ? "" : port.getName().getNamespaceURI();
    return new QName(ns, mOperationName == null ? "" : mOperationName);
  }

  @Override
  public Port getPort()
  {
    Component parent = getParent();
    return parent instanceof Port ? (Port)parent : null;
  }

  @Override
  public String getOperationName()
  {
    return mOperationName;
  }

  @Override
  public String getInputName()
  {
    return mInputName;
  }

  @Override
  public String getOutputName()
  {
    return mOutputName;
  }

  @Override
  public Message getInputMessage()
  {
    return mInput;
  }

  @Override
  public Message getOutputMessage()
  {
    return mOutput;
  }
}
