/*
 * Persists one OData entity row through REST calls. doDML runs at transaction time, resets and
 * fills the attribute payload, then sends a POST for inserts, a PUT for updates or a DELETE for
 * removals. Each request path is built from the connection URL path, the entity set name and, for
 * update and delete, a key segment such as "(5)" from generateKeyString. Every JSON body passes
 * through getInputPayload, which stamps the row's OData type, and a Map parsed from the POST
 * response is written back into the row's data bean.
 */
package oracle.adf.model.rest.odata;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.connection.rest.RestResponse;
import oracle.adf.model.rest.RestDCDefinition;
import oracle.adf.model.rest.RestDCEntityImpl;
import oracle.adf.model.rest.RestDCUtils;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.KeyNotFoundException;
import oracle.jbo.server.TransactionEvent;

public class ODataEntityImpl extends RestDCEntityImpl {

    private String mODataType;
    
    private static final String __THISCLASS__ = ODataEntityImpl.class.getName();
    private static final String PK_FORMAT = "(%s)";


    @Override
    protected void doDML(int operation, TransactionEvent e) {
        if (mLogger.isFiner()) {
            mLogger.finer(__THISCLASS__, "Perform DML Operation for Rest Data control for OData" + getLogDump());
        }
        // initialize the values before the transaction
        initPopulatedRows();
        switch (operation) {
            case DML_INSERT :
                // Only insert and update fill the attribute map, because delete sends neither a
                // body nor a content type.
                populateAttrMap();
                insertRow();
                break;
            case DML_UPDATE :
                populateAttrMap();
                updateRow();
                break;
            case DML_DELETE :
                deleteRow();
                break;
            default :
                throw new IllegalArgumentException("Operation not supported.");
        }
    }


    private void insertRow() {
        if (mLogger.isFiner()) {
            mLogger.finer(__THISCLASS__, "Invoke insert(POST) for Rest Data control OData." + getLogDump());
        }
        InputStream isData = null;
        try {
            Map httpHeadersMap = getHttpHeadersMap(null);
            RestConnection restConnxn = getEntityRestConnection();
            // Inside a REST data control the path ends in the entity set name via getUrlPath;
            // otherwise the path prepared from the resource alone is used as the collection URL.
            String path =
                isUsedInRestDC()
                ? getUrlPath(restConnxn.getURL().getPath(), "POST", null)
                : preparePathBasedOnResource(restConnxn.getURL().getPath());
            RestResponse resp =
                makeHttpCall(restConnxn, "POST", path, Collections.emptyMap(), httpHeadersMap,
                                                getInputPayload(), "application/json");
            isData = RestDCUtils.getResponse(resp);
            ODataHandler resultHandler = new ODataHandler(isData);
            Object retVal = resultHandler.getResult(null /*currently not passing param*/, null);
            // A JSON object response arrives as a Map and replaces the row's data bean, so values
            // returned by the service show on the row; any other result is ignored.
            if (retVal instanceof Map) {
                setDataBean((Map)retVal);
            }
        } finally {
            // A failure to close the stream is only logged, so it never hides an exception thrown
            // by the call itself.
            try {
                if (isData != null) {
                    isData.close();
                }
            } catch (IOException ioe) {
                if (mLogger.isWarning()) {
                    mLogger.warning("Exception in closing the I/O streams for invoking POST in OData. Cause: " +
                                    ioe.toString());
                }
            }
        }
    }

    private void updateRow() {
        if (mLogger.isFiner()) {
            mLogger.finer(__THISCLASS__, "Invoke update(PATCH) for Rest Data control OData." + getLogDump());
        }
        Map httpHeadersMap = getHttpHeadersMap(null);
        // Key values and key attribute definitions are passed together, because generateKeyString
        // pairs them by position to build the key segment.
        String keyString = generateKeyString(getPrimaryKey(), getPrimaryKeyDefsInternal(), getDefInternal().getFullName());
        RestConnection restConnxn = getEntityRestConnection();
        String path = getUrlPath(restConnxn.getURL().getPath(), "PUT", keyString);
        makeHttpCall(restConnxn, "PUT", path, Collections.emptyMap(),
                     httpHeadersMap, getInputPayload(), "application/json");
    }

    
    private void deleteRow() {
        if (mLogger.isFiner()) {
            mLogger.finer(__THISCLASS__, "Invoke delete for Rest Data control OData." + getLogDump());
        }
        String keyString = generateKeyString(getPrimaryKey(), getPrimaryKeyDefsInternal(), getDefInternal().getFullName());
        RestConnection restConnxn = getEntityRestConnection();
        String path = getUrlPath(restConnxn.getURL().getPath(), "DELETE", keyString);
        // A delete sends no headers and no payload; the key segment in the path alone names the
        // row.
        makeHttpCall(restConnxn, "DELETE", path, Collections.emptyMap(), Collections.emptyMap(), null, null);
    }


