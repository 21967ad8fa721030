package oracle.adf.model.rest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.naming.Context;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.adf.model.connection.rest.JerseyRestResponse;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.connection.rest.RestResponse;
import oracle.adf.model.rest.generic.ProxyProvider;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Base DataViewDef class for all RESTDC DataViewDefs to subclass.
 *
 * Holds the API needed by RESTDC proxy classes.
 */
public class RestDCDataViewDef extends ViewDefImpl {
    //
    // LOGGER
    //
    protected static final ADFLogger mLogger = RestDCUtils.getLogger();

    public RestDCDataViewDef() {
        this(null);
    }

    public RestDCDataViewDef(String name) {
        super(name);
        initViewDef();
    }

    @Concealed
    protected void initViewDef() {
        setFindViewDefOnActivation(true);
    }

    public String getRestResourceName() {
        return getEntityDef().getRestResourceName();
    }

    String getConnectionId() {
        return getEntityDef().getConnectionId();
    }

    /**
     *
     * @return the REST Resource path
     */
    protected String getResourcePath() {
        return getEntityDef().getResourcePath();
    }

    protected final boolean isChildResourcePath() {
        return getEntityDef().isChildResourcePath();
    }

    protected RestConnection getRestConnection() throws Exception {
        return getEntityDef().getRestConnection();
    }

    protected boolean isUsedInRestDC() {
        return getEntityDef().isUsedInRestDC();
    }

    /**
     * Every accessor in this class goes through the first entity reference and casts it, so a view
     * def whose entity reference 0 is not a RestDCEntityDefImpl fails here with a
     * ClassCastException.
     */
    private RestDCEntityDefImpl getEntityDef() {
        return (RestDCEntityDefImpl) getEntityReference(0).getEntityDef();
    }

    /**
     * Invoke the REST service specified as the resource the VO was built upon.
     *
     * @param serviceID The connection name of the service.
     * @param path The path of the resource.
     * @param urlQueryMap The query parameters for the REST URL.
     * @param httpHeaders The HTTP headers to send.
     * @param connectionContext  Connection context being used
     * @return The instance of the new RestResponse Impl
     */
    protected static final RestResponse invokeURL(String serviceID, String path,
                                                  Map<String, Object> urlQueryMap,
                                                  Map<String, String> httpHeaders,
                                                  Context connectionContext) {
        // Null maps become empty maps so that copying them into MultivaluedHashMap and HashMap
        // below, and calling toString in the warning log, never meets a null.
        if (httpHeaders == null)
            httpHeaders = Collections.emptyMap();
        if (urlQueryMap == null)
            urlQueryMap = Collections.emptyMap();
        //Step1: Check if a Dynamic Proxy is built in the Service
        try {
            // The proxy is tried first. When a provider is returned, its response is used and the
            // connection context is never consulted. A ClassNotFoundException in this block is
            // logged only at fine level and falls through to step 2.
            ProxyProvider proxyProvider = DynamicProxyProvider.getProvider();
            if (proxyProvider != null) {
                Response response =
                    proxyProvider.makeHTTPCall(serviceID, "GET", urlQueryMap,
                                               Collections.emptyMap(),
                                               (MultivaluedMap) new MultivaluedHashMap<String, String>(httpHeaders),
                                               null, path);
                return new JerseyRestResponse(response);
            }
            //Move to the next step where we use the basic HTTP Connection
        } catch (ClassNotFoundException ex) {
            if (mLogger.isFine())
                mLogger.fine(ex);
        }
        //Step 2: Use the HTTP Connection Object
        try {
            // The null context is thrown as a JboException, so the catch below rethrows it as it
            // is rather than wrapping it twice.
            if (connectionContext == null) {
                throw (new JboException(new IllegalArgumentException()));
            }
            RestConnection restConnection =
                (RestConnection) connectionContext.lookup(serviceID);
            return restConnection.getRestResponse("GET", path, urlQueryMap,
                                                  new HashMap<String, String>(httpHeaders), null,
                                                  null, true);
        } catch (Exception e) {
            if (mLogger.isWarning()) {
                mLogger.warning("Exception while making a HTTP Connection" + e.toString());
                mLogger.warning(String.format("Request made with following details:\n" +
                                              " path:%s,\n URL Params:%s ", path,
                                              urlQueryMap.toString()));
            }
            // JboExceptions pass through unchanged. Any other failure, such as a failed lookup or
            // a bound object that is not a RestConnection, is wrapped exactly once.
            if (e instanceof JboException)
                throw ((JboException) e);
            throw (new JboException(e));
        }
    }

    protected static Class getJavaTypeForAttribute(String javaTypeName) {
        return JBOClass.findDataClass(javaTypeName);
    }

    protected static String getEntityDefName(String structureName) {
        // The entity def name is the structure name plus "EO"; for example, "Order" gives
        // "OrderEO".
        return structureName + "EO";
    }

    @Concealed
    protected static void cloneProperties(AccessorDef source, NamedObjectImpl target) {
        Map all = source.getProperties();

        if (all != null) {
            Iterator iter = all.keySet().iterator();

            while (iter.hasNext()) {
                Object key = iter.next();
                // Keys are cast to String, so a non-String key in the source properties throws a
                // ClassCastException. A null properties map copies nothing.
                target.setProperty((String) key, all.get(key));
            }
        }
    }

    protected static String getUniqueViewDefName(String name) {
        return RestDCDataVO.getUniqueViewDefName(name);
    }


}
