/*
 * Sends REST requests for one RestConnection through a JAX-RS/Jersey client that is built on first
 * use. Both getResponse overloads resolve a WebTarget from the connection URL and a path, add the
 * query, wrap the body in an Entity and pass these to getJerseyResponse, which sets headers and
 * dispatches on the HTTP method name. The first getWebTarget call builds the client under a lock.
 * That build fills clientConfig from the connection's properties, OWSM resource pattern and
 * policies, installs a connector whose connections use the connection's proxy, then applies the
 * timeout and authentication. close drops the client, so a later request builds a new one.
 */
package oracle.adf.model.connection.rest.r12;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Response;

import oracle.adf.model.connection.ConnectionException;
import oracle.adf.model.connection.rest.BaseJerseyDelegate;
import oracle.adf.model.connection.rest.ConnectionAuthentication;
import oracle.adf.model.connection.rest.DefaultChallengeAuthentication;
import oracle.adf.model.connection.rest.JerseyRestResponse;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.connection.rest.RestConnectionDelegate;
import oracle.adf.model.connection.rest.RestConnectionFactory;
import oracle.adf.model.connection.rest.RestProxy;
import oracle.adf.model.connection.rest.RestResponse;
import oracle.adf.share.about.ApplicationInfo;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jrf.ServerPlatformSupport;
import oracle.jrf.ServerPlatformSupportFactory;
import oracle.wsm.metadata.feature.AbstractPolicyFeature;
import oracle.wsm.metadata.feature.PolicySetFeature;
import oracle.wsm.policy.util.ResourcePattern;

import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.HttpUrlConnectorProvider;
import org.glassfish.jersey.client.Initializable;

@CodeSharingSafe("StaticInitializer")
public class JerseyDelegate extends BaseJerseyDelegate implements RestConnectionDelegate {
    
    /**
     * Reused for every client build, and initClientConfig writes into it before each build.
     */
    private ClientConfig clientConfig = new ClientConfig();
    /**
     * Null until the first getClient call and again after close, and setTimeout has no effect
     * while it is null.
     */
    private Client client = null;
    static {
        ServerPlatformSupport s = null;
        try {
            s = ServerPlatformSupportFactory.getInstance();
        } catch (Throwable t) {
            if (restLogger.isWarning()) {
                restLogger.warning(t.getMessage());
            }
        }
        // Java keeps this assignment because the later declaration of platformHelper has no
        // initializer. The field stays null when the factory throws, and createRootDMSString then
        // leaves the domain and server names null.
        platformHelper = s;
    }
    private static ServerPlatformSupport platformHelper;
    private final RestConnection ownerConnection;
    
    /**
     * Maps an upper-cased method name to the matching Invocation.Builder call; GET, DELETE,
     * OPTIONS, HEAD and TRACE ignore the entity.
     */
    private enum HTTP_METHOD {
        GET {
            @Override
            Response invokeHttp(Entity entity, Invocation.Builder invocationBuilder) {
                return invocationBuilder.get(Response.class);
            }
        },
        POST {
            @Override
            Response invokeHttp(Entity entity, Invocation.Builder invocationBuilder) {
                return invocationBuilder.post(entity, Response.class);
            }
        },
        PUT {
            @Override
            Response invokeHttp(Entity entity, Invocation.Builder invocationBuilder) {
                return invocationBuilder.put(entity, Response.class);
            }
        },
        DELETE {
            @Override
            Response invokeHttp(Entity entity, Invocation.Builder invocationBuilder) {
                return invocationBuilder.delete(Response.class);
            }
        },
        OPTIONS {
            @Override
            Response invokeHttp(Entity entity, Invocation.Builder invocationBuilder) {
                return invocationBuilder.options(Response.class);
            }
        },
        HEAD {
            @Override
            Response invokeHttp(Entity entity, Invocation.Builder invocationBuilder) {
                // head() already returns a Response, so no response type is passed.
                return invocationBuilder.head();
            }
        },
        TRACE {
            @Override
            Response invokeHttp(Entity entity, Invocation.Builder invocationBuilder) {
                return invocationBuilder.trace(Response.class);
            }
        },
        
        PATCH {
            @Override
            Response invokeHttp(Entity entity, Invocation.Builder invocationBuilder) {
                // The builder has no dedicated PATCH call, so the generic method call is used, and
                // the set-method workaround configured in initClientConfig lets the URL connection
                // send it.
                return invocationBuilder.method(name(), entity);
            }
        };
        
