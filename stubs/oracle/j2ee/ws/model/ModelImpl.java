// Stand-in for the maker's web-service description model (MDDS) implementation: the model root.
package oracle.j2ee.ws.model;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.mdds.ModelSerializer;
import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Model;
import oracle.webservices.model.Service;

public class ModelImpl extends ComponentImpl implements Model
{
  public ModelImpl(Factory factory, QName name)
  {
    super(factory, ModelSerializer.MODEL_TYPE, name);
  }

  @Override
  public synchronized Service addService(QName name)
  {
    Service service = getService(name);
    if (service == null)
    {
      service = new ServiceImpl(getFactory(), name);
      addComponent(service);
    }
    return service;
  }

  @Override
  public synchronized Service getService(QName name)
  {
    for (Component c : mChildren)
    {
      if (c.getName() != null && c.getName().equals(name))
      {
        return (Service)c;
      }
    }
    return null;
  }

  @Override
  public synchronized Service[] getServices()
  {
    return mChildren.toArray(new Service[0]);
  }

  @Override
  public synchronized void removeService(QName name)
  {
    Service service = getService(name);
    if (service != null)
    {
      removeComponent(service);
    }
  }
}
