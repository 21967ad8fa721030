package oracle.adf.model.rest;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.adf.model.adapter.AdapterException;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.connection.rest.RestResponse;
import oracle.adf.model.connection.url.URLConnection;
import oracle.adf.model.utils.StandardOperationDef;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.Definition;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.NamedDefinition;
import oracle.binding.meta.StructureDefinition;

/**
 * Helpers shared by the REST data controls: the logger, the JSON object mapper, the links of a
 * resource, and HTTP calls over a REST connection or a URL connection.
 */
public final class RestDCUtils {
    private static final ADFLogger s_logger = ADFLogger.createADFLogger("oracle.adf.model.rest");
    /**
     * Configured once in the static block before it is handed out. Every caller shares it, so a
     * configuration change affects them all.
     */
    private static final ObjectMapper s_mapper = new ObjectMapper();
    static {
        // JSON comments are accepted, and properties with no matching field are skipped instead of
        // failing the read.
        s_mapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
        s_mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    private RestDCUtils() {
    }

    /**
     * @return the logger of the REST data controls.
     */
    public static ADFLogger getLogger() {
        return s_logger;
    }

    /**
     * @return the shared JSON object mapper (comments allowed, unknown properties ignored).
     */
    public static ObjectMapper getObjectMapper() {
        return s_mapper;
    }

    /**
     * @return the body of the response, or null for no response.
     */
    public static InputStream getResponse(RestResponse response) {
        return response == null ? null : response.getResponseStream();
    }

    /**
     * @return the href of the link with rel "self" in a resource's links list, or null.
     */
    public static String getSelfLink(List links) {
        return findLink(links, "self", null);
    }

    /**
     * @return the href of the link with rel "child" and the accessor's name, or null.
     */
    public static String getChildsRefLink(List links, String accessorName) {
        return findLink(links, "child", accessorName);
    }

    private static String findLink(List links, String rel, String name) {
        if (links == null) {
            return null;
        }
        for (Object o : links) {
            // Entries that are not maps are skipped.
            if (!(o instanceof Map)) {
                continue;
            }
            Map link = (Map)o;
            // The first match wins. A null name matches any name, so getSelfLink returns the first
            // "self" link.
            if (rel.equals(link.get("rel")) && (name == null || name.equals(link.get("name")))) {
                Object href = link.get("href");
                // A matching link without an href returns null; later links are not tried.
                return href != null ? href.toString() : null;
            }
        }
        return null;
    }

    /**
     * Sets the parent of a built-in operation and returns it; null stays null.
     */
    public static StandardOperationDef createParentedOp(StandardOperationDef op, Definition parent) {
        if (op != null) {
            op.setParent(parent);
        }
        return op;
    }

    /**
     * @return the path and query of an absolute URL; any other text is returned as it is.
     */
    public static String extractFile(String url) {
        if (url == null) {
            return null;
        }
        try {
            return new URL(url).getFile();
        } catch (MalformedURLException e) {
            return url;
        }
    }

    /**
     * Looks the REST connection up by name.
     * @return the connection, or null when the name is bound to something else.
     * @throws AdapterException when the name can not be looked up.
     */
    public static RestConnection findRestConnection(Context ctx, String connectionName) {
        try {
            Object conn = ctx.lookup(connectionName);
            // A name bound to another type gives null, not an exception.
            return conn instanceof RestConnection ? (RestConnection)conn : null;
        } catch (NamingException e) {
            throw new AdapterException(e);
        }
    }

    /**
     * @return the content of a file: URL connection.
     */
    public static InputStream getFileInputData(URLConnection conn) {
        try {
            return conn.getURL().openStream();
        } catch (IOException e) {
            throw new AdapterException(e);
        }
    }

    /**
     * Turns a header map into name/value pairs; a null value becomes "".
     */
    public static NVPair[] convertToNVPair(Map headers) {
        if (headers == null) {
            return new NVPair[0];
        }
        NVPair[] pairs = new NVPair[headers.size()];
        int i = 0;
        for (Iterator it = headers.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry)it.next();
            // String.valueOf turns a null key into the text "null".
            pairs[i++] = new NVPair(String.valueOf(e.getKey()), e.getValue() == null ? "" : e.getValue().toString());
        }
        return pairs;
    }

    /**
     * GETs a path with query parameters over a URL connection.
     */
    public static InputStream getHttpResponse(URLConnection conn, String path, Map urlQuery, NVPair[] headers) {
        return getHttpResponse(conn, "GET", path, toQueryString(urlQuery), headers, null);
    }

    /**
     * GETs a path (with its query, if any) over a URL connection; a null path is the connection's.
     * @param contentType unused for a GET.
     */
    public static InputStream getHttpResponse(URLConnection conn, String pathAndQuery, String contentType) {
        String path = pathAndQuery;
        String query = null;
        // The text is split at the first '?': "emps?q=a?b" gives path "emps" and query "q=a?b".
        if (path != null && path.indexOf('?') >= 0) {
            query = path.substring(path.indexOf('?') + 1);
            path = path.substring(0, path.indexOf('?'));
        }
        return getHttpResponse(conn, "GET", path, query, null, null);
    }

