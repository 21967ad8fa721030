package oracle.jbo.client.remote.ejb;

import oracle.jbo.JboException;
import oracle.jbo.client.remote.ApplicationModuleImpl;
import oracle.jbo.common.ObjectMarshaller;

import oracle.svcmsg.RequestParams;
import oracle.svcmsg.ResponseValues;
import oracle.svcmsg.ServiceMessage;

/**
 * What carries the messages of a client application module to its session bean: a node of the
 * tree of delegates of a root module and its nested modules.
 */
public abstract class ApplicationModuleDelegate
{
  /**
   * Fixed for the delegate's life; the adapter also points back to this delegate.
   */
  private final EJBApplicationModuleImpl mEJBAm;

  /**
   * Makes the delegate of a remote adapter and sets it as the adapter's delegate.
   */
  protected ApplicationModuleDelegate(EJBApplicationModuleImpl am)
  {
    mEJBAm = am;
    // Every new delegate registers itself here, so the adapter keeps the last delegate made for
    // it.
    am.setDelegate(this);
  }

  /**
   * Returns the remote adapter this delegate serves.
   */
  public EJBApplicationModuleImpl getEJBApplicationModuleImpl()
  {
    return mEJBAm;
  }

  /**
   * Returns the marshaller of the objects the messages carry.
   */
  protected ObjectMarshaller getObjectMarshaller()
  {
    // The marshaller is the client module's own, reached through the adapter.
    return mEJBAm.getApplicationModule().getObjectMarshaller();
  }

  /**
   * Whether the messages stay in this JVM unmarshalled.
   */
  protected abstract boolean isMarshalledLocally();

  /**
   * Makes the client module of a nested module the bean describes.
   */
  protected abstract ApplicationModuleImpl createProxyApplicationModule(ResponseValues handle);

  /**
   * Invokes a method of the bean's module, or of an object of it, and returns the result.
   * @param target the request naming the object, or null for the module.
   */
  protected abstract Object invokeMethod(RequestParams target, String methodName, String[] types, Object[] args)
    throws JboException;

  /**
   * Sends a message to the bean and returns its answer.
   */
  public abstract ServiceMessage doMessage(ServiceMessage piggyback);

  /**
   * Removes the bean.
   */
  public abstract void riRemove();
}
