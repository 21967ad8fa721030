/*
 * Sends HTTP requests for a RestConnection through a JAX-RS/Jersey client and wraps each reply in
 * a JerseyRestResponse. Both getResponse overloads turn a path into a WebTarget with getWebTarget,
 * which builds the single shared Client on first use through getClient. getClient first fills the
 * ClientConfig from the owner's properties, resource pattern, proxy-aware connector and policy
 * references, then applies timeout and authentication. getJerseyResponse adds headers and
 * dispatches the method through the HTTP_METHOD enum. close() discards the client, so the next
 * request builds a new one.
 */
package oracle.adf.model.connection.rest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Response;

import oracle.adf.model.connection.ConnectionException;
import oracle.adf.model.connection.webservice.util.JndiUtil;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.logging.ADFLogger;
import oracle.jrf.ServerPlatformSupport;
import oracle.jrf.ServerPlatformSupportFactory;
import oracle.wsm.metadata.feature.AbstractPolicyFeature;
import oracle.wsm.metadata.feature.PolicyReferenceFeature;
import oracle.wsm.metadata.feature.PolicySetFeature;
import oracle.wsm.metadata.feature.PropertyFeature;
import oracle.wsm.policy.util.ResourcePattern;

import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.HttpUrlConnectorProvider;
import org.glassfish.jersey.client.Initializable;

@CodeSharingSafe("StaticInitializer") // MT-Free : Set once at Static Init.
// This class is just a wrapper on Jersey.
class JerseyDelegate implements RestConnectionDelegate {
    /**
     * Reused whenever getClient rebuilds the client after close(); initClientConfig sets its
     * properties again each time.
     */
    private ClientConfig clientConfig = new ClientConfig();
    /**
     * Built lazily by getClient and reset to null by close(); every WebTarget of this delegate
     * comes from this one instance.
     */
    private Client client = null;

    private final RestConnection ownerConnection;

    private final static ADFLogger restLogger = RestConnectionLogger.getRestConnectionLogger();
    private final static String RESTCLIENTFILTER_CLASS = "oracle.wsm.agent.handler.jaxrs.RESTClientFilter";
    /**
     * Stays null if the factory throws in the static block, in which case createRootDMSString
     * leaves the domain and server segments as "null".
     */
    private static ServerPlatformSupport platformHelper = null;

    /**
     * Maps each supported method name to the matching Invocation.Builder call; names outside this
     * set are sent by getJerseyResponse through the generic method() call instead.
     */
    private static enum HTTP_METHOD {
        GET() {
            // The entity argument is ignored for methods sent without a body (GET, DELETE,
            // OPTIONS, HEAD, TRACE).
            Response invokeHttp(final Entity entity, final Invocation.Builder webResource) {
                return webResource.get(Response.class); //This can throw
            }
        },
        POST() {
            Response invokeHttp(final Entity entity, final Invocation.Builder webResource) {
                return webResource.post(entity, Response.class);
            }
        },
        PUT() {
            Response invokeHttp(final Entity entity, final Invocation.Builder webResource) {
                return webResource.put(entity, Response.class);
            }
        },
        DELETE() {
            Response invokeHttp(final Entity entity, final Invocation.Builder webResource) {
                return webResource.delete(Response.class);
            }
        },
        OPTIONS() {
            Response invokeHttp(final Entity entity, final Invocation.Builder webResource) {
                return webResource.options(Response.class);
            }
        },
        HEAD() {
            Response invokeHttp(final Entity entity, final Invocation.Builder webResource) {                                  	
                return webResource.head();
            }                             
        },
        TRACE() {                             
            Response invokeHttp(final Entity entity, final Invocation.Builder webResource) {                               
                return webResource.trace(Response.class);
            }             
        }, 
        PATCH() {  
            Response invokeHttp(final Entity entity, final Invocation.Builder webResource) {  
                // PATCH has no dedicated builder call, so it is sent by name with the entity; the
                // connector's set-method workaround in initClientConfig lets the URL connection
                // carry it.
                return webResource.method(name(), entity);  
            }  
        }; 
        abstract Response invokeHttp(final Entity entity, final Invocation.Builder webResource);
    }
    
    static {
        try {
            platformHelper = ServerPlatformSupportFactory.getInstance();
        } catch (Throwable t) {
            if (restLogger.isWarning()) {
                restLogger.warning(t.getMessage());
            }
        }
    }
        
    JerseyDelegate(RestConnection owner) {
        this.ownerConnection = owner;
    }   
    
