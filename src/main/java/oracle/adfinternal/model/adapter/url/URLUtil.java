/*
 * Static helpers that build a URL connection from a name, an endpoint and optional credentials,
 * and that probe such a connection to produce a user-facing status message. The probe opens the
 * connection and branches on its interaction object. For HTTP it sends OPTIONS, checks the Allow
 * header against the requested method with checkAllowedHTTPMethod, then usually issues a GET and
 * maps the status code to a localized message. For file sources it only checks that a stream can
 * be opened. All texts come from URLMessageArb, so results follow that bundle's locale, and the
 * class keeps no state besides its logger.
 */
package oracle.adfinternal.model.adapter.url;

import HTTPClient.CookieModule;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.naming.Referenceable;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;

import oracle.adf.model.adapter.AdapterContext;
import oracle.adf.model.connection.ConnectionException;
import oracle.adf.model.connection.url.ChallengeAuthentication;
import oracle.adf.model.connection.url.FileInteraction;
import oracle.adf.model.connection.url.URLConnection;
import oracle.adf.model.connection.url.URLProviderFactory;
import oracle.adf.share.ADFContext;
import oracle.adf.share.DefaultContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.model.adapter.url.resource.URLMessageArb;
import oracle.adfinternal.model.adapter.utils.Utility;

public class URLUtil
{

  private static final String _THIS_CLASS =
    URLUtil.class.getName();

  /**
   * Logger taken from the adapter's default context; testConnection and createURLConnection use it
   * to log entry and exit.
   */
  private static final ADFLogger mLogger =
    AdapterContext.getDefaultContext().getLogger();

  public URLUtil()
  {
  }

  public static boolean isInstanceOf(Referenceable connection)
  {
    // False for null, since instanceof rejects null.
    return connection instanceof URLConnection;
  }

  /**
   * Every shorter overload ends in the five-argument form; with no uri and a null target method,
   * the probe uses the connection URL's own path and a GET, unless OPTIONS rules GET out.
   */
  public static String testConnection(URLConnection urlConn)
  {
    return testConnection(urlConn, null, null, null);
  }
  
  public static String testConnection(URLConnection urlConn,
                                      boolean clearHTTPConnCookie)
  {
    return testConnection(urlConn, null, null, null, clearHTTPConnCookie);
  }
  
  public static String testConnection(URLConnection urlConn, String uri,
                                      Map paramMap, String targetMethod)
   {
     return testConnection(urlConn, uri, paramMap, targetMethod, false);
  }
  
