/*
 * Builds accessor definitions for child REST resources from describe JSON and makes the HTTP calls
 * around describe. getAccessorDef creates a DescribeHandler from the node on its first call and
 * reuses it afterwards. invokeCustomOperation serializes an action's name and parameters, sends
 * them through the RestConnection or URLConnection looked up by name, and parses the reply with
 * DescribeHandler. getDescribeResponse resolves the "/describe" URL, reads the stream and turns it
 * into a resource map. The header helpers turn ContentType constants into Accept and Content-Type
 * values.
 */
package oracle.adf.model.rest.describe;

import HTTPClient.NVPair;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.adf.model.adapter.AdapterContext;
import oracle.adf.model.adapter.AdapterException;
import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.adf.model.adapter.dataformat.FormatHelper;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.connection.ConnectionException;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.connection.rest.RestResponse;
import oracle.adf.model.connection.url.URLConnection;
import oracle.adf.model.rest.RestDCDefinition;
import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.model.utils.JSR227Util;
import oracle.adf.model.utils.SimpleStringBuffer;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.model.adapter.url.resource.URLMessageArb;
import oracle.binding.OperationBinding;
import oracle.binding.meta.DefinitionContext;
import oracle.binding.meta.StructureDefinition;
import oracle.jbo.JboException;

public class DescribeChildOperation {
    public static final String DESCRIBE = "Describe";
    public static final String RESOURCES = "Resources";
    public static final String RESOURCE = "Resource";
    public static final String BASE_URL = "BaseUrl";
    public static final String CONNECTION_NAME = "ConnectionName";
    private static final String DESCRIBE_QUERY = "/describe";
    private static final String FILE_PROTOCOL = "file";
    /**
     * Created on the first getAccessorDef call and kept, so later calls reuse it even when they
     * pass a different node.
     */
    private DescribeHandler mDescHandler;
    private String mResourceName;

    public DescribeChildOperation(String resourceName) {
        this.mResourceName = resourceName;
    }

    /**
     * Builds the child structure, wraps it in a standard collection structure with two extra
     * set-current-row operations, and copies selfUrl, canonicalDescribe and the create and delete
     * flags onto the accessor.
     */
    public AccessorDef getAccessorDef(StructureDef structDef, String dcName, ObjectNode node, DefinitionContext ctx) {
        if (mLogger.isFiner()) {
            mLogger.finer("Creating the accessor definition. " + this.getLogDump(dcName));
        }

        AccessorDef accDef = null;
        URLConnection urlConn = null;

        try {
            if (this.mDescHandler == null) {
                this.mDescHandler = new DescribeHandler(node, this.mResourceName);
            }

            // For example, a parent with full name "Dept" and resource "Emps" gives the structure
            // name "Dept_Emps".
            String accStrucName = (new SimpleStringBuffer(50)).append(structDef.getFullName()).append("_").append(this.mResourceName).toString();
            StructureDefinition def = this.mDescHandler.getStructure(accStrucName, ctx);
            accDef = new AccessorDef(this.mResourceName, structDef, def, true);
            StructureDef def2 = FormatHelper.createStandardCollectionOpStructure(def);
            def2.addMethod(RestDCUtils.createParentedOp(JSR227Util.createSetCurrentRowWithKeyAction(), def2));
            def2.addMethod(RestDCUtils.createParentedOp(JSR227Util.createSetCurrentRowWithKeyValueAction(), def2));
            accDef.setCollectionStructure(def2);
            accDef.setBindPath(dcName);
            // A resource missing from the handler's URL map makes urlMap null. The resulting
            // NullPointerException is then wrapped in an AdapterException by the general catch.
            Map<String, String> urlMap = (Map)this.mDescHandler.getAccessorUrlsMap().get(this.mResourceName);
            accDef.addProperty("selfUrl", urlMap.get("self"));
            accDef.addProperty("canonicalDescribe", urlMap.get("canonicalDescribe"));
            setActionPropertiesOnAccessor(accDef, node);
        } catch (ConnectionException ce) {
            if (mLogger.isWarning()) {
                mLogger.warning("Exception creating URL from ADF Rest source. Cause: " + ce.toString() + this.getLogDump(dcName));
            }

            // A connection failure maps to message 50003, and any other exception is wrapped as
            // is.
            throw (new AdapterException(URLMessageArb.class, "50003")).setCause(ce);
        } catch (Exception e) {
            throw new AdapterException(e);
        } finally {
            if (urlConn != null) {
                urlConn.close();
            }

        }

        return accDef;
    }

