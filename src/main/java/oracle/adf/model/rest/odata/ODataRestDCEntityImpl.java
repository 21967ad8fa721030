/*
 * Persists an OData-backed entity row over REST: doDML sends inserts as POST, updates as PUT and
 * deletes as DELETE through a RestConnection found by JNDI lookup. Insert and update serialize the
 * populated attribute map, tagged with the configured @odata.type, as a JSON body, while delete
 * sends no body. Each request path is the connection URL's own path plus the entity name taken
 * from the entity definition, with a key in parentheses for PUT and DELETE. Checked URL errors are
 * logged and rethrown as JboException. setODataType should be called before any insert or update,
 * otherwise the type tag is written as null.
 */
package oracle.adf.model.rest.odata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;

import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.connection.rest.RestResponse;
import oracle.adf.model.rest.RestDCDefinition;
import oracle.adf.model.rest.RestDCEntityImpl;
import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.JboException;
import oracle.jbo.server.TransactionEvent;

public class ODataRestDCEntityImpl extends RestDCEntityImpl
{
    private String mODataType;
    //--------------------------------------
    // Class Variables
    //--------------------------------------
    private static final String __THISCLASS__ = ODataRestDCEntityImpl.class.getName();

    private static final ADFLogger mLogger = RestDCUtils.getLogger();

    //--------------------------------------
    // Methods
    //--------------------------------------

    @Override
    protected void doDML(int operation, TransactionEvent e)
    {
        if (mLogger.isFiner())
        {
            mLogger.finer(__THISCLASS__, "Perform DML Operation for Rest Data control for OData" + getLogDump());
        }
        
        // Runs for every operation, before the switch; only insert and update then call
        // populateAttrMap, since delete sends no body.
        initPopulatedRows();
        switch (operation) 
        {
            case DML_INSERT:
                populateAttrMap();
                insertRow();
                break;
            case DML_UPDATE:
                populateAttrMap();
                updateRow();
                break;
            case DML_DELETE:
                deleteRow();
                break;
            default:
                // Any operation code other than insert, update or delete is rejected.
                throw new IllegalArgumentException("Operation not supported.");
        }
    }
    
    private void insertRow()
    {
        if (mLogger.isFiner())
        {
            mLogger.finer(__THISCLASS__, "Invoke insert(POST) for Rest Data control OData." + getLogDump());
        }
        Map httpHeadersMap = null;
        ByteArrayOutputStream out = null;
        InputStream isData = null;

        try
        {
            // No extra headers are passed in, so only Accept: application/json is sent.
            httpHeadersMap = getHttpHeadersMap(null);
            out = getInputPayloadStream();

            RestConnection restConnxn = getRestConnection();
            String path = getUrlPath(restConnxn.getURL().getPath(), "POST", null);
            RestResponse resp = restConnxn.getResponse("POST", path, (Map)null, httpHeadersMap, out.toByteArray(), "application/json");

            isData = RestDCUtils.getResponse(resp);

            //Result Handler
            ODataHandler resultHandler = new ODataHandler(isData);
            // The entity returned by the service is handed to setDataBean only when it parses to a
            // Map; any other result is ignored.
            Object retVal = resultHandler.getResult(null, null);
            if (retVal instanceof Map)
            {
                setDataBean((Map)retVal);
            }

        }
        catch (MalformedURLException murle)
        {
            if (mLogger.isWarning())
            {
                mLogger.warning("Exception in invoking POST for OData type in RestDC. Cause: "+ murle.toString());
            }
            // Checked URL errors are wrapped in the unchecked JboException so they can leave
            // doDML, which declares no checked exceptions.
            throw new JboException(murle);
        }
        catch (URISyntaxException urise)
        {
            if (mLogger.isWarning())
            {
                mLogger.warning("Exception in invoking POST for OData type in RestDC. Cause: "+ urise.toString());
            }
            throw new JboException(urise);
        }
        finally
        {
            // Close failures are only logged, so they never replace an exception already thrown
            // from the try block.
            try
            {
                if (out != null)
                    out.close();

                if (isData != null)
                    isData.close();
            }
            catch (IOException ioe)
            {
                if (mLogger.isWarning())
                {
                    mLogger.warning("Exception in closing the I/O streams for invoking POST in OData. Cause: "+ ioe.toString());
                }
            }
        }
    }
    
    private void updateRow()
    {
        if (mLogger.isFiner())
        {
            mLogger.finer(__THISCLASS__, "Invoke update(PATCH) for Rest Data control OData." + getLogDump());
        }
        Map httpHeadersMap = null;
        ByteArrayOutputStream out = null;

        try
        {
            httpHeadersMap = getHttpHeadersMap(null);
            // Only the first primary-key attribute value addresses the entity; a key with no
            // values would throw ArrayIndexOutOfBoundsException.
            Object id = getPrimaryKey().getAttributeValues()[0];
            out = getInputPayloadStream();

            RestConnection restConnxn = getRestConnection();
            String path = getUrlPath(restConnxn.getURL().getPath(), "PUT", id);
            // The response is not read, so unlike insert nothing returned by the service is copied
            // back into the row.
            restConnxn.getResponse("PUT", path, (Map)null, httpHeadersMap, out.toByteArray(), "application/json");
        }

        catch (MalformedURLException murle)
        {
            if (mLogger.isWarning())
            {
                mLogger.warning("Exception in invoking PATCH for OData type in RestDC. Cause: "+ murle.toString());
            }
            throw new JboException(murle);
        }
        catch (URISyntaxException urise)
        {
            if (mLogger.isWarning())
            {
                mLogger.warning("Exception in invoking PATCH for OData type in RestDC. Cause: "+ urise.toString());
            }
            throw new JboException(urise);
        }
        finally
        {
            try
            {
                if (out != null)
                    out.close();
            }
            catch (IOException ioe)
            {
                if (mLogger.isWarning())
                {
                    mLogger.warning("Exception in closing the I/O streams for invoking PUT in OData. Cause: "+ ioe.toString());
                }
            }
        }
    }
    
