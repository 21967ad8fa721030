package oracle.adf.model.rest.generic;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;

import oracle.adf.internal.model.rest.json.ArrayNodeWrapper;
import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.adf.internal.model.rest.json.ObjectMapperWrapper;
import oracle.adf.internal.model.rest.json.util.JsonUtil;
import oracle.adf.internal.model.rest.json.util.TypeReference;
import oracle.adf.model.adapter.dataformat.XMLHandler;
import oracle.adf.model.connection.rest.JerseyRestResponse;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.connection.rest.RestResponse;
import oracle.adf.model.connection.rest.exception.RestConnectionException;
import oracle.adf.model.connection.rest.header.ContentType;
import oracle.adf.model.rest.DynamicProxyProvider;
import oracle.adf.model.rest.describe.DescribeHandler;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.RangePagingDataFilter;
import oracle.jbo.ScrollableDataFilter;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

/**
 * Programmatic view object that sends ad hoc HTTP requests through a ProxyProvider if one is
 * available, otherwise through the view definition's REST connection.
 */
public class GenericHTTPProgVOImpl extends ProgrammaticViewObjectImpl implements GenericHTTPProgVO{

  protected static final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.log.customdata.programmatic.genericrest");

  /**
   * Lazily created and shared by all instances; the unsynchronized check may let two threads each
   * create one, and the last one written wins.
   */
  private static ObjectMapperWrapper _MAPPER;
  private boolean provideRawResponse = false;

  private Map<String,Object> mQueryParams;
  private Map<String, Object> mPathParams;
  /**
   * Request-level defaults; per-call arguments replace them only when non-empty, they are never
   * merged.
   */
  private MultivaluedMap<String,String> requesHtttpHeaderParams;
  /**
   * Overwritten by each call, so it reflects only the most recent request.
   */
  private int statusCode;

  //**** common business methods/business api ****//

  public final void setEnableRawResponse(boolean isResponse){
    provideRawResponse = isResponse;
  }

  /**
   * Set the Query parameters
   * Caller should encode the parameter
   * @param queryParams - Map of query Parameters where query param name is the key of the MAP
   */
  public final void setQueryParams(Map<String, Object> queryParams){
    // Stored by reference, so later changes by the caller affect later requests.
    this.mQueryParams = queryParams;
  }

  /**
   * Retunes the set query parameters
   * @return Map of query parameters with param as key
   */
  public final Map<String, Object> getQueryParams(){
    // Created lazily so callers can fill the returned map in place instead of calling the setter.
    if(mQueryParams == null){
      mQueryParams = new HashMap<String, Object>(6);
    }
    return mQueryParams;
  }

  /**
   * Set the Path parameters in a Map
   * Caller needs to encode the PathParameters
   * @param pathParams Map of path Parameters
   */
  public final void setPathParams(Map<String, Object> pathParams){
    this.mPathParams = pathParams;
  }

  /**
   * Retunes the set path parameters
   * @return Map of pathparameters
   */
  public final Map<String, Object> getPathParams(){
    if(mPathParams == null){
      mPathParams = new HashMap<String, Object>(6);
    }
    return mPathParams;
  }

  public final void setRequestHTTPHeaders(MultivaluedMap<String,String> requestHttpHeaderParams){
    this.requesHtttpHeaderParams = requestHttpHeaderParams;
  }

  public final MultivaluedMap<String,String> getRequestHTTPHeaders(){
    if(requesHtttpHeaderParams == null){
      requesHtttpHeaderParams = new MultivaluedHashMap<String,String>(6);
    }
    return requesHtttpHeaderParams;
  }

  /**
   * Management method to invoke an REST GET operation.
   *  @return REST response.
   */
 public final Object get(){
    return get(null,null,null,null);
 }

    /**
     *
     * @param queryParams Optional to be passed if are using VO preferences
     * @param pathParams Optional to be used in case VO metadata generated with path params
     * @param httpHeaders Optional for passing HTTP headers explicitly for the operation
     * @param additonalPath Optional uri to append to the operation
     * @return REST Response
     */
 public final Object get(Map<String,Object> queryParams, Map<String, Object> pathParams, MultivaluedMap<String,String> httpHeaders, String additonalPath){
    return invokeHttp("GET", null, queryParams, pathParams, httpHeaders, additonalPath);
  }

  /**
   * Management method to invoke an REST PUT operation.
   *  @param payload payload to be posted.
   *  @return REST response.
   */
  public final Object put(Object payload){
     return put(payload,null,null,null,null);
  }

