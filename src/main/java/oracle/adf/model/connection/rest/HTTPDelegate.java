/*
 * Sends REST HTTP requests for its owner RestConnection through one lazily built HTTPClient
 * connection and wraps each reply in an HttpRestResponse. The map-based getResponse joins query
 * entries into a query string and hands off to the string-based getResponse, which normalizes the
 * path, picks the verb and turns headers into NVPairs. getClient builds the connection on first
 * use from the owner's URL, timeout, proxy and authentication scheme. For challenge authentication
 * it captures the credentials as an AuthorizationInfo template, and each request registers a
 * path-specific copy of it and removes that copy afterwards. close drops the connection so the
 * next request builds a new one, and failures surface as the unchecked ConnectionException.
 */
package oracle.adf.model.connection.rest;

import HTTPClient.AuthorizationInfo;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;

import java.net.URL;
import java.util.Map;

import oracle.adf.model.connection.ConnectionException;
import oracle.adf.share.logging.ADFLogger;

/**
 * Default HTTP REST connection delegate.
 */
class HTTPDelegate implements RestConnectionDelegate {

    /**
     * Supplies the URL, timeout, proxy and authentication scheme; getClient reads them only when
     * it builds the connection, and getResponse reads the URL again on every request.
     */
    private final RestConnection ownerConnection;

    /**
     * Created by getClient and set back to null by close, so it is null both before the first
     * request and after close.
     */
    private HTTPConnection mHttpCon = null;

    private static final ADFLogger restLogger = RestConnectionLogger.getRestConnectionLogger();
    private static final String EMPTY_STRING = "";
    /**
     * Realm name used only to register credentials on the connection and then find them again in
     * the client's authorization store.
     */
    private static final String DUMMY_REALM = "_REST_DC_DUMMY_REALM_";
    private static final String BASIC = "Basic";
    private static final String DIGEST = "Digest";
    /**
     * Credential template kept without a request path; getClient sets it only when the scheme is
     * DefaultChallengeAuthentication, and it stays null otherwise.
     */
    private AuthorizationInfo _preDefinedAuthorizationInfo;
    
    HTTPDelegate(RestConnection owner) {
        ownerConnection = owner;
    }