    private void deleteRow()
    {
        if (mLogger.isFiner())
        {
            mLogger.finer(__THISCLASS__, "Invoke delete for Rest Data control OData." + getLogDump());
        }
        // As in updateRow only the first key value is used, and the path is built before the try,
        // so a failed connection lookup surfaces already wrapped by getRestConnection.
        Object id = getPrimaryKey().getAttributeValues()[0];
      
        RestConnection restConnxn = getRestConnection();
        String path = getUrlPath(restConnxn.getURL().getPath(), "DELETE", id);

        try
        {
            // No headers, body or content type are sent for DELETE.
            restConnxn.getResponse("DELETE", path, (Map)null, null, null, null);
        }
        catch (MalformedURLException murle)
        {
            if (mLogger.isWarning())
            {
                mLogger.warning("Exception in invoking DELETE for OData type in RestDC. Cause: "+ murle.toString());
            }
            throw new JboException(murle);
        }
        catch (URISyntaxException urise)
        {
            if (mLogger.isWarning())
            {
                mLogger.warning("Exception in invoking DELETE for OData type in RestDC. Cause: "+ urise.toString());
            }
            throw new JboException(urise);
        }
        
    }
    void setODataType(String odataType) {
        mODataType = odataType;
     }


    private ByteArrayOutputStream getInputPayloadStream()
    {
       try
       {
           // The tag is put into the shared populated-row map itself, so it stays there after this
           // call and is serialized with the other attributes.
           this.mPopulatedRows.put("@odata.type", mODataType);
            // Input JSON Payload
            ODataInputPayloadHandler inpJson = new ODataInputPayloadHandler();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            inpJson.writeContent(mPopulatedRows, out);
            // Closing a ByteArrayOutputStream has no effect, so callers can still call toByteArray
            // afterwards.
            out.close();
            return out;
        } 
       catch (Exception e)
       {
           if (mLogger.isWarning())
           {
              mLogger.warning(__THISCLASS__, "Exception creating JSON input content for OData type in RestDC. Cause: " + e.toString() + getLogDump());
            }
           // Any failure while building the payload, checked or unchecked, is rethrown as
           // JboException.
           throw new JboException(e);
       }
    }
    
    private RestConnection getRestConnection()
    {
        RestConnection restConn = null;
        // Both the connection name and the JNDI context come from the data control's definition.
        RestDCDefinition dcDef = (RestDCDefinition)this.getRestDataControl().getDCDefinition();
        String connectionName = dcDef.getDescConnectionName();

        try
        {
            Context ctx = dcDef.getConnectionContext();
            // A failed lookup, or a bound object that is not a RestConnection
            // (ClassCastException), ends up in the catch below.
            restConn = (RestConnection)ctx.lookup(connectionName);
        }
        catch (Exception e)
        {
            if (mLogger.isWarning())
            {
                mLogger.warning("Exception creating connection for OData type in RestDC. Cause: " + e.toString());
            }
            throw new JboException(e);
        }
        return restConn;
    }
    

    /**
     * Returns a new map on each call; entries from httpHeadersParam are added after the default,
     * so a caller-supplied Accept would override application/json.
     */
    private static Map getHttpHeadersMap(Map httpHeadersParam)
    {
        Map httpParams = new HashMap(); 
        httpParams.put("Accept", "application/json");
        if (httpHeadersParam != null)
        {
            httpParams.putAll(httpHeadersParam);
        }
        return httpParams; 
    }
    /**
     * Takes the text after the last underscore of the entity definition name, e.g.
     * "Model_Customers" gives "Customers"; a name without an underscore is used whole, trimmed.
     */
    private String getEntityName()
    {
        String entityName = null;
        String entityDefName = this.getEntityDef().getName();
        if (entityDefName != null)
        {
            int idx = entityDefName.lastIndexOf('_');
            entityName = (idx < 0) ? entityDefName.trim() : entityDefName.substring(idx+1).trim();
        }
        return entityName;
    }
    /**
     * Appends an entity segment to the base path: POST targets the entity set, while PUT and
     * DELETE target one entity, e.g. base "/odata" with PUT and key 5 gives "/odata/Customers(5)".
     */
    private String getUrlPath(String path, String httpMethod, Object keyValue)
    {
        StringBuilder sb = new StringBuilder(path);
        String url = null;

        switch (httpMethod) {
          case "POST" :
              url = String.format("/%s", getEntityName());
              break;

          case "DELETE" :
              // String keys are quoted (the connection encodes the path); other keys use
              // toString, so a key of 5 gives "/Customers(5)"; a null key throws
              // NullPointerException.
              url =String.format("/%s(%s)",getEntityName(),formatKey(keyValue));
              break;

          case "PUT" :
              url = String.format("/%s(%s)", getEntityName(),formatKey(keyValue));
              break;
          default: throw new IllegalArgumentException("Operation not supported.");
        }
        sb.append(url);
        return sb.toString();
    }

    /**
     * Writes String keys as quoted OData literals with embedded single quotes doubled, so O'Neil
     * becomes 'O''Neil'; non-String keys use toString, unquoted.
     */
    static String formatKey(Object keyValue)
    {
        if (!(keyValue instanceof String))
        {
            return keyValue.toString();
        }
        return "'" + ((String)keyValue).replace("'", "''") + "'";
    }
}