  /**
   *
   * @param payload Payload to put
   * @param queryParams Optional to be passed if are using VO preferences
   * @param pathParams Optional to be used in case VO metadata generated with path params
   * @param httpHeaders Optional for passing HTTP headers explicitly for the operation
   * @param additionalPath Optional uri to append to the operation
   * @return REST Response
   */
  public final Object put(Object payload, Map<String,Object> queryParams, Map<String, Object> pathParams, MultivaluedMap<String,String> httpHeaders, String additionalPath){
    return invokeHttp("PUT", payload, queryParams, pathParams, httpHeaders, additionalPath);
  }

  /**
   * Management method to invoke an REST POST operation.
   *  @param payload payload to be posted.
   *  @return REST response.
   */
  public final Object post(Object payload){
    return post(payload, null, null, null, null);
  }

  /**
   *
   * @param payload Payload to put
   * @param queryParams Optional to be passed if are using VO preferences
   * @param pathParams Optional to be used in case VO metadata generated with path params
   * @param httpHeaders Optional for passing HTTP headers explicitly for the operation
   * @param additionalPath Optional uri to append to the operation
   * @return REST Response
   */
  public final Object post(Object payload, Map<String,Object> queryParams, Map<String, Object> pathParams, MultivaluedMap<String,String> httpHeaders, String additionalPath){
    return invokeHttp("POST", payload, queryParams, pathParams, httpHeaders, additionalPath);
  }

  /**
   * Management method to invoke an REST PATCH operation.
   *  @param payload payload to be posted.
   *  @return REST response.
   */
  public final Object patch(Object payload){
     return patch(payload,null,null,null,null);
  }

  /**
   *
   * @param payload Payload to put
   * @param queryParams Optional to be passed if are using VO preferences
   * @param pathParams Optional to be used in case VO metadata generated with path params
   * @param httpHeaders Optional for passing HTTP headers explicitly for the operation
   * @param additionalPath Optional uri to append to the operation
   * @return REST Response
   */
  public final Object patch(Object payload, Map<String,Object> queryParams,Map<String, Object> pathParams, MultivaluedMap<String,String> httpHeaders, String additionalPath){
    return invokeHttp("PATCH", payload, queryParams, pathParams, httpHeaders, additionalPath);
  }

  /**
   * Management method to invoke an REST DELETE operation.
   * @return REST response.
   */
  public final Object delete(){
    return delete(null, null, null, null, null);
  }

    /**
     *
     * @param payload
     * @param queryParams Optional to be passed if are using VO preferences
     * @param pathParams Optional to be used in case VO metadata generated with path params
     * @param httpHeaders Optional for passing HTTP headers explicitly for the operation
     * @param additionalPath Optional uri to append to the operation
     * @return REST Response
     */
  public final Object delete(Object payload, Map<String,Object> queryParams,Map<String, Object> pathParams, MultivaluedMap<String,String> httpHeaders, String additionalPath){
    return invokeHttp("DELETE", payload, queryParams, pathParams, httpHeaders, additionalPath);
  }



  /**
   * returns the response from the REST HTTP response when the operation is invoked via operation definition from swagger.
   *  @param httpMethod OperationId of the particular operation to be invoked on the swagger REST service end point
   *  @return REST response.
   */
  public final Object invoke(String httpMethod) {
    return invoke(httpMethod, null);
  }


  /**
   * returns the response from the REST HTTP response when the operation is invoked via operation definition from swagger.
   * @param httpMethod OperationId of the particular operation to be invoked on the swagger REST service end point
   *  @param payLoad payload to be posted.
   *  @return REST response.
   */
    public final Object invoke(String httpMethod, Object payLoad){
        // Unlike invokeHttp, this uses only the stored query, path and header values.
        RestResponse proxyResponse = invokeOperation(httpMethod, payLoad);
        return handleRestResponse(proxyResponse);
  }