    /**
     * Sends the action as JSON, {"name": op} plus "parameters" only when the parameter map is
     * non-empty, and returns the parsed operation result. It returns null when no data stream is
     * obtained, for example when the connection is neither a RestConnection nor a URLConnection.
     */
    public static Object invokeCustomOperation(OperationBinding action, RestDCDefinition def, String methodInvocationPath, boolean usePathAsAccessorName) {
        RestResponse resp = null;
        InputStream isData = null;

        try {
            Map paramMap = action.getParamsMap();
            String connName = def.getDescConnectionName();
            Object conn = def.getConnectionContext().lookup(connName);
            DescInputContentHandler inpJson = new DescInputContentHandler();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Map actionMap = new HashMap(4);
            actionMap.put("name", action.getOperationInfo().getOperationName());
            if (paramMap != null && !paramMap.isEmpty()) {
                // The parameters travel as a list holding the single parameter map.
                actionMap.put("parameters", Collections.singletonList(paramMap));
            }

            inpJson.writeContent(actionMap, out);
            out.close();
            if (conn instanceof RestConnection) {
                RestConnection restConn = (RestConnection)conn;
                if (usePathAsAccessorName) {
                    methodInvocationPath = prepareResourcePathFromBaseURL(restConn.getURL(), methodInvocationPath);
                }

                // ACTION types are used for Accept, and Content-Type is added because the method
                // is POST.
                Map headersMap = getHttpHeadersMap("POST", (Map)null, DescribeChildOperation.ContentType.ACTION);
                resp = restConn.getResponse("POST", methodInvocationPath, (Map)null, headersMap, out.toByteArray(), DescribeChildOperation.ContentType.ACTION.getContentTypeHeader());
                isData = resp.getResponseStream();
            } else if (conn instanceof URLConnection) {
                URLConnection urlConn = (URLConnection)conn;
                String protocol = urlConn.getURL().getProtocol();
                // A file URL is read directly, so nothing is posted and the serialized action is
                // not sent.
                if ("file".equals(protocol)) {
                    isData = RestDCUtils.getFileInputData(urlConn);
                } else {
                    // When usePathAsAccessorName is set, the given path is taken as a resource
                    // name and rebuilt against the connection URL path.
                    if (usePathAsAccessorName) {
                        methodInvocationPath = prepareResourcePathFromBaseURL(urlConn.getURL(), methodInvocationPath);
                    }

                    isData = RestDCUtils.getHttpResponse(urlConn, "POST", methodInvocationPath, (String)null, getHttpHeaders("POST", (Map)null, DescribeChildOperation.ContentType.ACTION), out);
                }
            }

            if (isData == null) {
                return null;
            } else {
                DescribeHandler descHandler = new DescribeHandler(isData);
                return descHandler.getOperationResult();
            }
        } catch (IOException ioe) {
            if (mLogger.isWarning()) {
                mLogger.warning("Exception creating JSON input content for custom operations for Rest data control. Cause: " + ioe.toString());
            }

            throw new JboException(ioe);
        } catch (Exception e) {
            if (mLogger.isSevere()) {
                mLogger.severe("Failed to invoke custom operation " + action.getOperationInfo().getOperationName() + "for Rest Data Control : " + def.getName() + " Cause: " + e.getMessage());
            }

            throw new JboException(e);
        } finally {
            // resp is set only on the RestConnection path, so only that path closes a response
            // here.
            if (resp != null) {
                resp.close();
            }

        }
    }

    // Builds the resource path from the connection URL path, dropping a trailing "/describe" segment.
    private static String prepareResourcePathFromBaseURL(URL connectionURL, String resourceName) {
        if (connectionURL == null) {
            throw new IllegalArgumentException("Can't create resource path. Connection URL can\'t be null");
        } else if (resourceName == null) {
            throw new IllegalArgumentException("Can\'t create resource path for null resource");
        } else {
            String urlSeparator = "/";
            // The leading slash lets the endsWith check below match a whole final segment, such as
            // "/emps".
            resourceName = "/" + resourceName;
            String path = connectionURL.getPath();
            if (path == null) {
                return resourceName;
            } else {
                // Worked example: the path "/rest/v1/describe" splits into "", "rest", "v1",
                // "describe", and the count drops from 4 to 3. Index 1 skips the empty first
                // piece, building "/rest/v1", and resource "emps" then yields "/rest/v1/emps".
                String[] paths = path.split(urlSeparator);
                StringBuilder resourcePath = new StringBuilder();
                int pathsLength = paths.length;
                if (path.endsWith("/describe")) {
                    --pathsLength;
                }

                for(int index = 1; index < pathsLength; ++index) {
                    resourcePath.append(urlSeparator).append(paths[index]);
                }

                String returnString = resourcePath.toString();
                // A path that already ends with the resource is returned unchanged, for example
                // "/rest/v1/emps" stays as it is. An empty path splits to a single empty piece, so
                // the result is just "/emps".
                return returnString.endsWith(resourceName) ? returnString : resourcePath.append(resourceName).toString();
            }
        }
    }