    @Override
    public RestResponse getResponse(final String httpMethod, final String urlPath, final Map<String, String> urlQueryMap, final Map<String, Object> mergedHeaders, final byte[] requestBody, final String contentType) {
        try {
            final WebTarget resource = getWebTarget(urlPath);
            WebTarget newRes = resource;
            if (urlQueryMap != null) {
                for (Map.Entry<String, String> e : urlQueryMap.entrySet()) {
                    newRes = newRes.queryParam(e.getKey(), e.getValue());
                }
            }

            Entity entity = null;
            // A body is sent only when both the bytes and the content type are present; otherwise
            // the request carries no entity.
            if (requestBody != null && contentType != null) {
                entity = Entity.entity(requestBody, contentType);
            }

            return getJerseyResponse(newRes, mergedHeaders, entity, httpMethod);
            					
        } catch (Exception e) {
            if (restLogger.isWarning()) {
                restLogger.warning("Exception in invoking HTTP method " + httpMethod + " from Rest data control. Cause: " + e.toString());
            }
            throw new ConnectionException(e);
        }
    }

    
    @Override
    public RestResponse getResponse(final String httpMethod, 
            final String path, 
            final String urlQueryString, 
            final Map<String, Object> mergedHeaders, 
            final byte[] requestBody, 
            final String contentType) {
        final WebTarget webTarget = createWebTargetForJerseyResponse(path, urlQueryString);
        return callJerseyResponse(httpMethod, mergedHeaders, requestBody, contentType, webTarget);
    }
        
    @Override
    public void setTimeout(int timeout) {
        // Sets only the connect timeout, and only on an existing client; getClient calls this
        // again after each build, so the owner's timeout is applied to every new client.
        if (this.client != null) {
            this.client.property("jersey.config.client.connectTimeout", timeout);
        }
    }
         
    @Override
    public void close() {        
        // Nulling the field lets getClient build a fresh client on the next request.
        if (this.client != null) {
            this.client.close();
            this.client = null;
        }
    }


   
    /**
     * An empty path falls back to the path of the connection URL, and a relative one gets a
     * leading slash. For example, path "items" with query "q=1" becomes "/items?q=1", which
     * getWebTarget then joins to the connection's protocol and authority.
     */
    private WebTarget createWebTargetForJerseyResponse(final String path, final String urlQueryString) {
        final URL connUrl = ownerConnection.getURL();
        String urlPath = path;


        if (isEmpty(urlPath)) {
            urlPath = connUrl.getPath();
        } else if (urlPath.charAt(0) != '/') {
            urlPath = '/' + urlPath;
        }

        String pathAndQuery = urlPath;
        if (!isEmpty(urlQueryString)) {
            pathAndQuery += '?' + urlQueryString;
        }

        return getWebTarget(pathAndQuery);
    }
        
    private static RestResponse getJerseyResponse(WebTarget resource, Map<String, Object> headers, Entity entity, String httpMethod) {
        Response resp = null;

        Invocation.Builder invocationBuilder = resource.request();

        if (headers != null) {
            // A List value adds the header once per element, so {"Accept": ["a", "b"]} produces
            // two Accept header lines; any other value is added once.
            for (final String headerKey : headers.keySet()) {
                final Object val = headers.get(headerKey);
                if (val instanceof List) {
                    for (final Object listVal : (List<?>) val) {
                        invocationBuilder = invocationBuilder.header(headerKey, listVal);
                    }
                } else {
                    invocationBuilder = invocationBuilder.header(headerKey, val);
                }
            }
        }

        // A null method defaults to GET.
        if (httpMethod == null) {
            httpMethod = "GET";
        }

        try {
            if (restLogger.isFinest()) {
                dumpRequestParameters(headers, resource, httpMethod, entity);
            }
            // The name is upper-cased with a fixed locale, so "patch" maps to PATCH; valueOf
            // throws IllegalArgumentException for a name outside the enum, such as "MERGE", which
            // sends the request through the generic method() call below.
            resp = HTTP_METHOD.valueOf(httpMethod.toUpperCase(Locale.ENGLISH)).invokeHttp(entity, invocationBuilder);            
        } catch (final IllegalArgumentException th) {
            if (restLogger.isWarning()) {
                restLogger.warning("Http method " + httpMethod + " not handled by rest connection, delegating to rest custom method invocation");
            }
            
            resp = invocationBuilder.method(httpMethod, entity);
        }

        return new JerseyRestResponse(resp);
    }
    