    /**
     * Calls an HTTP method over a URL connection and returns the response body.
     * @param method GET, POST, PUT, PATCH or DELETE.
     * @param path the path; a relative one is resolved against the connection's URL path, a
     *        null one is that path.
     * @param query the query string (without "?"), may be null.
     * @param headers the request headers, may be null.
     * @param body the request body, may be null.
     * @throws AdapterException for a status of 400 or more, or a failed call.
     */
    public static InputStream getHttpResponse(URLConnection conn, String method, String path, String query,
                                              NVPair[] headers, ByteArrayOutputStream body) {
        try {
            conn.open();
            Object interaction = conn.getInteraction();
            HTTPConnection http = interaction instanceof HTTPConnection ? (HTTPConnection)interaction
                : new HTTPConnection(conn.getURL());
            String base = conn.getURL().getPath();
            // With base /api, the path emps gives /api/emps and /other stays /other. With base
            // /api/, emps also gives /api/emps, with no double slash.
            String full = path == null ? base : (path.startsWith("/") ? path : base + (base.endsWith("/") ? "" : "/") + path);
            // An empty query adds no '?'.
            if (query != null && query.length() > 0) {
                full = full + "?" + query;
            }
            // A null body is sent as zero bytes by the methods that take one.
            byte[] data = body != null ? body.toByteArray() : new byte[0];
            NVPair[] hdrs = headers != null ? headers : new NVPair[0];
            HTTPResponse resp;
            // The method name is upper-cased, so case does not matter. PATCH and other names go
            // through ExtensionMethod with the body.
            String m = method == null ? "GET" : method.toUpperCase();
            switch (m) {
            case "GET":
                resp = http.Get(full, (String)null, hdrs);
                break;
            case "POST":
                resp = http.Post(full, data, hdrs);
                break;
            case "PUT":
                resp = http.Put(full, data, hdrs);
                break;
            case "DELETE":
                resp = http.Delete(full, hdrs);
                break;
            default:
                resp = http.ExtensionMethod(m, full, data, hdrs);
                break;
            }
            // Any status of 400 or more fails; lower statuses return the body.
            if (resp.getStatusCode() >= 400) {
                throw new AdapterException("HTTP " + m + " " + full + " returned " + resp.getStatusCode() + " " +
                                           resp.getReasonLine());
            }
            return resp.getInputStream();
        } catch (AdapterException e) {
            throw e;
        } catch (Exception e) {
            throw new AdapterException(e);
        }
    }

    private static String toQueryString(Map query) {
        if (query == null || query.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Iterator it = query.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry)it.next();
            // Entries with a null value are left out: {a=1, b=null} gives "a=1".
            if (e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are URL-encoded as UTF-8, so a space becomes '+'.
            sb.append(URLEncoder.encode(String.valueOf(e.getKey()), StandardCharsets.UTF_8)).append('=')
              .append(URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
        }
        // A map holding only null values gives "" rather than null. The caller then adds no '?'.
        return sb.toString();
    }

    /**
     * Records a structure and, through its accessors, every structure below it in the type map
     * under its full name (the row type a row context reports), so a new row of any of them can
     * be made from its definition; structures already recorded are not walked again.
     * @return the structure itself, or null for none.
     */
    public static StructureDefinition convertStructureDef(oracle.adf.model.generic.StructureDefImpl sd,
                                                          Map typeMap) {
        if (sd != null) {
            addStructure(sd, typeMap);
        }
        return sd;
    }

    private static void addStructure(StructureDefinition def, Map typeMap) {
        // The full-name check stops cycles between structures. It also keeps the first definition
        // recorded under a name.
        if (def == null || typeMap.containsKey(def.getFullName())) {
            return;
        }
        typeMap.put(def.getFullName(), def);
        for (Iterator it = def.getAccessorDefinitions().iterator(); it.hasNext(); ) {
            addStructure(((AccessorDefinition)it.next()).getStructure(), typeMap);
        }
    }

    /**
     * Creates an empty row of the structure: every attribute is null; with
     * {@code withAccessors}, every collection accessor is an empty list.
     */
    public static Map<String, Object> createEmptyDataSet(StructureDefinition def, boolean withAccessors) {
        Map<String, Object> row = new HashMap<String, Object>();
        if (def == null) {
            // A null structure gives an empty map that can still be filled.
            return row;
        }
        DefinitionContainer attrs = def.getAttributeDefinitions();
        for (Iterator it = attrs.iterator(); it.hasNext(); ) {
            row.put(((NamedDefinition)it.next()).getName(), null);
        }
        if (withAccessors) {
            for (Iterator it = def.getAccessorDefinitions().iterator(); it.hasNext(); ) {
                AccessorDefinition acc = (AccessorDefinition)it.next();
                // A single-row accessor gets null and a collection accessor an empty list.
                row.put(acc.getName(), acc.isCollection() ? new java.util.ArrayList<Object>() : null);
            }
        }
        return row;
    }
}
