package oracle.adf.model.rest.odata;

import java.io.InputStream;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;

import oracle.adf.model.bean.DCBeanDataControl;
import oracle.adf.model.bean.DCRowContext;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.generic.AccessorDefImpl;
import oracle.adf.model.generic.StructureDefImpl;
import oracle.adf.model.rest.RestDCDataVO;
import oracle.adf.model.rest.RestDCDefinition;
import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.model.rest.filter.SortCriteriaBuilder;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.SortCriteria;
import oracle.jbo.StructureDef;
import oracle.jbo.common.JboAbstractMap;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

/**
 * The data control view object class for any REST service conforming to the OData specifications.
 */
public class ODataVO extends RestDCDataVO {

    public static final String LIMIT = "$top";
    public static final String OFFSET = "$skip";
    public static final String FILTER = "$filter";
    private static final String FORMAT = "$format";
    private static final String ORDER_BY_KEY = "$orderby";
    private static final String JSON_ODATAFULLMETADATA = "application/json;odata.metadata=minimal";

    private String mODataType; //represents the type URI of an OData entity.
    

    /**
     * Returns the index from which the batch size of VO rows is to be fetched.
     */
    @Override
    protected  int getVORangeStart(){
      return super.getVORangeStart();
    }

    /**
     * Creates (or returns an already loaded) view definition for the given structure definition,
     * carrying over the OData properties of an accessor.
     */
    public static ViewDefImpl createViewDef(DCBeanDataControl dc, String strDefFullName,
                                            String vdName, StructureDef sd, AttributeDef[] fkAttrs,
                                            int vdKind) {
        // Null means the structure is not an accessor, so no OData type, operation flags or
        // actions are copied onto the view definition.
        Map accessorProperties = null;
        // Defaults to true and only changes when the structure is an accessor; this value is not
        // read further down this method.
        boolean isCollection = true;
        String restResourceName = null;

        if (sd == null) {
            sd = getStructureDef(strDefFullName, dc);
        }
        //if the structure definition is a subclass of AccessorDefImpl
        //we treat it as an accessor and fetch its properties.
        if (sd instanceof AccessorDefImpl) {
            accessorProperties = ((AccessorDefImpl)sd).getProperties();
            restResourceName = sd.getName();
            isCollection = ((AccessorDefImpl)sd).isCollection();
            // The accessor is replaced by its target structure, so the attribute and name lookups
            // below see the entity's own shape.
            sd = ((AccessorDefImpl)sd).getStructureDefImpl(dc);
        }
        StructureDefImpl sdImpl = (sd instanceof StructureDefImpl) ? (StructureDefImpl)sd : null;
       
        if (vdName == null) {
            vdName = getUniqueViewDefName(sd);
        }

        // A view definition already loaded under this name is reused as is, so accessor properties
        // are applied only when the definition is first built.
        ViewDefImpl viewDef = findLoadedViewDefObject(dc, vdName, (StructureDefImpl)sdImpl);

        if (viewDef != null) {
            return viewDef;
        }
        viewDef = new ODataViewDef(vdName);

        if (sdImpl != null) {
            viewDef.setResourceBundleDef(sdImpl.getResourceBundleDef());
        }

        //Prepare view definition properties for an OData entity.
        if (accessorProperties != null) {
            // Copied onto the view definition so that invokeAccessor can later read it back and
            // stamp it on each row.
            String odataType = (String)accessorProperties.get("@odata.type");
            if (odataType != null) {
                viewDef.setProperty("@odata.type", odataType);
            }
            setOperationEnabledProperties(accessorProperties, viewDef);

            //Set the OData actions array of the given entity object or an accessor of a given entity object
            //as a property of the view object.
            String odataActionsList = (String)accessorProperties.get("@odata._ACTIONS_");
            if (odataActionsList != null) {
                viewDef.setProperty("@odata._ACTIONS_", odataActionsList);
            }

        }
        //create the EntityDef object now.
        EntityDefImpl entityDefImpl =
            createEntityObjectForViewDef(viewDef, dc, sd, ODataEntityImpl.class, restResourceName);

        //create the view object attributes backed by the entity object created above.
        AttributeDef[] sdAttrs = sd.getAttributeDefs();

        // Every structure attribute becomes an entity-backed attribute, keeping its updateable and
        // queriable flags.
        for (AttributeDef attrDef : sdAttrs) {
            viewDef.addEntityAttribute(attrDef.getName(), (entityDefImpl.getName()),
                                       attrDef.getColumnName(), attrDef.getUpdateableFlag(),
                                       attrDef.isQueriable(), true);
        }

        populateViewDefCommonProperties(viewDef, dc, sd, sdImpl, fkAttrs);
        return viewDef;
    }

