/*
 * Declares a view object that sends HTTP requests over REST and hands back parsed responses.
 * Callers can store query parameters, path parameters and headers, then call the verb methods, the
 * generic invokeHttp, or the invoke methods that go by operation id. In the implementation, each
 * short overload passes nulls to its long form, and every long form funnels into invokeHttp.
 * There, a null or empty map argument falls back to the stored one. After each response the status
 * code is recorded, and failures record -1 unless the connection error carries its own status.
 */
package oracle.adf.model.rest.generic;

import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;

import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.ViewObject;

/**
 * Names the methods that scripts may call, and lists every overload of each; setEnableRawResponse
 * and invokeHttp are left off this list.
 */
@AllowUntrustedScriptAccess(methodNames={"getHTTPStatusCode", "getQueryParams", "setQueryParams",
                                   "setPathParams", "getPathParams",
                                    "setRequestHTTPHeaders", "getRequestHTTPHeaders", "invoke","get", "put", "post", "patch", "delete"})
public interface GenericHTTPProgVO extends ViewObject {

    public static final @Concealed String INTERNAL_VO_CREATE_FROM_NEWSERVICE = "_$$__new_Service_vo_internal_$$__";

    // When true, the implementation skips parsing and error-status handling and returns the
    // response stream; a 204 or 205 status still yields null.
    public void setEnableRawResponse(boolean isResponse);

    public void setQueryParams(Map<String, Object> queryParams);

    public Map<String, Object> getQueryParams();

    public void setPathParams(Map<String, Object> pathParams);

    public Map<String, Object> getPathParams();

    public void setRequestHTTPHeaders(MultivaluedMap<String,String> requestHttpHeaderParams);

    public MultivaluedMap<String,String> getRequestHTTPHeaders();

    public Object get();

    // Passing a null or empty map here reuses the map stored by the matching setter, so the two
    // can't be merged per call.
    public Object get(Map<String,Object> queryParams, Map<String, Object> pathParams, MultivaluedMap<String,String> httpHeaders, String additonalPath);

    public Object put(Object payload);

    public Object put(Object payload, Map<String,Object> queryParams, Map<String, Object> pathParams, MultivaluedMap<String,String> httpHeaders, String additionalPath);

    public Object post(Object payload);

    public Object post(Object payload, Map<String,Object> queryParams, Map<String, Object> pathParams, MultivaluedMap<String,String> httpHeaders, String additionalPath);

    public Object patch(Object payload);

    public Object patch(Object payload, Map<String,Object> queryParams, Map<String, Object> pathParams, MultivaluedMap<String,String> httpHeaders, String additionalPath);

    public Object delete();

    public Object delete(Object payload, Map<String,Object> queryParams, Map<String, Object> pathParams, MultivaluedMap<String,String> httpHeaders, String additionalPath);

    public Object invoke(String httpMethod);

    // Goes through the ProxyProvider by operation id, using only the stored parameters and
    // headers; it throws a JboException when no provider is found.
    public Object invoke(String httpMethod, Object payload);

    // Tries the ProxyProvider first; without one it calls the definition's REST connection,
    // turning a non-byte, non-string payload into JSON first.
    public Object invokeHttp(String httpMethod, Object payload, Map<String,Object> queryParams, Map<String, Object> pathParams, MultivaluedMap<String,String> httpHeaders, String additionalPath);

    /*
     * Utility method for finding the HTTP status code.
     */
    public int getHTTPStatusCode();
}
