package oracle.jbo.client.remote.ejb.wl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import java.util.Hashtable;

import oracle.jbo.client.remote.ejb.EJBHomeInterface;
import oracle.jbo.common.remote.SessionInfo;

/**
 * Makes a remote home object that lacks the typed home interfaces usable as an EJBHome and an
 * {@link EJBHomeInterface}: each call goes to the method of the same name on the remote object;
 * create(Hashtable) goes to its create(Hashtable), or to create(SessionInfo) with the
 * environment in a SessionInfo when it has only that one.
 */
class WLEJBHomeInvocationHandler implements InvocationHandler
{
  private final Object mRemoteHome;

  WLEJBHomeInvocationHandler(Object remoteHome)
  {
    mRemoteHome = remoteHome;
  }

  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
  {
    Class cls = mRemoteHome.getClass();
    try
    {
      // Every method of EJBHomeInterface is treated as create(Hashtable), whatever its name;
      // args[0] must be the Hashtable.
      if (method.getDeclaringClass() == EJBHomeInterface.class)
      {
        try
        {
          return cls.getMethod("create", new Class[] { Hashtable.class }).invoke(mRemoteHome, args);
        }
        catch (NoSuchMethodException e)
        {
          // The remote home has no public create(Hashtable), so the environment is wrapped in a
          // SessionInfo and passed to create(SessionInfo).
          SessionInfo info = new SessionInfo();
          info.setContextEnvironment((Hashtable) args[0]);
          return cls.getMethod("create", new Class[] { SessionInfo.class })
                    .invoke(mRemoteHome, new Object[] { info });
        }
      }
      if (method.getDeclaringClass() == Object.class)
      {
        if (method.getName().equals("equals"))
          return Boolean.valueOf(proxy == args[0]);
        return method.invoke(mRemoteHome, args);
      }
      // The method is looked up by name and parameter types among the remote object's public
      // methods.
      return cls.getMethod(method.getName(), method.getParameterTypes()).invoke(mRemoteHome, args);
    }
    catch (InvocationTargetException e)
    {
      // The exception is unwrapped so the caller sees the one the remote object threw, not the
      // reflection wrapper.
      throw e.getTargetException();
    }
  }
}
