package oracle.jbo.server.remote.ejb;

import java.util.ArrayList;

import javax.ejb.CreateException;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.common.PiggybackOutput;
import oracle.jbo.common.SvcMsgResponseException;
import oracle.jbo.common.remote.ejb.RemoteJboException;
import oracle.jbo.server.remote.AbstractRemoteApplicationModuleImpl;

import oracle.svcmsg.ServiceException;
import oracle.svcmsg.ServiceMessage;

/**
 * The server side of an application module deployed as a session bean: the bean's business
 * method runs a service message, and exceptions cross to the client as a
 * {@link RemoteJboException} carrying the exception as piggyback data.
 */
public abstract class ServerApplicationModuleImpl extends AbstractRemoteApplicationModuleImpl
{
  private static final long serialVersionUID = 1L;

  protected ServerApplicationModuleImpl()
  {
  }

  /**
   * Runs the requests of a service message and returns the message of responses.
   * @throws ServiceException when the message cannot be run at all (for instance when the module
   *         was removed); failures of single requests travel in the responses.
   */
  public ServiceMessage doMessage(ServiceMessage msg) throws ServiceException
  {
    // A null adaptee means the module is gone; the failure is raised before any request runs.
    if (getAdaptee() == null)
    {
      throw toRemoteJboException(new JboException(CSMessageBundle.class, "25003",
                                                  new Object[] { "ApplicationModule", "doMessage" }));
    }
    try
    {
      return super.doMessage(msg);
    }
    catch (RuntimeException ex)
    {
      throw toRemoteJboException(ex);
    }
  }

  /**
   * Throws an exception of the bean's creation as the client expects it: a
   * {@link RemoteJboException} for a framework exception, a CreateException otherwise.
   */
  protected void processException(Exception ex) throws RemoteJboException, CreateException
  {
    if (ex instanceof JboException)
    {
      throw toRemoteJboException(ex);
    }
    if (ex instanceof CreateException)
    {
      throw (CreateException)ex;
    }
    // The original exception is kept as the cause so its stack trace reaches the caller.
    CreateException ce = new CreateException(ex.getMessage());
    ce.initCause(ex);
    throw ce;
  }

  private RemoteJboException toRemoteJboException(Exception ex)
  {
    ArrayList entries = new ArrayList(1);
    // Non-framework exceptions are wrapped in a JboException, so the single entry always carries a
    // JboException.
    entries.add(new SvcMsgResponseException(null, ex instanceof JboException ? ex : new JboException(ex), false));
    return new RemoteJboException(new PiggybackOutput(entries, null, getAdaptee()).getPiggybackStream());
  }
}