    /**
     * Method call to invoke the Restful operation via HTTP request
     * @param httpMethod HTTP Method like GET, POST, DELETE, PATCH or PUT of the REST service operation
     * @param payload payload to be sent in the http body, may be null
     * @param queryParams Optional to be passed if are using VO preferences
     * @param pathParams Optional to be used in case VO metadata generated with path params
     * @param httpHeaders Optional for passing HTTP headers explicitly for the operation
     * @param additionalPath Optional uri to append to the operation
     * @return REST Response
     */
    public final Object invokeHttp(String httpMethod, Object payload,Map<String,Object> queryParams,Map<String, Object> pathParams,MultivaluedMap<String,String> httpHeaders,String additionalPath) {
        // An empty map counts as absent, so an explicit empty map cannot suppress the stored
        // defaults.
        RestResponse httpServerResponse = makeHTTPCall(httpMethod, isMapNotEmpty(queryParams) ? queryParams : getQueryParams(),
                                                       isMapNotEmpty(pathParams) ? pathParams : getPathParams(),
                                                       isMapNotEmpty(httpHeaders) ? httpHeaders : getRequestHTTPHeaders(),
                                                       payload, additionalPath);
        return handleRestResponse(httpServerResponse);
    }

    /**
     * Method to handle the restful server response
     * @param restResponse Restful Server response
     * @return Parsed response
     */
    protected Object handleRestResponse(RestResponse restResponse){
        if(restResponse == null){
            return null;
        }

        int statusCode = restResponse.getStatusCode();
        // Recorded before any parsing, so getHTTPStatusCode is accurate even if parsing throws.
        setHTTPStatusCode(statusCode);

        // 204 and 205 carry no body, so null is returned without reading the stream.
        if(isStatusNoContent(statusCode)){
            return null;
        }

        // Raw mode skips all parsing and error translation; even 4xx and 5xx come back as a
        // stream.
        if(!provideRawResponse){

            /*
             * Note: Content-Length header is optional, so an item may / may not be added in a servers
             * response.
             */
            int contentLength = contentLength(restResponse.getHeader("Content-Length"));
            ContentType contentType = null;

            // A malformed header is logged and treated as missing instead of failing the call.
            try {
                contentType = restResponse.getContentType();
            } catch(Throwable th) {
                if (mLogger.isWarning()) {
                    mLogger.warning("Error parsing Content-Type HTTP Header defined in response from server");
                    mLogger.warning(th);
                }
            }

            // A body of unknown type is assumed to be JSON; an unparseable length counts as 1 so
            // this still fires.
            if (contentType == null && contentLength > 0) {
                logContentTypeNull("application/json");
                contentType = ContentType.APPLICATION_JSON_TYPE;
            }

            // Non-null content types that are neither JSON nor XML fall through to the raw stream.
            if (statusCode >= 200 && statusCode < 400) {
                if(contentType == null) {
                    return restResponse.getResponseStream();
                }

                    if(contentType.isJSONSubtype())
                    {
                        return parseJsonResponse(restResponse);
                    }
                    else if(contentType.isXMLSubtype())
                    {
                        return parseXMLResponse(restResponse);
                    }
            }
            else
            {
                /*
                 * Status codes outside 200-399 are errors. Try and return all the data available.
                 */
                handleErrorStatusCode(contentType, restResponse);
            }
        }

    /*
     * Fall back to original InputStream passed in.
     */
        return restResponse.getResponseStream();

    }

    /**
     * The parsed body is attached to the exception when it is JSON or XML, otherwise only the raw
     * response is attached.
     */
    protected void handleErrorStatusCode(ContentType contentType, RestResponse restResponse){
        if(contentType == null){
           throw new RestConnectionException(restResponse);
        }

        Object parsedResponse = null;

        if(contentType.isJSONSubtype()) {

            parsedResponse = parseJsonResponse(restResponse);
            throw RestConnectionException.createRestConnectionException(restResponse, parsedResponse);

        } else if(contentType.isXMLSubtype()) {

            parsedResponse = parseXMLResponse(restResponse);
            throw RestConnectionException.createRestConnectionException(restResponse, parsedResponse);
        }

       throw new RestConnectionException(restResponse);
    }

    /**
     * Process payload through the ClientProvider / Invoker if provided.
     * To manipulate payload prior to call send route through Dynamic proxy.
     * @param operationId Name of the operation
     * @param payload Payload to send to the server
     * @return response from the server
     */
    protected RestResponse invokeOperation(String operationId, Object payload) {
        try {
            MultivaluedMap<String,String> httpHeaders = getRequestHTTPHeaders();
            ProxyProvider proxyProvider = getProxyProvider();
            // Without a provider, operation ids cannot be resolved, so this path fails instead of
            // falling back.
            if(proxyProvider == null) {
                throw new JboException(CSMessageBundle.class,"57002",new Object[]{ProxyProvider.class.getName()});
            }
            Response response = proxyProvider.invokeOperation(getViewDef().getName(), operationId,getQueryParams(), getPathParams(),httpHeaders, preProcessPayload(payload, httpHeaders));
            return new JerseyRestResponse(response);
        } catch (JboException jboex) {
            // Set to -1 because no HTTP status is available.
            setHTTPStatusCode(-1);
            throw jboex;
        } catch (Throwable ex) {
            if (mLogger.isFine()) {
                mLogger.fine(ex);
            }
            setHTTPStatusCode(-1);
            throw new JboException(ex);
        }
    }

