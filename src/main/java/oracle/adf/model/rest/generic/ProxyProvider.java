/*
 * Pluggable route for requests made by the generic REST view object; when a provider is present,
 * the view object sends requests through it rather than its own REST connection.
 */
package oracle.adf.model.rest.generic;

import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

public interface ProxyProvider {

    public Response makeHTTPCall(String viewDefinitionName, String httpMethod, Map<String, Object> queryParams,
                                 Map<String, Object> pathParams, MultivaluedMap<String, String> headers, Object payload,
                                 String additionalPath);

    /**
     * Takes the operation id to run rather than an HTTP method and path.
     */
    public Response invokeOperation(String viewDefinitionObject, String operation, Map<String, Object> queryParams,
                                    Map<String, Object> pathParams, MultivaluedMap<String, String> headers,
                                    Object payload);
}