    public String getResourceName() {
        return this.mResourceName;
    }

    /**
     * Builds the same header map as getHttpHeadersMap, converted to an NVPair array for
     * URLConnection requests.
     */
    public static NVPair[] getHttpHeaders(String httpMethod, Map httpHeadersParam, ContentType contentType) {
        Map httpParams = getHttpHeadersMap(httpMethod, httpHeadersParam, contentType);
        return RestDCUtils.convertToNVPair(httpParams);
    }

    public static Map<String, JsonNode> makeDescribeRequest(AdapterContext adapterCtx, String connName, String baseUrl, String dcName) throws Exception {
        if (mLogger.isFiner()) {
            mLogger.finer("Fetching the resource info from describe for dcName: " + dcName);
        }

        return getDescribeResponse(adapterCtx.getConnectionContext(), connName, baseUrl);
    }

    /**
     * The query is baseUrl when it is non-empty, otherwise the connection URL path, with
     * "/describe" appended unless it already ends with it. For example, baseUrl "/rest/v1" gives
     * "/rest/v1/describe". A null or empty stream source throws JboException, and the method
     * returns null when the connection is neither type.
     */
    public static final Map<String, JsonNode> getDescribeResponse(Context connectionContext, String connName, String baseUrl) throws NamingException {
        InputStream isData = null;
        URLConnection urlConn = null;
        RestConnection restConn = null;
        RestResponse resp = null;
        Map resourceMap = null;
        // The lookup sits outside the try, so a NamingException reaches the caller unwrapped, as
        // the method declares.
        Object conn = connectionContext.lookup(connName);

        try {
            String urlQuery;
            String path;
            if (conn instanceof URLConnection) {
                urlConn = (URLConnection)conn;
                urlQuery = null;
                if (baseUrl != null && !baseUrl.isEmpty()) {
                    urlQuery = baseUrl;
                    if (!baseUrl.endsWith("/describe")) {
                        urlQuery = baseUrl + "/describe";
                    }
                } else {
                    path = urlConn.getURL().getPath();
                    urlQuery = path;
                    // A null path leaves urlQuery null.
                    if (path != null && !path.endsWith("/describe")) {
                        urlQuery = path + "/describe";
                    }
                }

                String protocol = urlConn.getURL().getProtocol();
                if ("file".equals(protocol)) {
                    // File connections can't take a relative baseUrl, and their file content is
                    // read in place of a describe request.
                    if (baseUrl != null && !baseUrl.isEmpty()) {
                        throw new JboException("Relative path not supported for File connection." + baseUrl);
                    }

                    isData = RestDCUtils.getFileInputData(urlConn);
                } else {
                    isData = RestDCUtils.getHttpResponse(urlConn, urlQuery, (String)null);
                }

                if (isData == null) {
                    if (mLogger.isWarning()) {
                        mLogger.warning("Can't access connection URL: " + urlConn.getURL());
                    }

                    throw new JboException("Can't access connection URL");
                }

                resourceMap = DescribeHandler.getResourceMap(isData);
                return resourceMap;
            }

            if (conn instanceof RestConnection) {
                restConn = (RestConnection)conn;
                urlQuery = null;
                if (baseUrl != null && !baseUrl.isEmpty()) {
                    urlQuery = baseUrl;
                    if (!baseUrl.endsWith("/describe")) {
                        urlQuery = baseUrl + "/describe";
                    }
                } else {
                    path = restConn.getURL().getPath();
                    urlQuery = path;
                    if (path != null && !path.endsWith("/describe")) {
                        urlQuery = path + "/describe";
                    }
                }

                try {
                    // A plain GET with no parameters, headers, body or content type.
                    resp = restConn.getResponse("GET", urlQuery, (Map)null, (Map)null, (byte[])null, (String)null);
                    if (resp != null) {
                        isData = RestDCUtils.getResponse(resp);
                    }
                } catch (JboException itHigh) {
                    throw itHigh;
                } catch (Exception e) {
                    if (mLogger.isWarning()) {
                        mLogger.warning("Can't access connection URL: " + restConn.getURL());
                    }

                    throw new JboException(e);
                }

                if (isData == null) {
                    if (mLogger.isWarning()) {
                        mLogger.warning("Can't access connection URL: " + restConn.getURL());
                    }

                    throw new JboException("Can't access connection URL");
                }

                resourceMap = DescribeHandler.getResourceMap(isData);
                return resourceMap;
            }
        } catch (JboException jboException) {
            throw jboException;
        } catch (Exception e) {
            throw new JboException(e);
        } finally {
            // Runs after the returns above as well, closing whichever connection or response was
            // opened.
            if (urlConn != null) {
                urlConn.close();
            }

            if (resp != null) {
                resp.close();
            }

        }

        // Reached only when the looked-up connection is neither a URLConnection nor a
        // RestConnection.
        return resourceMap;
    }

