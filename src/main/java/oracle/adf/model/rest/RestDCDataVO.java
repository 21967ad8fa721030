/*
 * Adapts a REST resource into a view object whose rows are fetched over a named connection. The
 * static createViewDef builds a view definition from a structure definition, together with a
 * shared entity definition, view accessors and list bindings, and registers both definitions so
 * that later calls with the same names reuse them. At run time invokeAccessor builds the query
 * parameters (totalResults, limit/offset, dependency, orderBy, onlyData/fields). It then either
 * returns data already cached on the current row's map, or issues a GET, parses the reply with
 * DescribeHandler and caches the result on that map. prepareResult records the links, total count
 * and hasMore flag of each reply, which getEstimatedRowCount, hasNext and the row-creation hooks
 * read afterwards; createViewAccessorRS has to run before an LOV accessor is invoked, because it
 * stores the LOV flags that invokeAccessor checks.
 */
package oracle.adf.model.rest;

import HTTPClient.NVPair;

import java.io.InputStream;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Context;

import oracle.adf.model.bean.DCBeanDataControl;
import oracle.adf.model.bean.DCRowContext;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.connection.rest.RestResponse;
import oracle.adf.model.connection.url.URLConnection;
import oracle.adf.model.generic.AccessorDefImpl;
import oracle.adf.model.generic.StructureDefImpl;
import oracle.adf.model.rest.describe.DescribeChildOperation;
import oracle.adf.model.rest.describe.DescribeHandler;
import oracle.adf.model.rest.filter.SortCriteriaBuilder;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.AttributeList;
import oracle.jbo.InvalidParamException;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.SortCriteria;
import oracle.jbo.StructureDef;
import oracle.jbo.Variable;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.JboAbstractMap;
import oracle.jbo.common.JboCompOper;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.MetaObjectManager;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewRowAttrHintsImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;
import oracle.jbo.server.ViewRowSetIteratorImpl;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

public class RestDCDataVO extends AbstractRestDCDataVO {
    /**
     * Links of the last map reply that carried any, set by prepareResult and cleared when a cached
     * row has no data for the accessor; getSelfLink derives the collection self link of new rows
     * from it.
     */
    private List           linksList          = null;
    /**
     * The totalResults value of the last map reply, or -1 when that reply had none; it stays 0
     * until a reply arrives and is returned as the estimated row count.
     */
    private long           mTotalRowCount;
    /**
     * Updated only when a reply contains the hasMore key, so a value persists across replies that
     * omit it; while true, hasNext keeps reporting more rows.
     */
    private boolean        hasMore;
    private static final   ADFLogger mLogger = RestDCUtils.getLogger();
    /**
     * Key set on an LOV view accessor definition; createViewAccessorRS copies it onto the list
     * view object's definition, where invokeAccessor tests it.
     */
    static final String    IS_LOV_ACCCESSOR = "IS_LOV_ACCESSOR";
    private static final String    LOV_ACCESSOR_NAME = "LOV_ACCESSOR_NAME";
    private static final String    ONLYDATA_QUERYSTRING = "onlyData";
    private static final String    DEPENDENCY_QUERYSTRING = "dependency";
    private static final String    FIELDS_QUERYSTRING = "fields";
    /**
     * Joins a name to its value in dependency strings, e.g. "deptNo=10".
     */
    static final char        EQUALS_OPER = '=';
    private static final char QUERY_SEPARATOR = '&'; 
    /**
     * View definition property holding the accessor's named view criteria; prepareForCreate copies
     * each entry into every new instance.
     */
    private static final String CRITERIA_MAP = "CRITERIA_MAP";
    public static final String PNAME_ROW_LEVEL_LOV = "row_level_lov";
    /**
     * The next four names serve both as query parameter names sent to the resource and as keys
     * read from its replies.
     */
    static final String         TOTAL_RESULTS = "totalResults";
    static final String         LIMIT = "limit";
    static final String         OFFSET = "offset";
    static final String         HAS_MORE = "hasMore";
  
    
    