  /**
   * Never throws: returns a localized success text, an error prefixed by the URL_TESTERROR text,
   * the TEST_URLCONN_INVALID text on any exception, or an empty string when the interaction is
   * neither HTTP nor file, or when a file stream is null.
   */
  public static String testConnection(URLConnection urlConn, String uri,
                                      Map paramMap, String targetMethod,
                                      boolean clearHTTPConnCookie)
  {
    final String _THIS_METHOD = "testConnection";
    mLogger.entering(_THIS_CLASS, _THIS_METHOD);
    ADFContext ctxToRemove = null;
    StringBuffer responseString = new StringBuffer();
    try
    {
      String errorMessage = "";
      urlConn.open();
      URL connUrl = urlConn.getURL();
      String path = connUrl.getPath();
      String pathAndQuery = path;
      Object interaction = urlConn.getInteraction();

      if (interaction instanceof HTTPConnection)
      {
        HTTPConnection httpInteraction = (HTTPConnection)interaction;
        // Discarding the cookies stored in the connection's context makes the probe run without
        // session state from earlier requests.
        if (clearHTTPConnCookie && httpInteraction.getContext() != null)
          CookieModule.discardAllCookies(httpInteraction.getContext());

        HTTPResponse resp = null; // REST call result. 
        String allowedMethods = null;
        
        if (uri != null)
        {
          pathAndQuery = path + uri;
          // Only the form of uri with paramMap values put in by Utility is kept, appended to the
          // connection URL's path.
          String query = Utility.substituteParamValue(uri, paramMap); 
          pathAndQuery = path + query;
        }

        // OPTIONS is sent first to learn which methods the server allows on this path.
        HTTPResponse optResp = httpInteraction.Options(pathAndQuery);

        // Valid option response is found. So check if "Allow" key
        // exists and whether it has targetMethod
        if ( optResp != null )
        {
          int statusCode = optResp.getStatusCode();
          // Only a 200 OPTIONS reply is read; any other status, or a missing Allow header, leaves
          // allowedMethods null, which checkAllowedHTTPMethod treats as GET only.
          if ( statusCode == 200)
          {
            // Server responded with 200, so go ahead. But we need to check
            // whether it allows targetMethod.
            String methodsFromHeader = optResp.getHeader("Allow");
            
            if ( methodsFromHeader != null )
            {
              // Spaces are removed so that "GET, POST" becomes "GET,POST" before it is split on
              // commas.
              allowedMethods = methodsFromHeader.replaceAll(" ", "");
            }
            
            // However if "Allow" is available, then we need to verify whether
            // it matches the targetMethod and return an error message if
            // targetMethod is not listed as one of the allowed methods.
            // if Allow is null then default is GET.
            if ( allowedMethods != null )
            {
              // A null targetMethod always passes this check.
              boolean methodValid = checkAllowedHTTPMethod(targetMethod, allowedMethods);

              // if still valid, go ahead with rest of the checks
              if ( !methodValid )
              {
                errorMessage =
                    URLMessageArb.format(URLMessageArb.HTTP_METHOD_INVALID_ON_URL,
                                        targetMethod);
                
                responseString.append(URLMessageArb.get(URLMessageArb.URL_TESTERROR));
                responseString.append(" ");
                responseString.append(errorMessage);
                return responseString.toString();
              }// - end of check for as the targetMethod is allowed.
            }//- end of checking for null header "Allow".
          } // end of statusCode = 200 checking.
        } // end of checking for OPTIONS response
          
        // A null allowedMethods counts as allowing GET; when Allow was present but lacks GET, no
        // further request is made and the OPTIONS reply is judged by its status below.
        if (!checkAllowedHTTPMethod("GET", allowedMethods) )
        {
          // GET is not allowed, so use the OPTIONS response
          resp = optResp;
        }
        else if ((targetMethod == null) ||
                 (targetMethod.equalsIgnoreCase("GET")) ||
                 (targetMethod.equalsIgnoreCase("DELETE")))
        {
          // Proceed with GET or DELETE call
          resp = httpInteraction.Get(pathAndQuery);
        }
        else if ((targetMethod.equalsIgnoreCase("POST")) ||
                 (targetMethod.equalsIgnoreCase("PUT")))
        {
          // Proceed with POST or PUT call with GET.
          String parentPath = pathAndQuery;

          // POST and PUT are probed with a GET on the resource, minus its query and anything from
          // "##" onward; for example, /api/items?id=5 becomes /api/items.
          if ( parentPath.indexOf("?") != -1)
          {
            parentPath = parentPath.substring(0, parentPath.indexOf("?"));
          }
          
          if ( parentPath.indexOf("##") != -1)
          {
            parentPath = parentPath.substring(0, parentPath.indexOf("##"));
          }
          
          // Like the GET branch above, this path is prefixed with the connection URL's path.
          resp = httpInteraction.Get(parentPath);
        }

        // resp stays null for a targetMethod other than GET, DELETE, POST or PUT, such as PATCH,
        // which then reports an invalid connection.
        if (resp != null)
        {
          int statusCode = resp.getStatusCode();
          // Any other status code deemed as an error for the execution of a URL
          if (statusCode >= 300)
          {
            // 401 and 404 get fixed localized texts; any other code of 300 or above, including
            // redirects, uses the server's reason line.
            if (statusCode == 401)
            {
              errorMessage =
                  URLMessageArb.get(URLMessageArb.AUTHENTICATION_REQUIRED);
            }
            else if (statusCode == 404)
            { // 404
              errorMessage =
                  URLMessageArb.get(URLMessageArb.SOURCE_NOT_FOUND); 
            }
            else
            {
              errorMessage = resp.getReasonLine();
            }
            
            responseString.append(URLMessageArb.get(URLMessageArb.URL_TESTERROR));
            responseString.append(" ");
            responseString.append(errorMessage);
          }
          else
          {
            responseString.append(URLMessageArb.get(URLMessageArb.URL_TESTSUCCESS));
          }
        }
        else
        {
          // No response received
          responseString.append(URLMessageArb.get(URLMessageArb.URL_TESTERROR));
          responseString.append(" ");
          responseString.append(URLMessageArb.get(URLMessageArb.CONNECTION_INVALID_MESSAGE));
        }
      }
      else if (interaction instanceof FileInteraction)
      {
        FileInteraction fileInteraction = (FileInteraction)interaction;
        // For file sources, success only means a non-null stream was obtained; try-with-resources
        // closes it at once.
        try (InputStream fileData = fileInteraction.getInputStream())
        {
          if (fileData != null)
          {
            responseString.append(URLMessageArb.get(URLMessageArb.URL_TESTSUCCESS));
          }
        }
      }
    }
    catch (ConnectionException event)
    {
      //If we catch an exception then return the exception message
      if(!ADFContext.hasCurrent())
      {
        // A DefaultContext is installed only when no ADFContext is current, and the finally block
        // removes just that one, leaving a caller's context in place.
        ctxToRemove = new DefaultContext();
        ctxToRemove.setAsCurrent();
      }
      String exceptionMsg = event.getLocalizedMessage();
      // The ConnectionException's localized text follows the generic message on a new line; the
      // catch below returns only the generic message.
      String errorMsg =
        URLMessageArb.get(URLMessageArb.TEST_URLCONN_INVALID) + "\n" + exceptionMsg;
      return errorMsg;
    }
    catch (Exception ex)
    {
      return URLMessageArb.get(URLMessageArb.TEST_URLCONN_INVALID);
    }
    finally
    {
      if(ctxToRemove != null)
      {
        ctxToRemove.removeAsCurrent();        
      }
      mLogger.exiting(_THIS_CLASS, _THIS_METHOD);      
    }
    return responseString.toString();
  }