    void setODataType(String odataType) {
        mODataType = odataType;
    }


    /**
     * Builds the OData key segment. With one key, value 5 gives "(5)". With two keys, columns A
     * and B holding 1 and 2 give "(A=1,B=2)". String values are quoted, e.g. "('ALFKI')".
     */
    static String generateKeyString(Key key, AttributeDef[] keyDefs, String objectName) {
        // A null or empty key definition array means the row cannot be addressed, so
        // KeyNotFoundException is thrown with the object name.
        if ((keyDefs != null) && (keyDefs.length >= 1)) {
            Object[] keyValues = key.getAttributeValues();        
            if (keyDefs.length == 1) {
                return String.format(PK_FORMAT, ODataRestDCEntityImpl.formatKey(keyValues[0]));
            }
            StringBuilder pkBuilder = new StringBuilder();
            for (int i=0; i<keyDefs.length; i++) {            
                // Every pair is prefixed with a comma and the first comma is dropped below;
                // keyValues must hold at least as many entries as keyDefs.
                pkBuilder.append(',').append(keyDefs[i].getColumnName()).append('=').append(ODataRestDCEntityImpl.formatKey(keyValues[i]));
            }
            return String.format(PK_FORMAT, pkBuilder.substring(1));
        }
        throw new KeyNotFoundException(objectName);    
    }

    @Override
    protected byte[] getInputPayload() {
        // The type is written into the populated-row map on each call, before the superclass
        // serializes that map, so every body names its OData type.
        mPopulatedRows.put("@odata.type", mODataType);
        return super.getInputPayload();
    }

    @Override
    protected RestConnection getEntityRestConnection() {
        try {
            // Inside a REST data control the connection is looked up in the definition's
            // connection context by its description connection name; any failure is logged and
            // rethrown as JboException.
            if (isUsedInRestDC()) {
                RestDCDefinition dcDef = (RestDCDefinition)getRestDataControl().getDCDefinition();
                return (RestConnection)dcDef.getConnectionContext().lookup(dcDef.getDescConnectionName());
            } else {
                return super.getEntityRestConnection();
            }
        } catch (Exception e) {
            if (mLogger.isWarning()) {
                mLogger.warning("Exception creating connection for OData type . Cause: " +
                                e.toString());
            }
            throw new JboException(e);
        }
    }

    private static Map getHttpHeadersMap(Map httpHeadersParam) {
        Map httpParams = new HashMap();
        // Caller headers are merged after the default, so a caller passing its own Accept
        // overrides application/json; a null argument keeps only the default.
        httpParams.put("Accept", "application/json");
        if (httpHeadersParam != null) {
            httpParams.putAll(httpHeadersParam);
        }
        return httpParams;
    }

    private String getEntityName() {
        // The configured resource name wins; otherwise the part of the entity definition name
        // after the last underscore is used, so "Svc_Customers" gives "Customers", and a name
        // without underscores is used whole, trimmed.
        String source = getDefInternal().getRestResourceName();
        if (source != null && source.length() > 0) {
            return source;        
        }
        String entityDefName = getEntityDef().getName();
        if (entityDefName != null) {
            int idx = entityDefName.lastIndexOf('_');
            return (idx < 0) ? entityDefName.trim() : entityDefName.substring(idx + 1).trim();
        }
        return null;
    }


    private String getUrlPath(String path, String httpMethod, String keyString) {
        StringBuilder sb = new StringBuilder(preparePathBasedOnResource(path));
        // POST targets the collection, appending "/Customers"; PUT and DELETE add the key,
        // appending "/Customers(5)" inside a REST data control or just "(5)" to the prepared
        // resource path otherwise.
        if ("POST".equals(httpMethod)) {
            sb.append(String.format("/%s", getEntityName()));
        } else if ("DELETE".equals(httpMethod) || "PUT".equals(httpMethod)) {
            sb.append(isUsedInRestDC()
                        ? String.format("/%s", getEntityName()) + keyString
                        : keyString);
        } else {
            throw new IllegalArgumentException("Operation " + httpMethod + " not supported.");
        }
        return sb.toString();
    }
}
