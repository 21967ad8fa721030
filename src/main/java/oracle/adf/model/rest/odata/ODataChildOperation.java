/*
 * Fetches an OData service's $metadata document over a named REST connection and hands it to an
 * ODataHandler, which adds accessor definitions to a caller-supplied structure.
 * addChildStructureDef drives the flow: makeMetadataRequest looks up the connection in the JNDI
 * context and builds the metadata URL, then getRestResponse performs a GET with an XML Accept
 * header and returns the body stream. The handler is created on the first call and reused by later
 * calls on the same object. An entity list set beforehand limits which entity sets become
 * accessors, and request failures surface as AdapterException.
 */
package oracle.adf.model.rest.odata;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.adf.model.adapter.AdapterException;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.connection.ConnectionException;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.connection.rest.RestResponse;
import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.model.utils.SimpleStringBuffer;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.model.adapter.url.resource.URLMessageArb;
import oracle.binding.meta.DefinitionContext;
import oracle.jbo.JboException;

public class ODataChildOperation {
    public static final String ENTITIES = "Entities";
    
    public static final String ENTITY = "Entity";
    
    /**
     * Path segment appended to the service URL to address the OData metadata document.
     */
    private static final String METADATA_TOKEN = "$metadata";
    /**
     * Created from the first metadata stream that addChildStructureDef receives, then kept for
     * later calls.
     */
    private ODataHandler mODataHandler;
    /**
     * Name looked up in the JNDI connection context to find the REST connection.
     */
    private String mConnxnName;
    /**
     * Optional entity set names to keep; null or empty means no filter is handed to the handler.
     */
    private List<String> mEntityList;
    /**
     * Logger for this class 
     */
    private final static ADFLogger mLogger = RestDCUtils.getLogger();
    
    /**
     * Only records the connection name; no lookup or request happens until addChildStructureDef
     * runs.
     */
    public ODataChildOperation(String connxnName) {
        mConnxnName = connxnName;
    }

    /**
     * @param entityList
     */
    public void setEntityList(List<String> entityList) {
        mEntityList = entityList;
    }

    /**
     * @return
     */
    public List<String> getEntityList() {
        return mEntityList;
    }

    /**
     * Fetches the $metadata document and adds the accessor definitions it describes to the given structure.
     */
    public void addChildStructureDef(StructureDef structDef, Context connectionContext, DefinitionContext ctx, 
                                     String baseUrl, String dcName) {
        if (mLogger.isFiner()) {
            mLogger.finer("Creating the accessor definition. " + getLogDump(dcName));
        }
        try {
            // The metadata request is made on every call, even when the handler already exists.
            InputStream is = makeMetadataRequest(connectionContext, baseUrl, dcName);
            if (mODataHandler == null) {
                mODataHandler = new ODataHandler(is);
            }
            // The parent must be set before getStructure runs, because the handler adds accessors
            // to it.
            mODataHandler.setParentStructDef(structDef);
            // If an entity list is defined by the user, set on - 
            // the odata handler, so that it can be used during parsing.
            if(mEntityList != null && !mEntityList.isEmpty()) {
                mODataHandler.setEntityList(mEntityList);   
            }
            // The full name becomes the prefix of each accessor structure name, e.g. RestDC plus
            // entity set employees gives RestDC_employees.
            String structName = new SimpleStringBuffer(50).append(structDef.getFullName()).toString();
            mODataHandler.getStructure(structName, ctx);
        }
        catch (ConnectionException ce) {
            if (mLogger.isWarning()) {
                mLogger.warning("Exception creating URL from ADF Rest source. Cause: " + ce.toString() + 
                                getLogDump(dcName));
            }
            // Connection errors are logged and reported through URLMessageArb with the cause
            // attached; any other failure becomes a plain AdapterException.
            throw new AdapterException(URLMessageArb.class, "50003").setCause(ce);
        }
        catch (Throwable e) {
            throw new AdapterException(e);
        }
    }

    /**
     * A lookup failure propagates unwrapped because the lookup sits outside the try; exceptions
     * inside the try are rewrapped as JboException.
     */
    private final InputStream makeMetadataRequest(Context connectionContext, String baseUrl, String dcName) throws Exception {
        if (mLogger.isFiner()) {
            mLogger.finer("Fetching the resource info from describe for dcName: " + dcName);
        }
        InputStream isData = null;
        RestConnection restConn = null;
        Object conn = connectionContext.lookup(mConnxnName);
        try {
            if (conn instanceof RestConnection) {
                restConn = (RestConnection)conn;
            }

            // A missing or empty base URL falls back to the path part of the connection's URL.
            if (baseUrl == null || baseUrl.isEmpty()) {
                baseUrl = restConn.getURL().getPath();
            }
            // Append $metadata in URL.
            baseUrl = baseUrl.endsWith("/") ? baseUrl.concat(METADATA_TOKEN) : baseUrl.concat("/" + ODataChildOperation.METADATA_TOKEN);
            Map headersMap = ODataChildOperation.getHttpHeadersMap(null);
            isData =  getRestResponse(restConn, baseUrl, headersMap);
        }
        catch (Exception e) {
            throw new JboException(e);
        }
        return isData;
    }
    
    /**
     * Issues a GET with no query parameters and the given headers; JboException passes through
     * unchanged, while other exceptions are logged and wrapped.
     */
    private final InputStream getRestResponse(RestConnection restConn, String baseUrl, Map headersMap) throws NamingException {
        InputStream isData = null;
        RestResponse resp = null;
        /**
         * Step 1 : Make a Rest call for metadata
         * Step 2 : Fetch the Output Stream from the Rest Response.
         */
        try {
            resp = restConn.getResponse("GET", baseUrl, (Map)null, headersMap, null, null);
            if (resp != null) {
                isData = RestDCUtils.getResponse(resp);
            }
        }
        catch (JboException jboException) {
            throw jboException;
        }
        catch (Exception e) {
            if (mLogger.isWarning()){
                mLogger.warning("Can't access connection URL: " + restConn.getURL());
            }
            throw new JboException(e);
        }

        // A null response or null body is turned into an error, so callers never receive null.
        if (isData == null){
            if (mLogger.isWarning()){
                mLogger.warning("Can't access connection URL: " + restConn.getURL());
            }
            throw new JboException("Can't access connection URL");
        }
        return isData;
    }
    
    /**
     * Construct the HTTP Header parameters for a GET request
     * @return GET Request HTTP Header parameter as a Map
     */
    private static Map getHttpHeadersMap(Map httpHeadersParam) {
        // Caller headers are copied after the Accept entry, so a supplied map can override it; the
        // only caller passes null.
        Map httpParams = new HashMap();
        // Request the $metadata document as XML
        httpParams.put("Accept", "application/xml");
        if (httpHeadersParam != null) {
            httpParams.putAll(httpHeadersParam);
        }
        
        return httpParams;
    }
    
    /**
     * Builds the suffix appended to log messages to identify the data control.
     */
    private String getLogDump(String dcName) {
        StringBuilder logDump = new StringBuilder(" For ODataChildOperation \nDCName:[");
        logDump.append(dcName).append("], \n");
        return logDump.toString();
    }
}