    public RestResponse getResponse(String httpMethod, String path, Map<String, String> urlQueryMap, 
            Map<String,Object> mergedHeaders, byte[] requestBody, String contentType) {
        /*
         * Change Map to string in the form key=value&key2=value2
         * and call the overload that takes the query string;
         */
        String urlQuery = null; 
        // A null or empty map leaves urlQuery null, so no '?' is added later. For {a=1, b=2} the
        // builder holds "&a=1&b=2" and substring(1) drops the leading '&' to give "a=1&b=2"; pairs
        // follow the map's iteration order and are appended exactly as given.
        if (urlQueryMap != null && !urlQueryMap.isEmpty()){
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : urlQueryMap.entrySet()) {
                sb.append('&');
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
            urlQuery = sb.substring(1); 
        } 
        return getResponse(httpMethod, path, urlQuery, mergedHeaders, requestBody, contentType);
    }

    
    public RestResponse getResponse(String httpMethod, String path, String urlQueryString, Map<String, Object> mergedHeaders, byte[] requestBody, String contentType) {
        try {
            URL connUrl = ownerConnection.getURL();
            // An empty path falls back to the connection URL's own path; any other path is made
            // root-relative, so "items" becomes "/items".
            if (isEmpty(path)) {
                path = connUrl.getPath(); // in this case the path is the connection URL's path
            } else {
                if (path.charAt(0) != '/') {
                    path = '/' + path; // root relative
                }
            }
            // With a query string the request target becomes, for example, "/items?a=1".
            String mPathAndQuery = path; //include query parameters if any
            if (urlQueryString != null){
               mPathAndQuery = mPathAndQuery+'?'+urlQueryString;    
            }
            // Must run before the authorization check below, because building the connection is
            // what fills _preDefinedAuthorizationInfo.
            HTTPConnection httpInteraction = getClient();
            HTTPResponse resp = null;          
            AuthorizationInfo authInfo_childPath = null;
            
            // A caller-supplied Authorization header wins. Otherwise the template is cloned so it
            // stays path-free, the clone gets this request's path, and it is registered under this
            // delegate as context so the client can match credentials to the path. mergedHeaders
            // must not be null here.
            if(!mergedHeaders.containsKey("Authorization") && _preDefinedAuthorizationInfo != null) {
                authInfo_childPath = (AuthorizationInfo)  _preDefinedAuthorizationInfo.clone();
                authInfo_childPath.addPath(mPathAndQuery);
                AuthorizationInfo.addAuthorization(authInfo_childPath, this);
            }         
            // Written into the caller's map, so it replaces any existing "Content-Type" entry and
            // stays visible to the caller afterwards.
            if (!isEmpty(contentType)) {
                mergedHeaders.put("Content-Type", contentType);
            }
            // Builds the dump only at FINEST level, so other levels pay no string-building cost.
            if (restLogger.isFinest()) {
                dumpRequestParameters(mergedHeaders, ownerConnection.getURL(), mPathAndQuery, httpMethod);
            }            
            // convert the Map into a NV pair array.
            NVPair []headers = convertToNVPair(mergedHeaders);
            // A null method, or "GET" in any letter case, sends a GET. A method that matches no
            // branch sends nothing, leaves resp null, and the call returns null.
            if (httpMethod == null || (httpMethod != null && httpMethod.equalsIgnoreCase("GET"))) // by default GET is the httpMethod
                resp = httpInteraction.Get(mPathAndQuery, "", headers);
            else if (httpMethod.equalsIgnoreCase("POST")) {
                // With no body, POST sends an empty string as its body; PUT below does the same.
                if (requestBody == null){
                    resp = httpInteraction.Post(mPathAndQuery, "", headers);
                } else {            
                    resp = httpInteraction.Post(mPathAndQuery, requestBody, headers);
                }
            }
            else if (httpMethod.equalsIgnoreCase("PUT")) {
                if (requestBody == null){   
                    resp = httpInteraction.Put(mPathAndQuery, "", headers);
                } else {
                    resp = httpInteraction.Put(mPathAndQuery, requestBody, headers);   
                }
            }
            else if (httpMethod.equalsIgnoreCase("DELETE"))
                    resp = httpInteraction.Delete(mPathAndQuery, headers);
            else if (httpMethod.equalsIgnoreCase("PATCH"))
                    // The client has no PATCH shortcut; it goes out as an extension method.
                    resp = httpInteraction.ExtensionMethod("PATCH", mPathAndQuery, requestBody, headers);
            // Unregisters the per-path copy once the request is done, so the store holds it only
            // for the length of one call.
            if (authInfo_childPath != null) {
                AuthorizationInfo.removeAuthorization(authInfo_childPath, this);
            }    
            if (resp == null)
                return null;
            return new HttpRestResponse(resp);
        } catch (ConnectionException ce) {
            // Rethrown as is so that failures already raised by getClient are not wrapped a second
            // time.
            throw ce;
        } catch (Exception e) {
            // Any other failure is logged with the method name and then wrapped into the unchecked
            // ConnectionException.
            if(restLogger.isWarning()){
                restLogger.warning("Exception in invoking the HTTP method"+httpMethod+" for Rest Data Control. Cause: "+e.toString());
            }
            throw new ConnectionException(e);
        }
  
    }


    /**
     * Sets the timeout on the underlying HTTP connection, if one has been
     * created.
     *
     * @param timeout The timeout in milliseconds.
     */
    public void setTimeout(int timeout) {
        // Does nothing before the connection exists; getClient calls it right after creating
        // mHttpCon so the owner's timeout still takes effect.
        if (mHttpCon != null) {
            mHttpCon.setTimeout(timeout);
        }
    }

    /**
     * Used to clean up HTTPConnection.
     */
    public void close() {
        // Stops the connection and clears the field, so calling close twice does no harm and the
        // next request rebuilds the connection through getClient.
        if (mHttpCon != null) {
            mHttpCon.stop();
            mHttpCon = null;
        }
    }

    /**
     * Convert Map<>  to an array of NV Pair
     *
     * @return array of reference to the nvpairs
     */
    private static NVPair[] convertToNVPair(Map<String,Object> httpParams) {
        
        // Builds one pair per map entry. A null value is sent as an empty string and any other
        // value through toString, so an Integer 5 becomes "5".
        NVPair[] headers = new NVPair[httpParams.size()];
    
        int index = 0;
        for (Map.Entry<String,Object> mapEntry: httpParams.entrySet()) {
            Object value = mapEntry.getValue();
            headers[index] = new NVPair(mapEntry.getKey(), (value == null)? EMPTY_STRING : value.toString());
            index++;
        }
        
        return headers;
    }
    