    /**
     * Process payload through the ClientProvider / Invoker if provided,
     * otherwise send the request through the view definition's REST connection.
     * @param httpMethod HTTP method of the request
     * @param payload Payload to send to the server
     * @return response from the server
     */
    protected RestResponse makeHTTPCall(String httpMethod, Map<String,Object> urlQueryMap,Map<String, Object> pathParams,MultivaluedMap<String, String> httpHeaders, Object payload, String additionalPath) {
        // A missing provider class is not an error here; control drops to the direct connection
        // below.
        try {
            ProxyProvider proxyProvider = getProxyProvider();
            if(proxyProvider != null) {
                Response response = proxyProvider.makeHTTPCall(getViewDef().getName(), httpMethod, urlQueryMap, pathParams,httpHeaders, preProcessPayload(payload, httpHeaders), additionalPath);
                return new JerseyRestResponse(response);
            }
        } catch (ClassNotFoundException ex) {
            if (mLogger.isFine()) {
                mLogger.fine(ex);
            }
        }
        try {
            GenericHTTPProgVODefImpl def = getViewDefInternal();
            RestConnection restConnection = def.getRestConnection();
            String path = handlePathParams(pathParams, restConnection, additionalPath);
            if(payload == null){
                // Headers are copied into a HashMap to match the connection API; a null header map
                // would throw here.
                return restConnection.getResponse(httpMethod, path, urlQueryMap , new HashMap<String,List<String>>(httpHeaders),null,null);
            }

            // Applied again here because the proxy branch converts the payload only inside its own
            // call.
            Object payloadObject = preProcessPayload(payload, httpHeaders);
            String contentType = getContentType(httpHeaders);
            return restConnection.getResponse(httpMethod, path, urlQueryMap,new HashMap<String,List<String>>(httpHeaders) ,getPayLoadBytes(payloadObject), contentType);
        } catch (RestConnectionException rce) {
            // Keeps the server's real status for connection errors, unlike the -1 used for other
            // failures.
            setHTTPStatusCode(rce.getStatusCode());
            throw rce;
        } catch (JboException jboex){
            setHTTPStatusCode(-1);
            throw jboex;
        } catch (Exception ex) {
            setHTTPStatusCode(-1);
            throw new JboException(ex);
        }
    }

    /**
     * Gets the proxy Provider present within the context.
     * @return proxy ProxyProvider
     */
    protected ProxyProvider getProxyProvider() throws ClassNotFoundException{
        return DynamicProxyProvider.getProvider();
    }

    /*
     * Utility method for finding the HTTP status code.
     */
    public final int getHTTPStatusCode(){
        return statusCode;
    }

    private void setHTTPStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Get the ViewDefImpl corresponding to this GenericHTTPProgVOImpl.
     * @return the corresponding view definition
     */
    protected final GenericHTTPProgVODefImpl getViewDefInternal() {
        return (GenericHTTPProgVODefImpl) super.getViewDef();
    }

    private static boolean isEmpty(String s){
       return s == null || s.length() == 0;
    }

    /**
     * Only the first Content-Type value is used; a missing or empty one defaults to JSON in UTF-8.
     */
    protected String getContentType(MultivaluedMap<String, String> httpHeaders) {
        // identify from the httpheaders
        if(httpHeaders != null && httpHeaders.containsKey("Content-Type")){
            String providedContentKey = httpHeaders.get("Content-Type").get(0);
            if(!isEmpty(providedContentKey)){
               return providedContentKey;
            }
        }
        //default return to json
        return "application/json; charset=UTF-8";
    }