    // creates dynamic View definition at runtime.
    static ViewDefImpl createViewDef(DCBeanDataControl dc,
        String strDefFullName, String vdName, StructureDef sd, AttributeDef[] fkAttrs) {
        String canonicalDescribeUrl = null;
        Map accessorProperties  = null;
        Map criteriaMap  = null;
        // Without a structure argument, the structure is resolved by its full name through the
        // data control.
        if (sd == null) {
            sd = getStructureDef(strDefFullName, dc);
        }

        boolean isCollection = true;
        //An AccessorDefImpl carries the properties which need to be set on ViewDefImpl
        if(sd instanceof AccessorDefImpl){
          accessorProperties = ((AccessorDefImpl)sd).getProperties();
          criteriaMap = ((AccessorDefImpl)sd).getAllViewCriteriasMapInternal();
          isCollection = ((AccessorDefImpl)sd).isCollection();
          // Once the accessor's properties, criteria and collection flag have been read, sd is
          // replaced by the accessor's target structure, so every later step works on the target's
          // attributes.
          sd = ((AccessorDefImpl)sd).getStructureDefImpl(dc);
        }
        StructureDefImpl sdImpl = (sd instanceof StructureDefImpl)? (StructureDefImpl)sd : null;
        // A structure that is not a StructureDefImpl counts as non-scalar; the flag feeds
        // processRowNumAttribute and the _STRUCTURE_ELEMENTS_SCALAR property.
        boolean notScalarType = (sdImpl != null)? !sdImpl.isElementsScalar() : true;
        
        // Generated names end in the static counter, which is incremented on each use, e.g. a
        // structure named Dept with the counter at 3 gives "ViewDefDept3" and the next one
        // "ViewDefDept4".
        if (vdName == null) {
            vdName = "ViewDef"
                + (sd.getName() != null ? sd.getName() +  Long.valueOf(mStaticInstanceCount++) 
                                            : Long.valueOf(mStaticInstanceCount++).toString());
        }
        boolean isSharedDefinition = dc.isSharedDataControl();
        // Definitions are looked up in shared or session scope according to the data control; a
        // definition found under this name is returned as it is, so the build below runs once per
        // name and scope.
        ViewDefImpl vd = 
          (ViewDefImpl)MetaObjectManager.getSingleton().findLoadedDefObject(vdName, isSharedDefinition);
        if (vd != null)
            return vd;
        String beanName;
        // if the structure is for a collection there may be a VO registered as a session object
        if ((sdImpl != null) && (beanName = dc.getViewDefName(sdImpl)) != null) {
          // find the registered ViewDef
          vd = 
            (ViewDefImpl)MetaObjectManager.getSingleton().findLoadedSessionObject(beanName);
          if (vd != null)
            return vd;
        }
        // New definitions use this class and RestDCDataVORow, so their queries and rows go through
        // invokeAccessor and the row hooks below.
        ViewDefImpl viewDef = new ViewDefImpl(vdName);
        viewDef.setComponentClass(RestDCDataVO.class);
        viewDef.setRowClass(RestDCDataVORow.class);
        viewDef.setFindViewDefOnActivation(true);
        // invokeAccessor reads this flag to decide whether to send limit and offset.
        viewDef.setProperty("$is_accesscor_collection_$", isCollection);
        if(sdImpl != null)
          viewDef.setResourceBundleDef(sdImpl.getResourceBundleDef());
        boolean needsKey = true;
        AttributeDef[] sdAttrs = sd.getAttributeDefs();
        // do not create EntityDef 
        // if no attributes are available
        if(accessorProperties != null)
          canonicalDescribeUrl = (String)accessorProperties.get("canonicalDescribe");
        if (sdAttrs != null && sdAttrs.length > 0) {
          // Characters not allowed in a definition name are stripped, so the stripped URL is both
          // the lookup key and the registered name.
          if(!JboNameUtil.isNameValid(canonicalDescribeUrl)){
              canonicalDescribeUrl = JboNameUtil.stripToValidName(canonicalDescribeUrl);
          }
          //check if entity def already exists
          EntityDefImpl entityDef = (EntityDefImpl)MetaObjectManager.getSingleton().findLoadedDefObject(canonicalDescribeUrl, isSharedDefinition);
          // The entity definition is built only when none is registered under that name; otherwise
          // the registered one is reused as is.
          if(entityDef == null){
            entityDef = new EntityDefImpl(sd.getName());
            entityDef.setFullName(canonicalDescribeUrl);
            entityDef.setProperty("canonicalDescribe", canonicalDescribeUrl);

            for(AttributeDef attrDef: sdAttrs){
              String[] dependencyAttrs = (String[])attrDef.getProperty("Dependencies");
              Map lovMap = (Map)attrDef.getProperty("LOV_BINDING_MAP");
              
              // The last argument is true for attributes without dependencies, and for attributes
              // with dependencies only when they also carry an LOV binding map.
              AttributeDefImpl ad = 
                entityDef.addAttribute(attrDef.getName(), attrDef.getColumnName(), attrDef.getJavaType(),
                                       attrDef.isPrimaryKey(), attrDef.isDiscrColumn(), (dependencyAttrs == null ? true : (lovMap != null ? true: false)));
              ad.setQueriable(attrDef.isQueriable());
              ad.setUpdateableFlag(attrDef.getUpdateableFlag());
              // Precision is applied together with the scale from getScale, which gives -127 when
              // the structure attribute has no Scale property.
              Object precObj = attrDef.getProperty("Precision");
              if (precObj != null) {
                  int precision = ((Integer)precObj).intValue();
                  ad.setPrecisionScale(precision, getScale(attrDef));
              }
              // A primary-key attribute named canonical is refreshed after both insert and update.
              if("canonical".equals(attrDef.getName()) && attrDef.isPrimaryKey()){
                  ad.setRetrievedOnInsert(true);
                  ad.setRetrievedOnUpdate(true);
              }
              if(dependencyAttrs != null){
                  // Each listed dependency name is registered as a backward dependency of this
                  // attribute.
                  for(String dependencyAttr : dependencyAttrs){
                      ad.addBackwardDependency(dependencyAttr);
                  }
                  //For dependency attributes which does not have lov, trigger reload lov api
                 if(attrDef.getProperty("LOV_BINDING_MAP") == null){
                     // The default expression names the attribute itself, e.g. an attribute Status
                     // gets "adf.object.reloadDependentAttribute('Status')"; the attribute is also
                     // refreshed on insert and update and given updateable flag 0.
                     ad.setTransientExpressionDef(ExpressionDef.createAttributeDefaultExpression(String.format("adf.object.reloadDependentAttribute('%s')", attrDef.getName())));
                     ad.setRetrievedOnUpdate(true);
                     ad.setRetrievedOnInsert(true);
                     ad.setUpdateableFlag((byte)0);
                 }
              }
              
            }
            // Entity rows use RestDCEntityImpl, and registering in the same scope as the view
            // definition lets the lookup above find this entity next time.
            entityDef.setRowClass(RestDCEntityImpl.class);
            entityDef.resolveDefObject();
            MetaObjectManager.getSingleton().registerDefObject(entityDef, isSharedDefinition);
            }
            // The entity usage is named after the structure, and the view attributes added below
            // refer to it by that same name.
            viewDef.addEntityUsage(sd.getName(), entityDef.getDefFullName(), false, false);
          }
        // Each structure attribute becomes a view attribute of that usage, using the same
        // dependency/LOV rule for the last argument as the entity attributes.
        for (AttributeDef attrDef : sdAttrs) {
          String[] dependencyAttrs = 
            (String[])attrDef.getProperty("Dependencies");
            Map lovDetailsMap = (Map)attrDef.getProperty("LOV_BINDING_MAP"); 
            AttributeDefImpl viewAttrDef =
                viewDef.addEntityAttribute(attrDef.getName(), sd.getName(),
                    attrDef.getColumnName(), attrDef.getUpdateableFlag(),
                                           attrDef.isQueriable(), dependencyAttrs == null ? true: (lovDetailsMap != null ? true: false));
          Object defaultValue =
              attrDef.getProperty("defaultValue");
          if (defaultValue != null) {
              viewAttrDef.setDefaultValue(defaultValue);
          }
          // Every property of the structure attribute is copied onto the view attribute before the
          // LOV name is read from the view attribute below.
          cloneAttributeDefProperties(attrDef, viewAttrDef);
          // For an LOV attribute a view accessor named after the LOV is created over the list view
          // object, and the map's ListVOName and Name are both rewritten to the LOV name before
          // the list binding is initialised from it, so the binding refers to the accessor.
          if(lovDetailsMap != null){
            String listVOName = (String)lovDetailsMap.get("ListVOName");
            String name = (String)viewAttrDef.getProperty("__LOV_NAME__");
            viewAttrDef.setLOVName(name); 
            // Now create view accessor for the named lov
            Object rowLevelLOVProperty = attrDef.getProperty(PNAME_ROW_LEVEL_LOV);
            if(rowLevelLOVProperty != null){
              viewAttrDef.setProperty(PNAME_ROW_LEVEL_LOV, rowLevelLOVProperty);
            }
            // Both the accessor and the list binding use row-level binds, set before they are
            // added to the definition.
            ViewAccessorDef vaDef = new ViewAccessorDef();
            vaDef.setViewInstanceName(listVOName);
            vaDef.setName(name);
            vaDef.setRowLevelBinds(true);
            lovDetailsMap.put("ListVOName", name);
            viewDef.addViewAccessorDef(vaDef);
            ListBindingDef lovDef = new ListBindingDef(JUMetaObjectManager.getJUMom(), 0);
            lovDetailsMap.put("Name", name);
            lovDef.init((HashMap)lovDetailsMap);
            lovDef.setRowLevelBinds(true);
            // The LOV field names stored on the accessor are later copied to the list view
            // object's definition by createViewAccessorRS, and invokeAccessor sends them as the
            // fields parameter.
            vaDef.setProperty("LOV_FIELD_NAMES", lovDetailsMap.get("LOV_FIELD_NAMES"));            
            viewDef.addListBindingDef(lovDef);
            // Each dependency becomes a bound parameter named LOV name, underscore, attribute,
            // e.g. LOV DeptLOV and dependency LocId give DeptLOV_LocId, bound to the expression
            // LocId.
            if(dependencyAttrs != null){
                for(String dependencyAttr : dependencyAttrs){
                    vaDef.addBoundParameter(name+'_'+dependencyAttr, dependencyAttr);
                }
            }
          }
        }
        // Called only after all structure attributes have been added to the definition.
        processRowNumAttribute(notScalarType, viewDef, needsKey);
        processForeignKeyAttrs(fkAttrs, viewDef);
        
        //Now set the 'selfUrl' property from AccessorDefImpl's properties to ViewDefImpl level
        if(accessorProperties != null){
          String selfUrl = (String)accessorProperties.get("selfUrl");
          if(selfUrl != null){
            viewDef.setProperty("selfUrl", selfUrl);
          }
          String isCanonicalAccessor = (String)accessorProperties.get("_is_canonocal_accessor_");
          if(selfUrl != null){
            viewDef.setProperty("_is_canonocal_accessor_", isCanonicalAccessor);
          }
          setOperationEnabledProperties(accessorProperties, viewDef);
        }
        // The criteria are stored only when there is at least one; prepareForCreate copies them
        // into each instance.
        if(criteriaMap != null && criteriaMap.size() > 0){
          viewDef.setProperty(CRITERIA_MAP, criteriaMap);
        }
        
        // The stored value is the inverse of notScalarType, so it is true only for a
        // StructureDefImpl with scalar elements.
        viewDef.setProperty("_STRUCTURE_ELEMENTS_SCALAR", !notScalarType);
        viewDef.setViewLinkAccessorRetained(true);
        processStructureDefImpl(dc, sd, sdImpl, viewDef);
        // The definition is resolved and registered before processHiddenAttrs runs, and
        // registration under vdName makes later calls with that name return it from the lookup at
        // the top.
        viewDef.resolveDefObject();
        MetaObjectManager.getSingleton().registerDefObject(viewDef, isSharedDefinition);
        processHiddenAttrs(sd, viewDef);
        return viewDef;
    }