    private HTTPConnection getClient() {
        if (mHttpCon == null) {
            try {
                // Using this delegate as the context ties the connection to the same context
                // passed to the add, get and remove authorization calls in this class.
                mHttpCon = new HTTPConnection(ownerConnection.getURL());
                mHttpCon.setContext(this);    
     
                // If the user had set a connect timeout interval use that, otherwise use the one configured for HTTPConnection.
                int timeout = ownerConnection.getTimeout() > -1 ? ownerConnection.getTimeout() : -1;
                // A negative owner timeout leaves the client's own default in place, while 0 or
                // more is applied through setTimeout.
                if (timeout > -1){
                  setTimeout(timeout);
                }           
                // We arent expecting user to interactive with RestConnection
                mHttpCon.setAllowUserInteraction(false);
                // Proxy information
                RestProxy proxy = ownerConnection.getProxy();
                if (proxy != null) {
                    String proxyhost = proxy.getHost();
                    int proxyport = proxy.getPort();
                    // The proxy is used only when its host is non-blank, and the port is passed on
                    // exactly as configured.
                    if (null != proxyhost && proxyhost.trim().length() > 0) {
                        mHttpCon.setCurrentProxy(proxyhost, proxyport);
                    }
                }
            
                /* Provide the authentication information */
                ConnectionAuthentication authenticationSchema = ownerConnection.getAuthenticationScheme();
                
                // The password is cast to char[], which is the form loadCredentials stores for
                // String or char[] input. The clone keeps the fully built credentials after the
                // store entry is removed, so from then on they are registered only per request
                // path in getResponse.
                if (authenticationSchema instanceof DefaultChallengeAuthentication) {
                    // We must remove the AuthorizationInfo for URL of DC,
                    // Doing following steps to store new AutenticationInfo into
                    // AuthorizationInfo.store(ainf)   
                    // 1. addBasicAuthentication or addDigestAuthentication with dummy realm
                    // 2. Get it from AuthorizationInfo store
                    // 3. remove if from store                 
                    Map credentials = authenticationSchema.getCredentials();
                    String user = (String)credentials.get(ConnectionAuthentication.USERNAME);
                    String password = new String((char[])credentials.get(ConnectionAuthentication.PASSWORD));
                    if (authenticationSchema.isDigest()) {
                        mHttpCon.addDigestAuthorization(DUMMY_REALM, user, password);
                    } else {
                        mHttpCon.addBasicAuthorization(DUMMY_REALM, user, password);
                    }
                    // The scheme name must match what the add call above registered, "Digest" or
                    // "Basic", or the lookup will not find the entry.
                    AuthorizationInfo dummyAuth = AuthorizationInfo.getAuthorization(mHttpCon.getHost(), mHttpCon.getPort(), 
                                                                        authenticationSchema.isDigest() ? DIGEST:BASIC,
                                                                        DUMMY_REALM , this);
                    _preDefinedAuthorizationInfo = (AuthorizationInfo) dummyAuth.clone();
                    AuthorizationInfo.removeAuthorization(dummyAuth, this);
                    
                } else {
                    // Any other scheme configures the connection itself through authenticate; when
                    // there is no scheme, no authentication is set up.
                    if (authenticationSchema != null)
                        authenticationSchema.authenticate(mHttpCon);
                }
            } catch (Throwable e) {
                // Any Throwable, including Errors, first closes the half-built connection so that
                // a later call starts over, then is logged as SEVERE and wrapped.
                close();
                restLogger.severe(e.getMessage());
                throw new ConnectionException(e);
            }
        }         

        return mHttpCon;
   }
  
    /**
     * Only null and "" count as empty, so a path of " " is kept and then prefixed with '/'.
     */
    private static boolean isEmpty(String s) {
        return (s == null || s.length() == 0);
    }
    
    /**
     * Logs only the header count and the Accept and Content-Type values, so other headers such as
     * Authorization are never written out; a header that is absent prints as "null".
     */
    private static void dumpRequestParameters(Map headers,URL ownerURL, String pathFromBaseURL, String httpMethod) {
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("****** RestConnection: HTTP Delegate Delegate: HTTP Call ******");
        logMessage.append("\nProvided headers. To avoid printing security sensitive data, only known headers will be printed");
        if  (headers != null && !headers.isEmpty()) {
            logMessage.append("\nTotal header size:").append(headers.size());    
            logMessage.append("\nAccept:").append(headers.get("Accept"));//user can set it.
            logMessage.append("\nContent-Type:").append(headers.get("Content-Type"));//user can set it.
        } else {
            logMessage.append("\nNo HTTP header supplied");
        }
        logMessage.append("\nHTTP METHOD:"+ (httpMethod == null ? "GET" : httpMethod));
        logMessage.append("\nConnecton URL::"+ ownerURL);
        logMessage.append("\nURL Path:From base url of connection"+pathFromBaseURL);

        logMessage.append("\n****** END Request Dump ****");
        restLogger.finest(logMessage.toString());
    }


}