    /**
     * Overrides the base implementation to specify the query parameter to use for ordering.
     * The OData services use $orderby to order the resources for this collection.
     * @return Order By querystring parameter
    */
    protected String getOrderByQPName(){
      return ORDER_BY_KEY;
    }

    /**
     * Overrides the base implementation to specify the query parameter to use for 
     * range start. The OData services use $skip to indicate the start index from which 
     * the resources of this collection should be returned.
     * @return Range start query parameter name
     */
    protected String getRangeStartQPName(){
      return OFFSET;
    }
    
    /**
     * Overrides the base implementation to specify the query parameter to use for limiting 
     * the rows that should be returned. This is $top for OData services.
     *
     * @return query parameter that indicates that the total number of resources/resource properties returned
     * be restricted to that provided using said query parameter.
     */
    protected String getLimitQPName(){
      return LIMIT;
    }


    /**
     * Overrides the base implementation of <code>RestViewObjectImpl.invokeAccessor()</code> .
     * This implementation connects to the OData REST service and executes a GET request
     * to fetch an entity's accessor data.
     * @param rc The data control row context corresponding to the master entity that has an accessor.
     * @param accName The accessor name
     * @param dcDef The Rest data control definition for this data control.
     * @param urlQueryMaps The map of query string parameters.
     *
     * @return Response returned from the REST service specified by the accessor URL.
     */
    protected Object invokeAccessor(DCRowContext rc, String accName, RestDCDefinition dcDef,
                                    Map<String, String> urlQueryMaps) {
        Object accessorResult = null;
        Object currentRowProvider = rc.getRowDataProvider();
        String connxnName = dcDef.getConnectionName();
        // Cached in a field before the fetch because the row factory methods below read it for
        // each row they create.
        mODataType = (String)getDef().getProperty("@odata.type");
        Context ctx = null;
        try {
            ctx = dcDef.getConnectionContext();
            RestConnection restConnection = RestDCUtils.findRestConnection(ctx, connxnName);

            String path = restConnection.getURL().getPath();
            // The accessor URL is the connection's path with the accessor name appended, e.g.
            // "/svc" and "Orders" give "/svc/Orders".
            String accessorFetchQuery = path + '/' + accName; //prepare the accessor URL
            // The urlQueryMaps argument is not sent; only this Accept header goes out with the
            // request.
            Map httpParams = new HashMap(2);
            httpParams.put("Accept", "application/json");
            accessorResult =
                    invokeServiceAndPrepareData(restConnection, httpParams, accessorFetchQuery);
            // The result is written back only into plain map providers; JboAbstractMap providers
            // are left unchanged.
            if(currentRowProvider instanceof Map && !(currentRowProvider instanceof JboAbstractMap)){
              ((Map)currentRowProvider).put(accName, accessorResult);
            }
        } catch (Exception e) {
            if (mLogger.isWarning()) {
                mLogger.warning("Exception invoking accessor from Rest data control" +
                                dcDef.getFullName() + ". Cause: " + e.toString());
            }
            // A JboException is rethrown unchanged so its details survive; any other exception is
            // wrapped in a new JboException.
            if (e instanceof JboException) {
                throw (JboException)e;
            } else {
                throw new JboException(e);
            }
        } finally {
            if (ctx != null) {
                try {
                    ctx.close();
                    ctx = null;
                } catch (Exception e) {
                    if (mLogger.isWarning()) {
                        mLogger.warning("Failed to close the connection context due to:" +
                                        e.getMessage() + ".\n Connection name:" + connxnName +
                                        " Datacontrol name:" + dcDef.getFullName());
                    }
                    // A failure while closing the context also aborts the call, even after a
                    // successful fetch.
                    throw new JboException(e);
                }
            }
        }

        return accessorResult;
    }