    /*
     * Builds the pagination and dependency query parameters for the accessor
     * and fetches its data.
     */
    Object invokeAccessor(DCRowContext rc,
        String accName, ViewRowSetImpl vrs,
        RestDCDefinition dcDef) {
        //totalResults=true is always requested
         Map<String, String> urlQueryMap = new HashMap<String, String>(10);
         urlQueryMap.put(TOTAL_RESULTS, Boolean.toString(true));
        //check if its a collection and set pagination (limit and offset)
         if(Boolean.parseBoolean(this.getDef().getProperty("$is_accesscor_collection_$").toString())){
         
            // For example, a range size of 25 and a range start of 50 send limit=25 and offset=50,
            // while a range size of -1 sends only the offset.
            int rangeStart = getVORangeStart();
            int rangeSize = vrs.getDefaultRowSetIterator().getRangeSize();
            if(rangeSize > -1)
               urlQueryMap.put(LIMIT, Integer.toString(rangeSize));
            urlQueryMap.put(OFFSET, Integer.toString(rangeStart));
            if (mLogger.isFiner())
                mLogger.finer("Invoke accessor in RestDCDataVO for accessor name: " + accName + " ,rangeSize: "+ rangeSize + " ,rangeStart: " + rangeStart);      
         }
        
        //Now add the dependency values added to the viewRow variablemanager to query string.
        //dependency=superId=value1,deptNo=value2.....n (comma separated)
        if(vrs.getVariableManager()!=null){
            Variable[] vars = vrs.getVariableManager().getVariables();
            if(vars != null && vars.length > 0){
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < vars.length; i++) {
                    Variable var = vars[i];
                    String name = var.getName();
                    String attrName = var.getTransientExpression();
                    // Only variables with a transient expression and a non-null value contribute;
                    // with expressions superId and deptNo valued 7 and 10 the builder holds
                    // ",superId=7,deptNo=10".
                    if (attrName != null) {
                        Object value =vrs.getVariableManager().getVariableValue(name);
                        if(value != null)
                            sb.append(',').append(attrName).append(EQUALS_OPER).append(value);
                    }
                }
                // The leading comma is dropped with substring(1), and the parameter is left out
                // entirely when no variable contributed.
                if(sb.length()>1)
                    urlQueryMap.put(DEPENDENCY_QUERYSTRING,  sb.substring(1));
            }
        }
        
