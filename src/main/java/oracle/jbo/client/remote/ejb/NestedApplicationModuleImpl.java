package oracle.jbo.client.remote.ejb;

import oracle.jbo.client.remote.ApplicationModuleImpl;

import oracle.svcmsg.ResponseValues;

/**
 * Makes the client modules of the nested modules of a module deployed as a session bean; they
 * send their messages through the root module's delegate.
 */
final class NestedApplicationModuleImpl
{
  /**
   * The class holds only a static factory, so no instances are made.
   */
  private NestedApplicationModuleImpl()
  {
  }

  /**
   * Makes the client module of a nested module from the description the bean gave of it.
   */
  static ApplicationModuleImpl createProxyAm(ResponseValues handle)
  {
    // The handle is passed unchanged to the client module's factory.
    return ApplicationModuleImpl.createInstance(handle);
  }
}