    protected Object invokeAccessor(DCRowContext rc, String accName, ViewRowSetImpl vrs, 
                                    RestDCDefinition dcDef) {
      // $format is put in the map, but the overload it calls does not put urlQueryMaps on the
      // request.
      Map<String, String> urlQueryMap = new HashMap(10);
      urlQueryMap.put(FORMAT, JSON_ODATAFULLMETADATA);
      return invokeAccessor(rc, accName, dcDef, urlQueryMap);
    }

    @Override
    public ViewRowImpl createInstanceFromResultSet(QueryCollection qc, ResultSet resultSet) {
        // The cast relies on ODataViewDef setting ODataVORow as the row class.
        ODataVORow vr = (ODataVORow)super.createInstanceFromResultSet(qc, resultSet);
        if (vr != null) {
            // Rows get the type from the last accessor call on this object; before any such call
            // the value is null.
            vr.setODataType(mODataType);
        }
        return vr;
    }


    @Override
    public ViewRowImpl createInstance(ViewRowSetImpl viewRowSet, AttributeList attrValList) {
        ODataVORow vr = (ODataVORow)super.createInstance(viewRowSet, attrValList);
        if (vr != null) {
            vr.setODataType(mODataType);
        }
        return vr;
    }


    /**
     * Returns Map of HTTP header name and value pairs that should be passed in an HTTP GET request 
     * from this datacontrol.
     * 
     * Http header Accept: application/json is added to this Map.
     * @return Map of headers with key as the name of the header and value being the value of that header.
     */
    @Override
    protected Map getHttpHeadersMap() {
      Map httpParams = new HashMap(2);
      httpParams.put("Accept", "application/json");
      return httpParams;
    }

    /** 
     * Returns the OData items list or the action result list by parsing the json stream obtained from REST GET request call.
     * A single result object is wrapped in a list.
     * 
     * @return Collection list fetched from OData entity.
     */
    @Override
    protected Collection<Object> prepareDataFromHTTPResponse(InputStream dataStream) {
        // A single JSON object comes back as a Map and is wrapped in a one-element list, so
        // callers always receive a collection.
        Object result = new ODataHandler(dataStream).getResult(null, null);
        if (result instanceof Map) {
            return Arrays.asList(result);
        }
        return (Collection<Object>)result;
    }
    
    /**
     * Returns the encoded $orderby value, with a comma separating the columns and a space
     * separating each attribute from its sort direction.
     * @return Sort criteria portion of a Rest URL
     */    
    @Override
    protected String getSortCriteriaQueryString() {
      // For example, two sort columns give "Name asc,Price desc", encoded for the URL.
      return SortCriteriaBuilder.getEncodedOrderByString(this, ',',' ');
    }

    /**
     * Returns the sort criteria string for a filter, with a comma separating the columns and a space
     * separating each attribute from its sort direction.
     * @return Sort criteria portion of a Rest URL
     */  
    @Override
    protected String getSortCriteriaStringForFilter(List<SortCriteria> sortCriterias) {
      return SortCriteriaBuilder.getSortCriteriaStringForFilter(sortCriterias, ',',' ');
    }
    

    /**
     * Builds the key path parameter for the given row key.
     * @param key the key used to build the key param
     * @param keyAttrs the key attributes
     * @return the key param, or null if the key is null.
     */
    @Override
    protected String prepareRowKeyPathParam(Key key, AttributeDef[] keyAttrs) {
      // A null key gives no key path segment rather than an error.
      if (key == null) {
          return null;
      }
      return ODataEntityImpl.generateKeyString(key, keyAttrs, getViewDef().getFullName());
    }
}
