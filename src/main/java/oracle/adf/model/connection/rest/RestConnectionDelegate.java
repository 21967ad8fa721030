package oracle.adf.model.connection.rest;

import java.util.Map;

import oracle.javatools.annotations.Concealed;

/**
 * provides interface for implementing delegates for {@link RestConnection}.
 */
@Concealed
public interface RestConnectionDelegate {

    /**
     * make request to REST point and return the response content encapsulated into RestResponse.
     *  Its advised that the caller closes the response so that the stream gets closed.
     *
     * @param httpMethod
     * @param path
     * @param urlQueryString
     * @param headers
     * @param requestBody
     * @param contentType
     * @return
     */
    @Deprecated
    @Concealed
    RestResponse getResponse(String httpMethod, String path,
                                    String urlQueryString, Map<String, Object> headers,
                                    byte[] requestBody, String contentType);

    /**
     * ParamValueResolver which can be used to set queryParams with namespace qualfier.
     * @param httpMethod
     * @param path - maybe null/given path value may not be used to form the final URL.
     * @param queryMap
     * @param headers
     * @param requestBody
     * @param contentType
     * @return
     */
    RestResponse getResponse(String httpMethod,
                             String path,
                             Map<String, String> queryMap,
                             Map<String, Object> headers,
                             byte[] requestBody, String contentType);
    
    /**
     * Called at once from RestConnection.setTimeout with the raw value, including -1.
     */
    void setTimeout(int timeout);
    /**
     * Called when the authentication scheme changes and when a cached connection is removed, and
     * the same delegate may be used again afterwards.
     */
    void close();
}