    /**
     * Accept is always set, and Content-Type only for PUT, POST or PATCH, matched
     * case-insensitively. Caller headers are added last, so they override both. For example, GET
     * with RESOURCE yields only Accept.
     */
    public static Map getHttpHeadersMap(String httpMethod, Map httpHeadersParam, ContentType contentType) {
        Map httpParams = new HashMap();
        httpParams.put("Accept", contentType.getAcceptHeader());
        if ("PUT".equalsIgnoreCase(httpMethod) || "POST".equalsIgnoreCase(httpMethod) || "PATCH".equalsIgnoreCase(httpMethod)) {
            httpParams.put("Content-Type", contentType.getContentTypeHeader());
        }

        if (httpHeadersParam != null) {
            httpParams.putAll(httpHeadersParam);
        }

        return httpParams;
    }

    private String getLogDump(String dcName) {
        StringBuilder logDump = new StringBuilder(" For DescribeChildOperation \n");
        logDump.append("DCName:[").append(dcName).append("], \n");
        logDump.append("Resource Name:[").append(this.mResourceName).append("],");
        return logDump.toString();
    }

    /**
     * Sets createActionEnabled when a collection action's name equals CREATION's string, and
     * deleteActionEnabled when an item action's name equals DELETION's. Each scan stops at its
     * first match, and no property is set when nothing matches. The node must contain
     * collection.actions and item.actions.
     */
    static void setActionPropertiesOnAccessor(AccessorDef accDef, JsonNode node) {
        JsonNode collectionActionsNode = node.get("collection").get("actions");

        for(int i = 0; i < collectionActionsNode.size(); ++i) {
            JsonNode actionNode = collectionActionsNode.get(i);
            if (actionNode.get("name").textValue().equals(DescribeHandler.OperationType.CREATION.toString())) {
                accDef.addProperty("createActionEnabled", Boolean.TRUE);
                break;
            }
        }

        JsonNode itemActionsNode = node.get("item").get("actions");

        for(int i = 0; i < itemActionsNode.size(); ++i) {
            JsonNode actionNode = itemActionsNode.get(i);
            if (actionNode.get("name").textValue().equals(DescribeHandler.OperationType.DELETION.toString())) {
                accDef.addProperty("deleteActionEnabled", Boolean.TRUE);
                break;
            }
        }

    }

    private static final ADFLogger mLogger = RestDCUtils.getLogger();

    /**
     * Each constant supplies the Accept list and the Content-Type for one kind of request. BATCH
     * and RESOURCE accept description and batch replies too, while ACTION accepts only action
     * results, items and collections.
     */
    public static enum ContentType {
        BATCH {
            public String getAcceptHeader() {
                return "application/vnd.oracle.adf.actionresult+json, application/vnd.oracle.adf.resourceitem+json, application/vnd.oracle.adf.resourcecollection+json, application/vnd.oracle.adf.description+json, application/vnd.oracle.adf.batch+json";
            }

            public String getContentTypeHeader() {
                return "application/vnd.oracle.adf.batch+json; charset=UTF-8";
            }
        },
        ACTION {
            public String getAcceptHeader() {
                return "application/vnd.oracle.adf.actionresult+json, application/vnd.oracle.adf.resourceitem+json, application/vnd.oracle.adf.resourcecollection+json";
            }

            public String getContentTypeHeader() {
                return "application/vnd.oracle.adf.action+json; charset=UTF-8";
            }
        },
        RESOURCE {
            public String getAcceptHeader() {
                return "application/vnd.oracle.adf.actionresult+json, application/vnd.oracle.adf.resourceitem+json, application/vnd.oracle.adf.resourcecollection+json, application/vnd.oracle.adf.description+json, application/vnd.oracle.adf.batch+json";
            }

            public String getContentTypeHeader() {
                return "application/vnd.oracle.adf.resourceitem+json; charset=UTF-8";
            }
        };

        private ContentType() {
        }

        public abstract String getAcceptHeader();

        public abstract String getContentTypeHeader();
    }
}