    protected Object preProcessPayload(Object payload, MultivaluedMap<String, String> httpHeaders) {
        if(payload == null){
            return null;
        }
        // Strings and byte arrays are assumed to be serialized already and pass through unchanged.
        if((payload instanceof byte[] || (payload instanceof String ))){
           return payload;
        }
        String contentType = getContentType(httpHeaders);
        try {
            // Non-JSON types keep the object as it is, and its toString later becomes the body.
            if(! ContentType.parseContentType(contentType).isJSONSubtype()){
                return payload;
            }
            ObjectMapperWrapper mapper = getObjectMapper();
            return mapper.writeValueAsString(payload);
        } catch (Exception ex) {
            if(mLogger.isWarning()){
                mLogger.warning("Can not convert payload to JsonString. Using the object as payload", ex);
            }
        }
        return payload;
    }

    private static byte[] getPayLoadBytes(Object payload) throws Exception{
        if(payload == null){
            return null;
        }

        if (payload instanceof byte[]) {
            return (byte[])payload;
        }else{
            // Non-byte payloads are sent as the UTF-8 bytes of their toString.
            return payload.toString().getBytes("UTF-8");
        }
    }

    private static boolean isMapNotEmpty(Map m){
        return m != null && ! m.isEmpty();
    }

    private static boolean isStatusNoContent(int statusCode){
        // 204 No Content and 205 Reset Content both mean the response has no body.
        return (205 == statusCode) || (204 == statusCode);
    }

    private static void logContentTypeNull(String type){
        if (mLogger.isInfo()) {
            mLogger.info("Unable to determine Content-Type from HTTP Header, assuming content type to be "+ type);
        }
    }

    private static String handlePathParams(Map<String, Object> pathParams, RestConnection restConnection, String additonalPath){
        String urlPath = restConnection.getURL().getPath();

        if(isMapNotEmpty(pathParams)){
            // Values are substituted as already encoded, so callers must encode them first, as the
            // setter docs say.
            urlPath = UriBuilder.fromPath(urlPath).buildFromEncodedMap(pathParams).toString();
        }

        if(isEmpty(additonalPath)){
            return urlPath;
        }
        //append and return path
        return UriBuilder.fromPath(urlPath + additonalPath).build().normalize().toString();
    }


    /**
     * Returns -1 when the header is absent and 1 when it cannot be parsed, so any unparseable
     * length still counts as content.
     */
    private static int contentLength(String contentHeaderValue) {
        // parse exceptions are ignored.
        int cont_len = -1;

        if (contentHeaderValue != null) {
            try {
                cont_len = Integer.parseInt(contentHeaderValue);
            } catch (NumberFormatException nfe) {
                // ignored
                cont_len = 1;
            }
        }
        return cont_len;
    }

    private static ObjectMapperWrapper getObjectMapper() {
        if (_MAPPER == null) {
            _MAPPER = JsonUtil.createObjectMapper();
        }
        return _MAPPER;
    }

    private static Object parseJsonResponse(RestResponse response)
    {
        try{
            ObjectMapperWrapper mapper = getObjectMapper();
            // parse the document doing type evaluation
            JsonNodeWrapper rootNode = mapper.readValue(DescribeHandler.getReader(response.getResponseStream()), JsonNodeWrapper.class);

            // A top-level JSON array becomes a List; anything else is read as a Map of String to
            // Object.
            if(rootNode instanceof ArrayNodeWrapper){
                return mapper.readValue(mapper.treeAsTokens(rootNode), new TypeReference<List<Object>>() {});
            }
            return mapper.readValue(mapper.treeAsTokens(rootNode),new TypeReference<Map<String,Object>>(){});
        }catch(IOException ioe){
            throw new JboException(ioe);
        }
    }

    private static Object parseXMLResponse(RestResponse response)
    {
        XMLHandler handler = new XMLHandler(response.getResponseStream(),null,false, false);
        // The flag is passed to XMLHandler as a parse option whose meaning is defined by
        // XMLHandler.
        return handler.getResult(Collections.singletonMap("__$structurev2$_", (Object)true), null);
    }

    /*
     * Overrides that delegate to the superclass implementation.
     *
     * @see oracle.jbo.server.ProgrammaticViewObjectImpl#getRangePagingData(oracle.jbo.RangePagingDataFilter)
     */
    public Collection<Object> getRangePagingData(RangePagingDataFilter filter) {
        Collection<Object> value = super.getRangePagingData(filter);
        return value;
    }

    public Collection<Object> retrieveDataByKey(Key key, int size) {
        Collection<Object> value = super.retrieveDataByKey(key, size);
        return value;
    }

    public Collection<Object> getScrollableData(ScrollableDataFilter filter) {
        Collection<Object> value = super.getScrollableData(filter);
        return value;
    }
}
