package oracle.jbo.common.remote.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import oracle.svcmsg.ServiceException;
import oracle.svcmsg.ServiceMessage;

/**
 * The remote interface of an application module session bean (EJB 2).
 */
public interface RemoteApplicationModule extends EJBObject
{
  /**
   * Runs the requests of a service message and returns the message of responses.
   */
  ServiceMessage doMessage(ServiceMessage msg) throws RemoteException, ServiceException;
}
