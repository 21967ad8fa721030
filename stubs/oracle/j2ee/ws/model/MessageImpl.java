// Stand-in for the maker's web-service description model (MDDS) implementation: the input or
// output message of an operation.
package oracle.j2ee.ws.model;

import javax.xml.namespace.QName;

import oracle.webservices.model.Factory;
import oracle.webservices.model.Message;
import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;

public class MessageImpl extends ComponentImpl implements Message
{
  private final Operation mOperation;
  private QName mMessageQName;

  public MessageImpl(Factory factory, Operation operation, QName type)
  {
    super(factory, type, null);
    mOperation = operation;
  }

  @Override
  public QName getName()
  {
    return mMessageQName;
  }

  @Override
  public Model getModel()
  {
    return mOperation.getModel();
  }

  @Override
  public QName getMessageQName()
  {
    return mMessageQName;
  }

  public void setMessageQName(QName messageQName)
  {
    mMessageQName = messageQName;
  }
}