    private WebTarget getWebTarget(String urlPath) throws ConnectionException{
        String resourcePath = ownerConnection.getURL().toExternalForm();
        try {
            if (!isEmpty(urlPath)) {                
                final URI uri;
                // The multi-argument URI constructor and toURL() reject a malformed path with an
                // exception before any target exists; the target itself is built from the plain
                // concatenated string below.
                uri  = new URI(ownerConnection.getURL().getProtocol(), ownerConnection.getURL().getAuthority(), urlPath, null, null);
      
                // validates the path before it is used
                uri.toURL();
                resourcePath = ownerConnection.getURL().getProtocol() + "://" + ownerConnection.getURL().getAuthority()+urlPath;
     
            }

            if (restLogger.isFinest()) {
                restLogger.finest("WebResource path: " + resourcePath);
            }
            final WebTarget tar = getClient().target(resourcePath);
            return tar; 
        }catch (Exception e) {
            restLogger.severe("Error generating url for webresource : "+e.getMessage());            
            throw new ConnectionException(e);
        }                
    }
    
    private RestResponse callJerseyResponse(final String httpMethod, 
            final Map<String, Object> headers, 
            final byte[] requestBody, 
            final String contentType,
            final WebTarget webTarget) {                                                            
        try {                        
            Entity entity = null;
            if (requestBody != null && contentType != null) {
                entity = Entity.entity(requestBody, contentType);
            }            
            return getJerseyResponse(webTarget, headers, entity, httpMethod);
        } catch (Exception e) {
            if (restLogger.isWarning()) {
                restLogger.warning("Exception in invoking HTTP method " + httpMethod + " from Rest data control. Cause: " + e.toString());
            }
            throw new ConnectionException(e);
        }
    }
    
    private void initClientConfig() {
        // Owner-supplied client properties go in first, so the resource pattern and topology path
        // set afterwards replace any entries with the same keys.
        if(this.ownerConnection.clientConfigProps!=null){
            for(String key : this.ownerConnection.clientConfigProps.keySet()){
                clientConfig.property(key, this.ownerConnection.clientConfigProps.get(key));
            }
        }

        final ResourcePattern pattern = RestConnectionFactory.createResourcePattern(this.ownerConnection.getName(), this.ownerConnection.getResourcePatternURL().toExternalForm());
        this.clientConfig.property(ResourcePattern.CLASSNAME, pattern);
                    
        this.clientConfig.property("agent.topologynode.path",createRootDMSString());//Should be set always          
        if (restLogger.isFinest()) {
            restLogger.finest("ResourcePattern set: " + pattern);
        }
        
        final HttpUrlConnectorProvider prov= new HttpUrlConnectorProvider();
        // Every connection opened by Jersey goes through HttpURLConnectionFactoryImpl, which
        // applies the owner's proxy.
        prov.connectionFactory(new HttpURLConnectionFactoryImpl()) ;   
        // the URL connection takes no PATCH of its own: the connector sets the method around it
        prov.useSetMethodWorkaround();
        this.clientConfig.connectorProvider(prov);
                
        RestPolicyReferences policyReferences = this.ownerConnection.getRestPolicyReferences();
        
        if (policyReferences != null && !policyReferences.isEmpty()) {
            // The array is sized from size() and filled in the order getPolicyReferences() returns
            // the references; each one carries its property overrides when it has any.
            final PolicyReferenceFeature[] propReferenceFeatures = new PolicyReferenceFeature[policyReferences.size()];
            int policyReference = 0;
            for (RestPolicyReference restPolicyReference : policyReferences.getPolicyReferences()) {
                final String uri = restPolicyReference.getUri();
                PolicyReferenceFeature propReferenceFeature = null;
                if (restPolicyReference.includesPropertyOverrides()) {
                    final Properties propertyOverrides = restPolicyReference.getPropertyOverrides();
                    int i = 0;
                    // Each override is copied as a string name/value pair, in the order
                    // stringPropertyNames() returns them.
                    PropertyFeature[] propFeature = new PropertyFeature[propertyOverrides.size()];
                    for (final String propertyName : propertyOverrides.stringPropertyNames()) {
                        final String propertyValue = (String) propertyOverrides.get(propertyName);
                        propFeature[i++] = new PropertyFeature(propertyName, propertyValue);
                    }                    
                    propReferenceFeature =
                        new PolicyReferenceFeature(uri, propFeature);
                } else {
                    propReferenceFeature = new PolicyReferenceFeature(uri);
                }

                propReferenceFeatures[policyReference++] = propReferenceFeature;
            }
            // All policy references go into one policy set under the single policy feature key.
            this.clientConfig.property(AbstractPolicyFeature.ABSTRACT_POLICY_FEATURE, new PolicySetFeature(propReferenceFeatures, new PropertyFeature[] { }));
        }
    }
    /**
     * Return an initialized version of the client object.  Note that a jersey 2.x client instance can be used to build multiple WebTargets
     */
    private synchronized Client getClient() throws ConnectionException {
        // Synchronized so that concurrent first calls build and configure only one client.
        if (this.client != null) {
            return client;
        }
            
        try {
            initClientConfig();                          
            ClientBuilder builder = ClientBuilder.newBuilder().withConfig(this.clientConfig);
            // The client uses the JVM's default SSLContext.
            this.client = builder.sslContext(SSLContext.getDefault()).build();
            // A negative timeout, such as -1, leaves Jersey's default connect timeout in place.
            if (ownerConnection.getTimeout() > -1) {
                setTimeout(ownerConnection.getTimeout());
            }

            final ConnectionAuthentication authenticationSchema = ownerConnection.getAuthenticationScheme();
            // Challenge-style (basic or digest) authentication is rebuilt as a
            // RestChallengeAuthentication, which registers Jersey's HTTP authentication feature;
            // any other scheme configures the client itself.
            if(authenticationSchema instanceof DefaultChallengeAuthentication){
                final RestChallengeAuthentication authentication = new RestChallengeAuthentication(authenticationSchema);
                authentication.authenticate(client);
            }else if(authenticationSchema != null){
                authenticationSchema.authenticate(client);
            }                    
            // Pre-initializes a Jersey client's configuration before it is returned for use.
            if(client instanceof Initializable) {
                ((Initializable<?>) client).preInitialize();
            }                        
        } catch (ConnectionException ce) {
            restLogger.severe(ce.getMessage());
            throw ce;
        } catch (Throwable e) {
            restLogger.severe(e.getMessage());
            throw new ConnectionException(e);
        }
            
                
        return client;
    }
    

