package oracle.jbo.common.remote.ejb;

import java.rmi.RemoteException;

import javax.ejb.RemoveException;

import oracle.svcmsg.ServiceException;
import oracle.svcmsg.ServiceMessage;

/**
 * The remote business interface of an application module session bean (EJB 3).
 */
public interface RemoteApplicationModuleEJB3
{
  /**
   * Runs the requests of a service message and returns the message of responses.
   */
  ServiceMessage doMessage(ServiceMessage msg) throws RemoteException, ServiceException;

  /**
   * Removes the bean and its application module.
   */
  void remove() throws RemoveException, RemoteException;
}
