package oracle.jbo.common.ejb;

import javax.ejb.EJBLocalObject;

import oracle.svcmsg.ServiceException;
import oracle.svcmsg.ServiceMessage;

/**
 * The local interface of an application module session bean.
 */
public interface LocalApplicationModule extends EJBLocalObject
{
  /**
   * Runs the requests of a service message and returns the message of responses.
   */
  ServiceMessage doMessage(ServiceMessage msg) throws ServiceException;
}