        // Passes the completed map on; the overload below may add further parameters to it.
        return invokeAccessor(rc,accName, dcDef,urlQueryMap);          
    }

    /*
     * Returns the accessor data cached in the current row data when available,
     * otherwise fetches it from the resource and caches it on the row data.
     */
    Object invokeAccessor(DCRowContext rc,
        String accName, RestDCDefinition dcDef, Map<String, String> urlQueryMaps) {
        Object currentRowProvider = rc.getRowDataProvider();
        // When both new-row states of the current row are 0, the row map is the only source: the
        // value cached under accName is returned, null included, and no request is sent.
        if(rc != null && (rc.getRow() instanceof RestDCDataVORow)){
            RestDCDataVORow currentRow = (RestDCDataVORow)rc.getRow();
            if(currentRow.getNewRowState() == 0){
                if(currentRow.getEntityNewRowState() == 0){
                    Object detailsAccessor = ((Map)currentRowProvider).get(accName);
                    // An empty result also clears linksList, so getSelfLink does not return links
                    // from an earlier reply.
                    if(detailsAccessor == null)
                        linksList = null;
                    return detailsAccessor; //null or data

                }
                // Any other row state falls through to a request, after giving the row map links
                // when it has none.
                if(((Map)currentRowProvider).get("links") == null){
                    currentRow.initNewRowLinks((Map)currentRowProvider);
                }
            }
        }
        String selfUrl = (String)getDef().getProperty("selfUrl");
        String absoluteURL = null;
        // For a JboAbstractMap provider, or the data control itself as the root provider, no URL
        // is derived from the row, so the view's selfUrl is used.
        if(currentRowProvider instanceof Map && !(currentRowProvider instanceof JboAbstractMap)){
            // A canonical accessor fetches from the row's canonical URL; otherwise the URL is the
            // row's link for accName, taken from its links list.
            if(Boolean.parseBoolean((String)getDef().getProperty("_is_canonocal_accessor_"))){
               absoluteURL = (String)((Map)currentRowProvider).get("canonical");
            }
            else{
                absoluteURL = RestDCUtils.getChildsRefLink((List)((Map)currentRowProvider).get("links"), accName);
            }
        }
        //check for LOV accessor
        if(getDef().getProperty(IS_LOV_ACCCESSOR) != null 
           && getDef().getProperty(LOV_ACCESSOR_NAME) != null 
           && ((Boolean)getDef().getProperty(IS_LOV_ACCCESSOR)).booleanValue()){
            String viewInstanceName = (String)getDef().getProperty(LOV_ACCESSOR_NAME);
            if(accName.equals(viewInstanceName)){
                //get selfUrl from links for lov
                if(absoluteURL == null) {
                  absoluteURL = getLovRefLink((List)((Map)currentRowProvider).get("links"), accName);
                  if(absoluteURL == null)
                    return null;
                }
                if (mLogger.isFiner())
                    mLogger.finer("Build the query string to fetch the lov data for the child view accessor : " + accName); 
                // onlyData=true and fields set to the stored LOV field names limit the reply to
                // the values the list needs.
                urlQueryMaps.put(ONLYDATA_QUERYSTRING, "true");
                urlQueryMaps.put(FIELDS_QUERYSTRING, (String)getDef().getProperty("LOV_FIELD_NAMES"));
            }
            
        }
            
        // Falls back to the definition's selfUrl when no row-derived URL was found, which always
        // happens for JboAbstractMap or non-map providers.
        absoluteURL = (absoluteURL == null ?  selfUrl : absoluteURL);
        String connxnName = dcDef.getDescConnectionName();
        Context ctx = null;
        RestResponse cresp = null;
        try {
                ctx = dcDef.getConnectionContext();
            // A missing connection name returns null; the finally block still closes the context.
            if (connxnName == null) {
                return null;
            }
            InputStream isData = null;
                // The object bound under the connection name in the context decides which
                // transport is used below.
                Object obj = ctx.lookup(connxnName);
                SortCriteria sortCriteria[] = getSortCriteria();
                SortCriteria sortCriteria2[] = getDBSortCriteria();
                // When both sort arrays are non-empty, they are merged into one orderBy using ','
                // and ':', and sortCriteria is set to null so the block after this one does not
                // overwrite it.
                if(sortCriteria != null && sortCriteria.length > 0 && sortCriteria2 != null && sortCriteria2.length > 0){
                    urlQueryMaps.put("orderBy", SortCriteriaBuilder.getMergedSortCriteriaString(sortCriteria, sortCriteria2, ',', ':'));
                    sortCriteria = null;
                } else {
                    // Otherwise the database sort criteria are used whenever the view sort
                    // criteria are null or empty.
                    if(sortCriteria == null || sortCriteria.length == 0){
                        sortCriteria = sortCriteria2;
                    }
                }
                // For example, Name ascending and Sal descending give orderBy "Name,Sal:desc".
                if(sortCriteria != null && sortCriteria.length > 0){
                  StringBuilder sb = new StringBuilder();
                    for (SortCriteria sc:sortCriteria) {
                        sb.append(',').append(sc.getAttributeName());
                        if(sc.isDescending())
                            sb.append(":desc");
                    }
                    urlQueryMaps.put("orderBy",  sb.substring(1));
                }

                if (mLogger.isFiner())
                    mLogger.finer("Invoke accessor in RestDCDataVO for accessor name: " + accName + " ,urlQuery: "+ urlQueryMaps + " ,connection name: " + connxnName);
                
                
            // Both branches send a GET to the path part of the URL, with the same query map and
            // resource headers, differing only in the header type and transport call.
            if (obj instanceof URLConnection) {
                NVPair[] headers =
                  DescribeChildOperation.getHttpHeaders("GET", null,
                                                        DescribeChildOperation.ContentType.RESOURCE);
                String path = RestDCUtils.extractFile(absoluteURL);
                
                 isData = RestDCUtils.getHttpResponse((URLConnection)obj, path,
                                                     urlQueryMaps,
                                                      headers); 

            }
            else if (obj instanceof RestConnection){                
                Map headers = 
                  DescribeChildOperation.getHttpHeadersMap("GET", null,
                                                           DescribeChildOperation.ContentType.RESOURCE);
                String path = RestDCUtils.extractFile(absoluteURL);
                // The response is kept in cresp so the finally block can close it after the stream
                // has been parsed.
                cresp = ((RestConnection)obj).getResponse("GET", path, urlQueryMaps, headers, null, null);
                isData = RestDCUtils.getResponse(cresp);
            } else {
                    // The catch below rethrows JboExceptions as they are and wraps any other
                    // exception in a JboException.
                    throw new oracle.jbo.InvalidParamException("invokeAccessor",
                                  "connxnName", connxnName);
            }
            // A missing stream is logged and null is returned, leaving the row map and the
            // recorded links, count and hasMore unchanged.
            if(isData == null){
                if (mLogger.isWarning())
                    mLogger.warning("Invalid response from Rest data control for invoking accessor: " + accName);
                return null;
            }
            DescribeHandler descHandler= new DescribeHandler(isData);
             //resource name is passed to filter out all other attribute values 
             // at this level.
             descHandler.setResourceName(accName);
             //no dc level super def 
             Object accessorResult = descHandler.getResult(null, null);
             // prepareResult also records links, total count and hasMore from the reply before
             // returning the rows.
             accessorResult = prepareResult(accessorResult);
                 //accessorResult would be List or Item
                 //Cache the fetched resultset on the current row data.
                 if(currentRowProvider instanceof Map && !(currentRowProvider instanceof JboAbstractMap)){
                   if (mLogger.isFinest()) 
                       mLogger.finest("Fetched the resultset for accessor name: " + accName);
                   ((Map)currentRowProvider).put(accName, accessorResult);
                 }
             

            return accessorResult;
        } catch (Exception e) {
            if (mLogger.isWarning()){
                mLogger.warning("Exception invoking accessor from Rest data control" + dcDef.getFullName() + ". Cause: " + e.toString());
                mLogger.warning(String.format("Request made with following details:\n URL:%s,\n URL Params:%s ", selfUrl, urlQueryMaps.toString()));
            }
            if(e instanceof JboException)
                throw (JboException)e;
            throw new JboException(e);
        } finally {
            // An exception from closing the context is thrown as a JboException, which replaces
            // the method's return value or any exception already pending.
            if (ctx != null) {
                try {
                    ctx.close();
                    ctx = null;
                } catch (Exception e) {
                    if (mLogger.isWarning())
                        mLogger.warning("Failed to close the connection context due to:" + e.getMessage() + ".\n Connection name:" + 
                                      connxnName + " Datacontrol name:" +
                                      dcDef.getFullName());
                    throw new JboException(e);
                }
            }
            if(cresp != null){
                cresp.close();
            }
        }
    }

    @Concealed
    protected void prepareForCreate() {
        super.prepareForCreate();
        // Each named criteria is copied into a fresh criteria object from createViewCriteria, set
        // to query mode and registered under the same name, so the instance works on its own
        // copies and the definition's map stays untouched.
        if(getViewDef().getProperty(CRITERIA_MAP) != null){
          Map criteriaMap = (Map)getViewDef().getProperty(CRITERIA_MAP);
          Iterator iter = criteriaMap.keySet().iterator();
          while(iter.hasNext()){
            String name = (String)iter.next();
            ViewCriteria namedVC = (ViewCriteria)criteriaMap.get(name);
            ViewCriteria voVC = createViewCriteria();
            voVC.copyFrom(namedVC);
            voVC.setCriteriaMode(ViewCriteria.CRITERIA_MODE_QUERY);
            getViewCriteriaManager().putViewCriteria(name, voVC);
          }
        }
    }
    
    //Prepares Result for RestDCDataVORow
    //if result is collection rowdata is returned else
    //list containing single item will be returned
    private Object prepareResult(Object collectionData) {
        // From a map reply it takes the links (kept from before when absent), the total count
        // parsed from its string form, e.g. "42" gives 42 or a missing key gives -1, and hasMore
        // when that key is present.
        if(collectionData instanceof Map){
            Map collectionMap = (Map)collectionData;
            if(collectionMap.get("links") != null){
                linksList = (List) collectionMap.get("links");
            }            
            Object totalRowCount = collectionMap.get(TOTAL_RESULTS);
            mTotalRowCount = totalRowCount == null ? -1:Long.valueOf(totalRowCount.toString()).longValue();
            if(collectionMap.containsKey(HAS_MORE))
                hasMore = (Boolean)collectionMap.get(HAS_MORE);
             //items will be present only for collection, for Single items RowData will be returned as such.
            if(collectionMap.get("items") != null)
                return collectionMap.get("items");
            
         // A map without items is a single resource, so it is wrapped as a one-element list;
         // replies that are not maps are returned unchanged.
         List accessorResult = Arrays.asList(new Map[] { collectionMap });
         return accessorResult;
        }
        return collectionData;
    }
    
    @Override
    public void prepareVOForQuery() {
            // The implicit criteria is switched to query mode before the superclass prepares the
            // query.
            ViewCriteria vc = getViewCriteriaManager().getViewCriteria("__ImplicitViewCriteria__");
            if(vc != null){
              vc.setCriteriaMode(ViewCriteria.CRITERIA_MODE_QUERY);
            }
            super.prepareVOForQuery();
    }
    
    public void processCriteriaItemOperators(ViewCriteriaItem vci, 
                                             List compOperList) {
        // For String-typed items every DOESNOTCONTAIN operator is removed from the given list in
        // place through its iterator; items of other types keep all operators.
        if("String".equals(vci.get("dataType"))){
          Iterator iter = compOperList.iterator();
          String oper = null;
          while(iter.hasNext()){
            oper = ((JboCompOper)iter.next()).getOper();
            if("DOESNOTCONTAIN".equals(oper)){
              iter.remove();
            }
          }
        }
    }

    public AttributeHints getCriteriaItemAttributeHints(final ViewCriteriaItem vci) {
      ViewCriteriaItem item = vci;

    // Attributes carrying the row_level_lov property get hints with the fixed control type 101 and
    // no LOV name, which delegate format hints, other hints, locale names and operators to the
    // attribute's UI helper; every other item uses the superclass hints.
    if(vci!=null && vci.getAttributeDef().getProperty(PNAME_ROW_LEVEL_LOV) != null){
      return new ViewRowAttrHintsImpl() {
  
        public int getControlType(LocaleContext locale) {
          return 101;
         }
  
        public String getLOVName() {
          return null;
        }
        protected ViewAttributeDefImpl getViewAttributeDef(){
          return (ViewAttributeDefImpl)item.getAttributeDef();
        }
        @Override
        protected AttributeHints getFormatAttributeHintsInternal(LocaleContext locale) {
          return item.getAttributeDef().getUIHelper();
        }
               
        @Override
        protected AttributeHints getAttributeHintsInternal(String hintName, LocaleContext locale) {
          return item.getAttributeDef().getUIHelper();
        }
        
        @Override
        public String getLocaleName(LocaleContext locale, String sName) {
          return item.getAttributeDef().getUIHelper().getLocaleName(locale, sName);
        }
  
        @Override
        public String[][] getCompOpers(LocaleContext locale) {
          return item.getAttributeDef().getUIHelper().getCompOpers(locale);
        } 
      };      
    }
      
    return super.getCriteriaItemAttributeHints(vci);
  }
    protected String getSelfLink(){
        // Derived from the links of the last map reply, or from a null list once linksList has
        // been cleared.
        return RestDCUtils.getSelfLink(linksList);
    }
    
    @Override
    protected void create() {
        // Access mode 2 is set and the maximum fetch size is tied to the range size before the
        // superclass creation runs; setRangeSize keeps the two equal afterwards.
        setAccessMode((byte)2);
        setMaxFetchSize(getRangeSize());
        super.create();
    }

    /**
     * Sets the range size and keeps the maximum fetch size equal to it, as {@link #create} does.
     *
     * @param size the rows of a range, -1 for all
     * @return the range size set
     */
    @Override
    public int setRangeSize(int size) {
        setMaxFetchSize(size);
        return super.setRangeSize(size);
    }

    @Override
    protected ViewRowSetImpl createViewAccessorRS(ViewAccessorDef accessorDef,
                                                  Row masterRow,
                                                  Object[] values,
                                                  boolean addRSToMasterRow) {
        // The LOV flag, field names and view instance name are copied onto this view object's
        // definition before the row set is created, since invokeAccessor checks them there when it
        // fetches the list.
        if(accessorDef.getProperty(IS_LOV_ACCCESSOR) != null){
            getDef().setProperty(IS_LOV_ACCCESSOR, accessorDef.getProperty(IS_LOV_ACCCESSOR));                                 
                      getDef().setProperty("LOV_FIELD_NAMES", accessorDef.getProperty("LOV_FIELD_NAMES"));
                      getDef().setProperty(LOV_ACCESSOR_NAME, accessorDef.getViewInstanceName());
        }
        return super.createViewAccessorRS(accessorDef, masterRow, values, addRSToMasterRow);
    }

    @Override
    public long getEstimatedRowCount() {
        // Returns the count recorded from the last reply, -1 when that reply had none, and 0
        // before any reply.
        return mTotalRowCount;
    }
    
    @Override
    public boolean hasNext() {
        // Reports more rows while the last reply said hasMore, even when the superclass has none
        // left.
        return super.hasNext() || hasMore;
    }
    
    @Override
    public ViewRowImpl createInstance(ViewRowSetImpl viewRowSet,
                                      AttributeList attrValList) {
        RestDCDataVORow vr = (RestDCDataVORow)super.createInstance(viewRowSet, attrValList);
        if(vr == null)
            return vr;
        // With a master whose current row is a RestDCDataVORow, a master that has links gives the
        // new row its link for this accessor, while one without links gets the new row added as a
        // child record and no self link is set.
        List masterViews = viewRowSet.getMasterViewRowSetIteratorsList();
        if(masterViews != null && masterViews.size()>0){
            Object currentMasterRow = ((ViewRowSetIteratorImpl)masterViews.get(0)).getCurrentRow();
            if(currentMasterRow instanceof RestDCDataVORow){
                Map restDCMasterRowData = (Map)(((RestDCDataVORow)currentMasterRow).getDataProvider());
                List linkLists = (List)restDCMasterRowData.get("links");
                if(linkLists == null)
                    ((RestDCDataVORow)currentMasterRow).addChildRecord(getAccessorName(), vr);
                else                
                    vr.setCollectionSelfLink(RestDCUtils.getChildsRefLink(linkLists, getAccessorName()));                
            }
            else {
                // Without a REST master row, the collection link from the last reply is used.
                vr.setCollectionSelfLink(getSelfLink());
            } 
        }
        else {
            vr.setCollectionSelfLink(getSelfLink());            
        }
        return vr;
    }
    
    @Override
    public ViewRowImpl createInstanceFromResultSet(QueryCollection qc,
                                                   ResultSet resultSet) {
        // Rows read from a result set always get the collection link from the last reply.
        RestDCDataVORow vr = (RestDCDataVORow)super.createInstanceFromResultSet(qc, resultSet);
        if(vr != null)
            vr.setCollectionSelfLink(getSelfLink());
        return vr;
    }
    int getVORangeStart(){
        // The page start of the default row set's query collection, or 0 before one exists.
        if(getDefaultRowSet().getQueryCollection() != null)
            return getRangePageStartForCollection(getDefaultRowSet().getQueryCollection());
        return 0;
    }
    @Override
    public ViewCriteria createViewCriteria() {
      ViewCriteria vc = super.createViewCriteria();
      // Every criteria made here, including the copies made in prepareForCreate, gets these two
      // properties.
      vc.setProperty("displayOperators", "InBasicMode");
      vc.setProperty("allowConjunctionOverride", "false");
      return vc;
    }
    
    
    //Fetches the value of a dependent attribute from the given resource
    static Object fetchDependentAttributeValue(RestDCDefinition dcDef,
                                               String resourceURL, String dependencyString, String fieldName) {
        
        // The request asks only for fieldName, with the caller's dependency string, e.g.
        // "DeptId=10", sent as the dependency parameter.
        Map<String, String> urlQueryMap = new HashMap<String, String>(8);
        urlQueryMap.put(RestDCDataVO.ONLYDATA_QUERYSTRING, "true");
        urlQueryMap.put(RestDCDataVO.FIELDS_QUERYSTRING, fieldName);
        urlQueryMap.put(RestDCDataVO.DEPENDENCY_QUERYSTRING, dependencyString);
        
        String connxnName = dcDef.getDescConnectionName();
        Context ctx = null;
        RestResponse cresp = null;
        InputStream isData = null;
        try {
            ctx = dcDef.getConnectionContext();
            Object obj = ctx.lookup(connxnName);            
            String path = RestDCUtils.extractFile(resourceURL);
            if(obj instanceof URLConnection) {
                NVPair[] headers =
                    DescribeChildOperation.getHttpHeaders("GET", null,
                        DescribeChildOperation.ContentType.RESOURCE);

                isData =
                        RestDCUtils.getHttpResponse((URLConnection)obj, path, urlQueryMap,
                        headers);

            }
            else if (obj instanceof RestConnection){                
                Map headers = 
                    DescribeChildOperation.getHttpHeadersMap("GET", null,
                        DescribeChildOperation.ContentType.RESOURCE);
                
                cresp = ((RestConnection)obj).getResponse("GET", path, urlQueryMap, headers, null, null);
                isData = RestDCUtils.getResponse(cresp);
            } else {
                throw new oracle.jbo.InvalidParamException("Invoking dependennt attribute. RestDC has wrong connection reference",
                        "connxnName", connxnName);
            }
            // Null is returned when no stream comes back or the parsed reply is null; otherwise
            // the value under fieldName is returned, possibly null.
            if (isData == null) {
                return null;
            }
        DescribeHandler descHandler= new DescribeHandler(isData);
        descHandler.setResourceName(fieldName);
            Map queryResult = (Map)descHandler.getResult(null, null);
        if(queryResult == null)
            return null;
        return queryResult.get(fieldName);            
        } catch (Exception e) {
            // Failures and the cleanup of context and response are handled the same way as in
            // invokeAccessor.
            if (mLogger.isWarning())
                mLogger.warning("Exception fetching dependent attribute from Rest data control" + dcDef.getFullName() + ". Cause: " + e.toString());
            if(e instanceof JboException)
                throw (JboException)e;
            throw new JboException(e);
        } finally {
            if (ctx != null) {
                try {
                    ctx.close();
                    ctx = null;
                } catch (Exception e) {
                    if (mLogger.isWarning())
                        mLogger.warning("Failed to close the connection context due to:" + e.getMessage() + ".\n Connection name:" + 
                                      connxnName + " Datacontrol name:" +
                                        dcDef.getFullName());
                    throw new JboException(e);
                }
            }
            if(cresp != null){
                cresp.close();
            }
        }
    
}

    protected static void cloneAttributeDefProperties(AttributeDef sdAttrDef, AttributeDefImpl viewAttr) {
      // The structure attribute must be a generic AttributeDefImpl, or the cast fails; each of its
      // properties is set on the view attribute, replacing any value already held under the same
      // key.
      Iterator iter = ((oracle.adf.model.generic.AttributeDefImpl)sdAttrDef).getPropertyMap().keySet().iterator();
      while(iter.hasNext()){
        String key = (String)iter.next();
        viewAttr.setProperty(key,
                             ((oracle.adf.model.generic.AttributeDefImpl)sdAttrDef).getPropertyMap().get(key));
      }
    }
    
    private static int getScale(AttributeDef attrDef){
        Object scaleObj = attrDef.getProperty("Scale");
        // A missing Scale property gives -127; a present value must be an Integer.
        return ((Integer)(scaleObj == null ? -127 : scaleObj)).intValue();
    }

    private static String getLovRefLink(List linksList, String childName) {
      if (linksList == null) {
        return null;
      }
      Iterator it = linksList.iterator();
      while (it.hasNext()) {
        Map childMap = (Map)it.next();
        // Returns the href of the first link whose rel is "lov" and whose name equals childName;
        // every link map must carry a rel value, while name is compared only after rel matches.
        if (childMap.get("rel").equals("lov") && childMap.get("name").equals(childName)) {
          return (String)childMap.get("href");
        }
      }
      return null;
    }
    
}
