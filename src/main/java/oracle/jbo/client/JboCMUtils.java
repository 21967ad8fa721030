package oracle.jbo.client;

import java.lang.reflect.Constructor;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.Diagnostic;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;

/**
 * Use this class to look-up JDeveloper connections.
 */
@CodeSharingSafe("StaticInitializer")
public abstract class JboCMUtils
{
  /**
   * Prefixes tried in order by getHostNameFromUrl and getPortFromUrl; the first match wins, so a
   * prefix that begins another must come after it.
   */
  protected static String[] urlProtocols = new String[] {"ormi://", "ormis://", "t3://", "sess_iiop://"};
  static final String[] classNames = {"oracle.jbo.client.jdev.JboCMUtilsImpl", "oracle.jbo.client.jdevx.JboCMUtilsImpl"};
  private static JboCMUtilsInt impl;
  static 
  {
    // Only the second entry of classNames is loaded; the first is never tried.
    String implClassName = classNames[1];
    Diagnostic.println("Loading 5.0 IDE classes");
    try 
    {
      Class cls = Class.forName(implClassName);
      Constructor ctor = cls.getConstructor();
      // If loading fails, impl stays null and every later call through impl throws
      // NullPointerException.
      impl = (JboCMUtilsInt)ctor.newInstance();
    } 
    catch (ClassNotFoundException ce) 
    {
      Diagnostic.println("Can't find IDE dependent class: " + implClassName);
    } 
    catch (Exception e) 
    {
      Diagnostic.println("Can't instantiate IDE dependent class: " + implClassName);
    }
  }  

  
  
  /**
   * Delegates to the implementation loaded in the static block; fails with NullPointerException if
   * that load failed.
   */
  public static String getJdbcUrl(ConnectionDescriptor desc) throws CMException 
  {
    return impl.getJdbcUrl(desc);
  }
  
  /**
   * Method to get the IIOP URL from the JDeveloper connection.
   * @throws CMException 
   *
   * @param desc ConnectionDescriptor of the desired Connection
   */
  public static String getIiopUrl(ConnectionDescriptor desc) throws CMException 
  {
    return impl.getIiopUrl(desc);
  }

  /**
   * Method to get the host name from a URL.
   *
   * @param url String having complete URL including any URL dependent
   * parameters
   *
   * @return String containing host portion of the URL
   */

  public static String getHostNameFromUrl(String url) 
  {
    // A URL matching no known protocol is returned unchanged as the host.
    String hostName = url;

    for (int i = 0; i < urlProtocols.length; i++) 
    {
      String protocol = urlProtocols[i];

      if (url.startsWith(protocol)) 
      {
         String hostPort = url.substring(protocol.length());

        if (hostPort != null) 
        {
          hostName = hostPort;

           // Either find "host:port" or "host/iiopport/ServerSide/nameservice"
          int portIdx = hostPort.indexOf(':');

          if (portIdx != -1) 
          {
            hostName = hostPort.substring(0, portIdx);
          }

          int idx = hostName.indexOf("/");

          if (idx != -1) 
          {
            hostName = hostName.substring(0, idx);
          }
        }

        break;
      }
    }

    return hostName;
  }

  /**
   * Method to get port from the URL
   *
   * @param url String containing IIOP URL
   *
   * @return int containing host port of ORMI/IIOP server, or -1 if none found.
   */
  public static int getPortFromUrl(String url) 
  {
    // Stays -1 when no protocol matches, there is no colon, or the port text is not a number.
    int port = -1;

    // Get port, from "ormi://host:port" or sess_iiop://host/iiopport/ServerSide/nameservice
    String portStr = null;

    for (int i = 0; i < urlProtocols.length; i++) 
    {
      String protocol = urlProtocols[i];

      if (url.startsWith(protocol)) 
      {
        String hostPort = url.substring(protocol.length());

        if ((hostPort != null) && (hostPort.length() > 0)) 
        {
          int portIdx = hostPort.indexOf(':');

          if (portIdx != -1) {
            portStr = hostPort.substring(portIdx + 1);
          }
        }

        if (portStr != null) 
        {
          int idx = portStr.lastIndexOf ("/");

          if (idx != -1) 
          {
            // Cuts at the last slash only, so "23791/a/b" becomes "23791/a", which fails to parse
            // and leaves -1.
            portStr = portStr.substring(0, idx);
          }

          try 
          {
            port = Integer.parseInt(portStr);
          } 
          catch (Exception e) {}
        }      

        break;
      }
    }

    return port;
  }

}
