// Stand-in for the maker's web-service description model (MDDS) implementation: a service.
package oracle.j2ee.ws.model;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.mdds.ModelSerializer;
import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;

public class ServiceImpl extends ComponentImpl implements Service
{
  public ServiceImpl(Factory factory, QName name)
  {
    super(factory, ModelSerializer.SERVICE_TYPE, name);
  }

  @Override
  public synchronized Port addPort(String name)
  {
    QName portName = new QName(getName() == null ? "" : getName().getNamespaceURI(), name);
    for (Component c : mChildren)
    {
      if (portName.equals(c.getName()))
      {
        return (Port)c;
      }
    }
    Port port = new PortImpl(getFactory(), portName);
    addComponent(port);
    return port;
  }

  @Override
  public synchronized Port[] getPorts()
  {
    return mChildren.toArray(new Port[0]);
  }
}