        abstract Response invokeHttp(Entity entity, Invocation.Builder invocationBuilder);
    }
    
    public JerseyDelegate(RestConnection owner) {
        ownerConnection = owner;
    }
    
    /**
     * Builds the target from urlPath and adds each map entry as a query parameter. A body is sent
     * only when both requestBody and contentType are non-null. Any exception, including a
     * ConnectionException from building the client, is logged and wrapped in a new
     * ConnectionException.
     */
    @Override
    public RestResponse getResponse(String httpMethod, String urlPath, Map<String, String> urlQueryMap,
                                    Map<String, Object> mergedHeaders, byte[] requestBody,
                                    String contentType) {
        try {
            WebTarget webTarget = getWebTarget(urlPath);
            
            if (urlQueryMap != null) {
                for (Map.Entry<String, String> e : urlQueryMap.entrySet()) {
                    webTarget = webTarget.queryParam(e.getKey(), e.getValue());
                }
            }
            Entity entity = null;
            if (requestBody != null && contentType != null) {
                entity = Entity.entity(requestBody, contentType);
            }
            
            return getJerseyResponse(webTarget, mergedHeaders, entity, httpMethod);
        } catch (Exception e) {
            if (restLogger.isWarning()) {
                restLogger.warning("Exception in invoking HTTP method " + httpMethod + " from Rest data control. Cause: " +
                                   e.toString());
            }
            throw new ConnectionException(e);
        }
    }
    
    /**
     * Takes the query as a ready string. preparePathAndQuery joins it onto the path, and
     * prepareUrlForInvocation appends that text to the connection's scheme and authority.
     */
    @Override
    public RestResponse getResponse(String httpMethod, String path, String urlQueryString,
                                    Map<String, Object> mergedHeaders, byte[] requestBody,
                                    String contentType) {
        return callJerseyResponse(httpMethod, mergedHeaders, requestBody, contentType,
                                  createWebTargetForJerseyResponse(path, urlQueryString));
    }
    
    /**
     * Sets only Jersey's connect timeout, which that property measures in milliseconds.
     */
    @Override
    public void setTimeout(int timeout) {
        if (client != null) {
            client.property("jersey.config.client.connectTimeout", timeout);
        }
    }
    
    @Override
    public void close() {
        // Clearing the field makes getClient build a fresh client on the next request.
        if (client != null) {
            client.close();
            client = null;
        }
    }
    
    private WebTarget createWebTargetForJerseyResponse(String path, String urlQueryString) {
        return getWebTarget(preparePathAndQuery(ownerConnection, path, urlQueryString));
    }
    
    
    /**
     * Returns the Jersey response. This is shared by JerseyWebTarget Response and PathURL Response.
     * @param resource
     * @param headers
     * @param entity
     * @param httpMethod
     * @return
     */
    private static RestResponse getJerseyResponse(WebTarget resource, Map<String, Object> headers,
                                                  Entity entity, String httpMethod) {
        Response resp = null;
        Invocation.Builder invocationBuilder = resource.request();
        // A List value adds one header per element under the same name; any other value is added
        // once.
        if (headers != null) {
            for (String headerKey : headers.keySet()) {
                Object val = headers.get(headerKey);
                if (val instanceof List) {
                    for (Object listVal : (List<Object>)val) {
                        invocationBuilder = invocationBuilder.header(headerKey, listVal);
                    }
                } else {
                    invocationBuilder = invocationBuilder.header(headerKey, val);
                }
            }
        }
        // A null method means GET.
        if (httpMethod == null) {
            httpMethod = "GET";
        }
        try {
            if (restLogger.isFinest()) {
                dumpRequestParameters(headers, resource, httpMethod, entity);
            }
            // Upper-casing with Locale.ENGLISH lets a name such as patch match PATCH under any
            // default locale. A name with no matching constant makes valueOf throw
            // IllegalArgumentException.
            resp = HTTP_METHOD.valueOf(httpMethod.toUpperCase(Locale.ENGLISH)).invokeHttp(entity, invocationBuilder);
        } catch (IllegalArgumentException th) {
            if (restLogger.isWarning()) {
                restLogger.warning("Http method " + httpMethod +
                                   " not handled by rest connection, delegating to rest custom method invocation");
            }
            // Names with no constant, such as a custom verb, are sent as given through the generic
            // method call, with the entity if there is one.
            resp = invocationBuilder.method(httpMethod, entity);
        }
        return new JerseyRestResponse(resp);
    }
    
