// Stand-in for the maker's web-service description model (MDDS) implementation: a port.
package oracle.j2ee.ws.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.mdds.ModelSerializer;
import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;

public class PortImpl extends ComponentImpl implements Port
{
  private QName mBindingName;
  private QName mPortTypeName;

  public PortImpl(Factory factory, QName name)
  {
    super(factory, ModelSerializer.PORT_TYPE, name);
  }

  @Override
  public Service getService()
  {
    Component parent = getParent();
    return parent instanceof Service ? (Service)parent : null;
  }

  @Override
  public QName getBindingName()
  {
    return mBindingName;
  }

  @Override
  public void setBindingName(QName bindingName)
  {
    mBindingName = bindingName;
  }

  @Override
  public QName getPortTypeName()
  {
    return mPortTypeName;
  }

  @Override
  public void setPortTypeName(QName portTypeName)
  {
    mPortTypeName = portTypeName;
  }

  @Override
  public synchronized Operation[] getOperations()
  {
    return mChildren.toArray(new Operation[0]);
  }

  @Override
  public synchronized List<Operation> getComponents()
  {
    List<Operation> ops = new ArrayList<>();
    for (Component c : mChildren)
    {
      ops.add((Operation)c);
    }
    return ops;
  }

  @Override
  public synchronized Operation addOperation(String operationName, String inputName, String outputName)
  {
    Operation op = new OperationImpl(getFactory(), operationName, inputName, outputName);
    addComponent(op);
    return op;
  }

  @Override
  public synchronized void removeOperation(String operationName, String inputName, String outputName)
  {
    for (Operation op : getOperations())
    {
      if (Objects.equals(operationName, op.getOperationName()) && Objects.equals(inputName, op.getInputName())
          && Objects.equals(outputName, op.getOutputName()))
      {
        removeComponent(op);
      }
    }
  }
}