    private String createRootDMSString() {
        String dmsString ;
        String domainName = null;
        String serverName = null;        
        String appName = JndiUtil.getApplicationName();
                    
        if (platformHelper != null) {
            try {
                domainName = platformHelper.getDomainName();
                serverName = platformHelper.getServerName();
            }catch(Exception ex){
            }
        }

        final String WEB = "WEBs";
        final String REST="RESTCONNECTIONs";
        final String INTERCEPTOR="INTERCEPTORs";
        dmsString = String.format("/%s/%s/%s/%s/%s/%s/%s/%s", domainName, serverName, appName, WEB, this.ownerConnection.getName(), REST, this.ownerConnection.getResourcePatternURL().toExternalForm(), INTERCEPTOR);
        if (restLogger.isFine()) {
            restLogger.fine("Using dms topology string : " + dmsString);
        }
            
        return dmsString;
    }
                
    private class HttpURLConnectionFactoryImpl implements HttpUrlConnectorProvider.ConnectionFactory{
        @Override
        public HttpURLConnection getConnection(URL url) throws IOException {
            // The proxy is read from the owner on each new connection; a proxy with no host opens
            // a direct connection.
            final RestProxy proxy = ownerConnection.getProxy();
            if(proxy!=null){
               final String proxyhost = proxy.getHost();
               final int proxyport = proxy.getPort();
               if(!isEmpty(proxyhost)){
                    final Proxy p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyhost, proxyport));
                    return (HttpURLConnection) url.openConnection(p);
               }
            }

            return (HttpURLConnection) url.openConnection();           
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
        
    /**
     * Logs only the header count and the Accept and Content-Type values, along with the method,
     * entity media type and target URI.
     */
    private static void dumpRequestParameters(final Map headers, final WebTarget resource, final String httpMethod, final Entity entity) {
        final StringBuilder logMessage = new StringBuilder();
        logMessage.append("****** RestConnection: Jersey Delegate: HTTP Call ******");
        logMessage.append("\nProvided headers. To avoid printing security sensitive data, only known headers will be printed");
        if (headers != null && !headers.isEmpty()) {
            logMessage.append("\nTotal header size:").append(headers.size());
            logMessage.append("\nAccept:").append(headers.get("Accept"));
            logMessage.append("\nContent-Type:").append(headers.get("Content-Type"));
        }else{
            logMessage.append("\nNo HTTP header supplied");
        }
        
        logMessage.append("\nHTTP METHOD:" + httpMethod);
        
        if(entity!=null){
            logMessage.append("\nEntity Type:" + entity.getMediaType());
        }
        
        logMessage.append("\nURL:" + resource.getUri());
        
        logMessage.append("\n****** END Request Dump ****");
        restLogger.finest(logMessage.toString());
    }
}