    /**
     * Gets the jersey WebTarget including security authentication
     * @return WebTarget object
     * @throws ConnectionException
     */
    private WebTarget getWebTarget(String urlPath) throws ConnectionException {
        // The connection's scheme and authority plus urlPath, or the whole connection URL when
        // urlPath is empty.
        String resourcePath = prepareUrlForInvocation(ownerConnection, urlPath);
        if (restLogger.isFine()) {
            restLogger.fine("Jersey delegate 12 will invoke resolved resource Path: " + resourcePath);
        }
        // get the client first and load security..
        WebTarget webTarget = getClient().target(resourcePath);
        return webTarget;
    }
    
    /**
     * Calls the Jersey response. This is to avoid the duplicate code of Response creation.
     * @param httpMethod
     * @param headers
     * @param requestBody
     * @param contentType
     * @param webTarget
     * @return
     */
    private RestResponse callJerseyResponse(String httpMethod, Map<String, Object> headers, byte[] requestBody,
                                            String contentType, WebTarget webTarget) {
        try {
            Entity entity = null;
            if (requestBody != null && contentType != null) {
                // The payload is logged only at finest, decoded with the platform default charset.
                if (restLogger.isFinest()) {
                    restLogger.finest("Request payload : " + new String(requestBody));
                    restLogger.finest("Request Content type : " + contentType);
                }
                entity = Entity.entity(requestBody, contentType);
            }
            return getJerseyResponse(webTarget, headers, entity, httpMethod);
        } catch (Exception e) {
            if (restLogger.isWarning()) {
                restLogger.warning("Exception in invoking HTTP method " + httpMethod + " from Rest data control. Cause: " +
                                   e.toString());
            }
            throw new ConnectionException(e);
        }
        
    }
    
    private void initClientConfig() {
        // Connection-level client properties are copied first, so the OWSM and connector settings
        // below overwrite any of the same keys.
        if (ownerConnection.clientConfigProps != null) {
            for (String key : ownerConnection.clientConfigProps.keySet()) {
                clientConfig.property(key, ownerConnection.clientConfigProps.get(key));
            }
        }
        // Registers the OWSM resource pattern and the DMS topology path. If the OWSM classes are
        // absent, the NoClassDefFoundError is logged and the client is built without them.
        try {
            ResourcePattern pattern =
                RestConnectionFactory.createResourcePattern(ownerConnection.getName(),
                                                            ownerConnection.getResourcePatternURL().toExternalForm());
            clientConfig.property(ResourcePattern.CLASSNAME, pattern);
            clientConfig.property("agent.topologynode.path", createRootDMSString());
            if (restLogger.isFinest()) {
                restLogger.finest("ResourcePattern set: " + pattern);
            }
        } catch (NoClassDefFoundError ncdfe) {
            if (restLogger.isInfo()) {
                restLogger.info("OWSM class not found in the classpath. OWSM won't be loaded.");
            }
        }
        // Connections come from HttpURLConnectionFactoryImpl, so each one can go through the
        // connection's proxy.
        HttpUrlConnectorProvider prov = new HttpUrlConnectorProvider();
        prov.connectionFactory(new HttpURLConnectionFactoryImpl());
        // the URL connection takes no PATCH of its own: the connector sets the method around it
        prov.useSetMethodWorkaround();
        clientConfig.connectorProvider(prov);
        // Policy features are set only when the connection has policy references.
        PolicySetFeature psf = getPolicyFeatures(ownerConnection);
        if (psf != null)
            clientConfig.property(AbstractPolicyFeature.ABSTRACT_POLICY_FEATURE, psf);
        
    }
    
