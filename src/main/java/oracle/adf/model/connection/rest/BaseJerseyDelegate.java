/*
 * Shared helpers for REST connection delegates that turn a connection's settings into request URLs
 * and web-service policy features. preparePathAndQuery joins a path and query into one string,
 * which a subclass can pass to prepareUrlForInvocation to attach to the scheme and authority of
 * the connection URL. getPolicyFeatures turns the connection's policy references, with any
 * property overrides, into a PolicySetFeature for the client configuration. The helpers read only
 * the owner connection passed in and keep no state apart from the shared logger.
 */
package oracle.adf.model.connection.rest;

import java.net.URI;
import java.net.URL;
import java.util.Properties;

import oracle.adf.model.connection.ConnectionException;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.wsm.metadata.feature.PolicyReferenceFeature;
import oracle.wsm.metadata.feature.PolicySetFeature;
import oracle.wsm.metadata.feature.PropertyFeature;

@Concealed
public abstract class BaseJerseyDelegate implements RestConnectionDelegate {

    protected static final ADFLogger restLogger = RestConnectionLogger.getRestConnectionLogger();

    protected static final String RESTCLIENTFILTER_CLASS = "oracle.wsm.agent.handler.jaxrs.RESTClientFilter";


    /**
     * Returns the full name url: URL + building the PathURL based upon urlPath
     *
     * @param ownerConnection
     * @param urlPath used for url and path
     * @return full name String to represent the url to be invoked
     */
    protected final String prepareUrlForInvocation(RestConnection ownerConnection, String urlPath) {
        // Defaults to the whole connection URL, so a null or empty urlPath calls the connection
        // exactly as configured.
        String resourcePath = ownerConnection.getURL().toExternalForm();
        try {
            if (!isEmpty(urlPath)) {
                // The URI is built only as a check: the multi-argument constructor and toURL throw
                // on a malformed scheme, authority and path, and the catch below turns that into a
                // ConnectionException.
                URI uri =
                    new URI(ownerConnection.getURL().getProtocol(), ownerConnection.getURL().getAuthority(), urlPath,
                            null, null);
                // return URL object and check if no exception is thrown
                uri.toURL();
                resourcePath =
                        ownerConnection.getURL().getProtocol() + "://" + ownerConnection.getURL().getAuthority() +
                        urlPath;
            }
            if (restLogger.isFinest()) {
                restLogger.finest("WebResource path: " + resourcePath);
            }
        } catch (Exception e) {
            restLogger.severe("Error generating url for webresource : " + e.getMessage());
            throw new ConnectionException(e);
        }
        return resourcePath;
    }

    /**
     * Returns the path, prefixed with '/', followed by the query string if any.
     * An empty path falls back to the path of the connection URL.
     * @param ownerConnection
     * @param path
     * @param urlQueryString
     */
    protected final String preparePathAndQuery(RestConnection ownerConnection, String path, String urlQueryString) {
        final URL connUrl = ownerConnection.getURL();
        String pathAndQuery;
        // Example: path items with query q=1 gives /items?q=1, and an empty path with no query
        // gives the connection URL's path, such as /app.
        if (isEmpty(path)) {
            path = connUrl.getPath();
        } else if (path.charAt(0) != '/') {
            path = '/' + path;
        }
        pathAndQuery = path;
        if (!isEmpty(urlQueryString)) {
            pathAndQuery = pathAndQuery + '?' + urlQueryString;
        }
        return pathAndQuery;
    }


    protected final PolicySetFeature getPolicyFeatures(RestConnection ownerConnection) {
        RestPolicyReferences policyReferences = ownerConnection.getRestPolicyReferences();
        // Null lets the caller skip setting any policy property on the client.
        if (policyReferences == null || policyReferences.isEmpty()) {
            return null;
        }

        // Sized to the number of references, and each reference fills the next slot.
        PolicyReferenceFeature[] propReferenceFeatures = new PolicyReferenceFeature[policyReferences.size()];
        int policyReference = 0;
        for (RestPolicyReference restPolicyReference : policyReferences.getPolicyReferences()) {
            String uri = restPolicyReference.getUri();

            if (restPolicyReference.includesPropertyOverrides()) {
                Properties propertyOverrides = restPolicyReference.getPropertyOverrides();

                int i = 0;
                // One PropertyFeature per override name, with each value read back as a String.
                PropertyFeature[] propFeature = new PropertyFeature[propertyOverrides.size()];
                for (String propertyName : propertyOverrides.stringPropertyNames()) {
                    String propertyValue = (String) propertyOverrides.get(propertyName);
                    propFeature[i++] = new PropertyFeature(propertyName, propertyValue);
                }
                propReferenceFeatures[policyReference++] = new PolicyReferenceFeature(uri, propFeature);
            } else {
                propReferenceFeatures[policyReference++] = new PolicyReferenceFeature(uri);
            }

        }
        // The set-level property list is empty, so overrides travel only on each reference.
        return new PolicySetFeature(propReferenceFeatures, new PropertyFeature[]{});
    }

    protected static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }


}
