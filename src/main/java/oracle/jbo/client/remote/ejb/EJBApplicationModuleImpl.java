package oracle.jbo.client.remote.ejb;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import oracle.jbo.JboException;
import oracle.jbo.client.remote.ApplicationModuleImpl;
import oracle.jbo.common.JboServiceMessage;
import oracle.jbo.common.SvcMethodResponse;
import oracle.jbo.common.SvcMsgResponseException;

import oracle.svcmsg.RequestParams;
import oracle.svcmsg.ResponseValues;
import oracle.svcmsg.ServiceMessage;

/**
 * The remote adapter of a client application module whose middle-tier module is a session bean:
 * it carries the module's messages to the bean through its delegate and reads the answers.
 */
public class EJBApplicationModuleImpl
{
  private final ApplicationModuleImpl mAm;
  private final ResponseValues mAmInfo;
  /**
   * Null until an ApplicationModuleDelegate is made for this adapter. Until then, the methods that
   * use it throw NullPointerException.
   */
  private ApplicationModuleDelegate mDelegate;

  /**
   * Makes the adapter of a client module and sets it as the module's remote adapter.
   * @param am the client module.
   * @param amInfo the description the bean gave of its module.
   */
  public EJBApplicationModuleImpl(ApplicationModuleImpl am, ResponseValues amInfo)
  {
    mAm = am;
    mAmInfo = amInfo;
    // The client module is pointed at this adapter while the adapter is being made.
    am.setRemoteAdapter(this);
  }

  /**
   * Starts the client's session with the settings it was opened with.
   */
  public void init(Hashtable sessionEnv)
  {
    mAm.setSessionEnvironment(sessionEnv);
  }

  /**
   * Returns the client module.
   */
  public ApplicationModuleImpl getApplicationModule()
  {
    return mAm;
  }

  void setDelegate(ApplicationModuleDelegate delegate)
  {
    mDelegate = delegate;
  }

  /**
   * Returns the delegate that carries the messages.
   */
  public ApplicationModuleDelegate getDelegate()
  {
    return mDelegate;
  }

  /**
   * Sends a message to the bean and returns its answer.
   */
  public ServiceMessage doMessage(ServiceMessage msg)
  {
    return mDelegate.doMessage(msg);
  }

  /**
   * Invokes a method of the bean's module, or of an object of it named by the target request.
   */
  public Object invokeRemoteMethod(RequestParams target, String methodName, String[] types, Object[] args)
  {
    return mDelegate.invokeMethod(target, methodName, types, args);
  }

  /**
   * Reads the answer to a method request: the exceptions the bean reported are thrown, else the
   * method's result is returned.
   */
  public Object readMethodResponse(String methodName, JboServiceMessage msg)
  {
    List exceptions = null;
    List responses = msg.getResponses();
    // Every response is scanned first, so all the exceptions the bean reported reach
    // processExceptions together, in response order.
    for (int j = 0; j < responses.size(); j++)
    {
      Object resp = responses.get(j);
      if (resp instanceof SvcMsgResponseException)
      {
        if (exceptions == null)
        {
          exceptions = new ArrayList(1);
        }
        exceptions.add(((SvcMsgResponseException)resp).getDetail());
      }
    }
    if (exceptions != null)
    {
      // Exceptions are handled before the result is read. When no response holds an exception,
      // exceptions stays null and this step is skipped.
      mAm.processExceptions(exceptions);
    }
    Object retVal = msg.getMethodResponse(methodName);
    // Only a SvcMethodResponse is unmarshalled, with the delegate's marshaller; any other value is
    // returned as it came.
    if (retVal instanceof SvcMethodResponse)
    {
      SvcMethodResponse methResp = (SvcMethodResponse)retVal;
      methResp.unMarshal(mDelegate.getObjectMarshaller());
      retVal = methResp.getResponse();
    }
    return retVal;
  }

  /**
   * Reports an exception the bean threw.
   */
  public void processJboException(JboException ex)
  {
    // Always rethrows the exception it is given; this method never returns normally.
    throw ex;
  }

  /**
   * Whether the client module was removed.
   */
  public boolean isRemoved()
  {
    return mAm.isRemoved();
  }

  /**
   * Removes the bean.
   */
  public void remove()
  {
    mDelegate.riRemove();
  }
}