    /**
     * Returns the Jersey client.
     * @return
     */
    private synchronized Client getClient() throws ConnectionException {
        
        // Synchronized, so concurrent first requests share one client instead of each building
        // one.
        if (client != null) {
            return client;
        }
        try {
            initClientConfig();
            // The JVM's default SSLContext is used for HTTPS.
            ClientBuilder builder = ClientBuilder.newBuilder().withConfig(clientConfig);
            client = builder.sslContext(SSLContext.getDefault()).build().
                            property("jersey.config.client.httpUrlConnection.setMethodWorkaround", true);
            // setTimeout must run after client is assigned, because it does nothing while client
            // is null. A timeout of -1 or lower keeps Jersey's default.
            if (ownerConnection.getTimeout() > -1) {
                setTimeout(ownerConnection.getTimeout());
            }
            ConnectionAuthentication authenticationSchema = ownerConnection.getAuthenticationScheme();
            // A DefaultChallengeAuthentication is rewrapped as RestChallengeAuthentication, which
            // copies its digest flag and credentials and registers Jersey's basic or digest
            // feature; other schemes authenticate the client themselves.
            if (authenticationSchema instanceof DefaultChallengeAuthentication) {
                new RestChallengeAuthentication(authenticationSchema).authenticate(client);
            } else if (authenticationSchema != null) {
                authenticationSchema.authenticate(client);
            }
            // preInitialize finishes Jersey's client setup now rather than on the first request.
            if (client instanceof Initializable) {
                ((Initializable)client).preInitialize();
            }
        } catch (NoClassDefFoundError ncdfe) {
            if (restLogger.isInfo()) {
                restLogger.info("OWSM class not found in the classpath. OWSM won't be loaded.");
            }
        } catch (ConnectionException ce) {
            // A ConnectionException is rethrown as it is, and any other failure is wrapped, so
            // callers see one exception type.
            restLogger.severe(ce.getMessage());
            throw ce;
        } catch (Throwable e) {
            restLogger.severe(e.getMessage());
            throw new ConnectionException(e);
        }
        return client;
    }
    
    /**
     *
     * Creates string of type
     * /domainName/serverName/applicationName/WEBs/connectionName/RESTCONNECTIONs/resourcePatternURL/INTERCEPTORs
     */
    private String createRootDMSString() {
        String domainName = null;
        String serverName = null;
        String appName = ApplicationInfo.getApplicationName();
        
        if (platformHelper != null) {
            try {
                domainName = platformHelper.getDomainName();
                serverName = platformHelper.getServerName();
            } catch (Exception e) {
                // ignored, names stay null
            }
        }
        
        String dmsString = String.format("/%s/%s/%s/%s/%s/%s/%s/%s", domainName, serverName, appName, "WEBs", ownerConnection.getName(),
                                         "RESTCONNECTIONs", ownerConnection.getResourcePatternURL().toExternalForm(), "INTERCEPTORs");
        
        if (restLogger.isFine()) {
            restLogger.fine("Using dms topology string : " + dmsString);
        }
        
        return dmsString;
    }
    
    /**
     * An inner class, so it reads the owner connection's proxy each time a connection is opened.
     */
    private class HttpURLConnectionFactoryImpl implements HttpUrlConnectorProvider.ConnectionFactory {
        
        public HttpURLConnection getConnection(URL url) throws IOException {
            // check for proxy..
            RestProxy proxy = ownerConnection.getProxy();
            if (proxy != null) {
                String proxyhost = proxy.getHost();
                int proxyport = proxy.getPort();
                // A proxy with a null or empty host is ignored, and the connection opens directly.
                if (!isEmpty(proxyhost)) {
                    Proxy p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyhost, proxyport));
                    return (HttpURLConnection)url.openConnection(p);
                }
            }
            return (HttpURLConnection)url.openConnection();
        }
    }
    
    /**
     * Prints only the header count and the Accept and Content-Type values, plus the method, the
     * entity media type and the target URI.
     */
    private static void dumpRequestParameters(Map headers, WebTarget resource, String httpMethod,
                                              Entity entity) {
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("****** RestConnection: Jersey Delegate: HTTP Call ******");
        logMessage.append("\nProvided headers. To avoid printing security sensitive data, only known headers will be printed");
        if (headers != null && !headers.isEmpty()) {
            logMessage.append("\nTotal header size:").append(headers.size());
            logMessage.append("\nAccept:").append(headers.get("Accept"));
            logMessage.append("\nContent-Type:").append(headers.get("Content-Type"));
        } else {
            logMessage.append("\nNo HTTP header supplied");
        }
        logMessage.append("\nHTTP METHOD:" + httpMethod);
        if (entity != null) {
            logMessage.append("\nEntity Type:" + entity.getMediaType());
        }
        logMessage.append("\nURL:" + resource.getUri());
        logMessage.append("\n****** END Request Dump ****");
        restLogger.finest(logMessage.toString());
    }
}