  /**
   * Puts name and url attributes into a set, adds an authentication attribute only when the user
   * name is non-blank, the password non-empty and authType recognized, then asks
   * URLProviderFactory for the connection. Returns null if the factory yields something other than
   * a URLConnection.
   */
  public static URLConnection createURLConnection(String connName, String urlEndPoint, String userName,
                                                  char[] password, String realm, String authType) throws Exception
  {
    final String _THIS_METHOD = "createURLConnection";    
    mLogger.entering(_THIS_CLASS, _THIS_METHOD);    
    URLConnection urlConn = null;
    BasicAttributes connAttrs = new BasicAttributes();
    BasicAttribute nameAttr = new BasicAttribute("name", connName);
    BasicAttribute endpointAttr = new BasicAttribute("url", urlEndPoint);
    connAttrs.put(nameAttr);  
    connAttrs.put(endpointAttr);
    ChallengeAuthentication auth = null;
    // authType is compared, ignoring case, with the bundle's localized AUTH_TYPE_BASIC and
    // AUTH_TYPE_DIGEST texts, so under the base bundle it must be "Basic" or "Digest"; any other
    // value leaves auth null and the connection has no credentials.
    if (URLMessageArb.get(URLMessageArb.AUTH_TYPE_BASIC).equalsIgnoreCase(authType))
    {
      auth = new ChallengeAuthentication(realm, false);
    }
    else if (URLMessageArb.get(URLMessageArb.AUTH_TYPE_DIGEST).equalsIgnoreCase(authType))
    {
      auth = new ChallengeAuthentication(realm, true);
    }
    if (userName != null && userName.trim().length() != 0 && 
      password != null && password.length != 0 && auth != null)
    {
      HashMap env = new HashMap();
      env.put("username", userName);
      env.put("password", password);
      auth.loadCredentials(env);

      BasicAttribute authAttr = new BasicAttribute("authentication", auth);
      connAttrs.put(authAttr);
    }
    try
    {
      Referenceable conn = new URLProviderFactory().newInstance(connAttrs, null);
      if (isInstanceOf(conn))
      {
        urlConn = (URLConnection)conn;
      }
    }
    catch (Exception ex)
    {
      // Factory failures propagate unchanged, and the exiting log entry is then skipped.
      throw ex;
    }
    mLogger.exiting(_THIS_CLASS, _THIS_METHOD);

    return urlConn;
  } // - end of createURLConnection

  /**
   * True when httpMethod is null, or when it matches one comma-separated entry of allowedMethods,
   * ignoring case and surrounding spaces; a null list means "GET". For example, ("put", "GET,
   * PUT") gives true and ("POST", null) gives false.
   */
  public static boolean checkAllowedHTTPMethod (String httpMethod, String allowedMethods) {
    if ( allowedMethods == null)
    {
      allowedMethods = "GET";
    }

    // An empty list yields no tokens, so any non-null method then fails.
    StringTokenizer httpMethods = new StringTokenizer(allowedMethods, ",");
    boolean methodValid = true;
    String method;
    if ( httpMethod != null )
    {
      // Set the valid method to false and check whether it matches any
      // and reset to true. 
      methodValid = false;
      
      while (httpMethods.hasMoreTokens())
      {
        method = httpMethods.nextToken();
        
        if (httpMethod.equalsIgnoreCase(method.trim()))
        {
          methodValid = true;
          break;
        }
      }
    }
    
    return methodValid;
  }
}
