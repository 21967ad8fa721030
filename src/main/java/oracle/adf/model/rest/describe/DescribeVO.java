/*
 * Defines a view object whose rows come from REST describe resources, plus the static builder for
 * its view definition. createViewDef turns a structure or accessor definition into a
 * DescribeViewDef with one entity, entity-based attributes, LOV view accessors and list bindings,
 * and copies accessor-level properties such as selfUrl and named criteria onto it. At runtime,
 * invokeAccessor builds paging and dependency query parameters, resolves the URL from the
 * canonical link, a child link, an LOV link or the self URL, and calls the service. prepareResult
 * stores the response's links, totalResults and hasMore in instance fields. createInstance reads
 * those links when it stamps collection self links on new rows, and getEstimatedRowCount and
 * hasNext read the paging fields.
 */
package oracle.adf.model.rest.describe;

import HTTPClient.NVPair;

import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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
import oracle.adf.model.rest.RestDCDataVO;
import oracle.adf.model.rest.RestDCDefinition;
import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.model.rest.RestURLEncoder;
import oracle.adf.model.rest.filter.SortCriteriaBuilder;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.AttributeList;
import oracle.jbo.DataFilter;
import oracle.jbo.InvalidParamException;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.RowContext;
import oracle.jbo.SortCriteria;
import oracle.jbo.StructureDef;
import oracle.jbo.Variable;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.common.JboAbstractMap;
import oracle.jbo.common.JboBeanUtils;
import oracle.jbo.common.JboCompOper;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.script.ExprDef;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.BoundParameter;
import oracle.jbo.server.BoundParameters;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowAttrHintsImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;
import oracle.jbo.server.ViewRowSetIteratorImpl;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/**
 *
 * DescribeVO is a view object whose rows are read from REST describe resources.
 *
 */

public class DescribeVO extends RestDCDataVO
{
    /**
     * Link maps from the last collection response that carried "links". prepareResult sets it,
     * invokeAccessor clears it when a new row holds no detail collection, and getSelfLink reads
     * it.
     */
    private List linksList;

    /**
     * The response's totalResults, or -1 when the response lacked it. getEstimatedRowCount returns
     * this value and does not count rows.
     */
    private long mTotalRowCount;

    /**
     * Set only when a response contains the hasMore key, so otherwise it keeps its previous value.
     * hasNext ORs it with the superclass answer.
     */
    private boolean hasMore;

    protected final static ADFLogger mLogger = RestDCUtils.getLogger();
    /**
     * Def property that createViewAccessorRS copies from an LOV view accessor def. invokeAccessor
     * needs both this and LOV_ACCESSOR_NAME before it treats a call as an LOV fetch.
     */
    static final String IS_LOV_ACCCESSOR     = "IS_LOV_ACCESSOR";
    /**
     * View instance name of that LOV accessor. LOV query parameters are added only for the
     * accessor whose name equals it.
     */
    private final static String LOV_ACCESSOR_NAME = "LOV_ACCESSOR_NAME";

    /**
     * onlyData=true together with fields asks for data of the listed fields only. The LOV branch
     * of invokeAccessor and fetchDependentAttributeValue both send this pair.
     */
    private final static String ONLYDATA_QUERYSTRING = "onlyData";
    /**
     * Carries comma-separated attr=value pairs, built from bound variables in invokeAccessor or
     * passed in whole to fetchDependentAttributeValue.
     */
    private final static String DEPENDENCY_QUERYSTRING = "dependency";
    private final static String FIELDS_QUERYSTRING = "fields";
    /**
     * View def property holding named criteria. prepareForCreate turns each entry into a
     * query-mode criteria on the instance.
     */
    static final String CRITERIA_MAP = "CRITERIA_MAP";
    private final static String ORDER_BY_KEY = "orderBy";
    /**
     * Attribute property. When present, createViewDef copies it to the view attribute and
     * getCriteriaItemAttributeHints replaces the criteria item's hints.
     */
    static final String PNAME_ROW_LEVEL_LOV     = "row_level_lov";
    static final String LIMIT = "limit";
    static final String OFFSET = "offset";
    static final String TOTAL_RESULTS = "totalResults";
    static final String HAS_MORE = "hasMore";

    /**
     * Query parameter that holds the semicolon-separated master attribute filter built in
     * initAdditionalFilterCriteria.
     */
    static final String SEARCH_QUERY = "q";

    /**
     * When sd is null it is looked up by its full name. An AccessorDefImpl supplies its
     * properties, resource name, criteria and collection flag, and is then replaced by its
     * structure def, so sd must resolve to a non-null def before getAttributeDefs is called. A
     * view def already loaded under vdName is returned as is. Otherwise a new one is built, filled
     * and given the common properties.
     */
    public static ViewDefImpl createViewDef(DCBeanDataControl dc, String strDefFullName,
                                            String vdName, StructureDef sd, AttributeDef[] fkAttrs)
    {
        String canonicalDescribeUrl = null;
        Map accessorProperties = null;
        boolean isCollection = true;
        String restResourceName = null;
        Map criteriaMap = null;
        if (sd == null)
        {
            sd = getStructureDef(strDefFullName, dc);
        }
        // All accessor values must be read here, before sd is reassigned to the underlying
        // structure def.
        if (sd instanceof AccessorDefImpl)
        {
            accessorProperties = ((AccessorDefImpl)sd).getProperties();
            restResourceName = sd.getName();
            criteriaMap = ((AccessorDefImpl)sd).getAllViewCriteriasMapInternal();
            isCollection = ((AccessorDefImpl)sd).isCollection();
            sd = ((AccessorDefImpl)sd).getStructureDefImpl(dc);
        }

        // sdImpl stays null for any other StructureDef, and then no resource bundle is set and the
        // lookup below gets null.
        StructureDefImpl sdImpl = (sd instanceof StructureDefImpl) ? (StructureDefImpl)sd : null;
        if (vdName == null){
            vdName = getUniqueViewDefName(sd);
        }

        // An early return means a def built earlier is reused unchanged and none of the steps
        // below run again.
        ViewDefImpl viewDef = findLoadedViewDefObject(dc, vdName, sdImpl);
        if (viewDef != null) {
            return viewDef;
        }

        viewDef = new DescribeViewDef(vdName, isCollection);
        if (sdImpl != null) viewDef.setResourceBundleDef(sdImpl.getResourceBundleDef());

        if (accessorProperties != null)
        {
            canonicalDescribeUrl =  (String)accessorProperties.get("canonicalDescribe");
        }
        // A name that is not valid is reduced to a valid one before it is stored as the entity's
        // canonicalDescribe property.
        if (!JboNameUtil.isNameValid(canonicalDescribeUrl))
        {
            canonicalDescribeUrl = JboNameUtil.stripToValidName(canonicalDescribeUrl);
        }

        // Create an entity
        EntityDefImpl entityDefImpl = 
            createEntityObjectForViewDef(viewDef, dc, sd, DescribeEntityImpl.class, restResourceName);
        entityDefImpl.setProperty("canonicalDescribe", canonicalDescribeUrl);

        // create attrdefs
        AttributeDef[] sdAttrs = sd.getAttributeDefs();
        // Each structure attribute becomes an entity-based view attribute. The last argument is
        // false only for an attribute that lists Dependencies but has no LOV_BINDING_MAP.
        for (AttributeDef attrDef : sdAttrs){

            String[] dependencyAttrs =
                (String[]) attrDef.getProperty("Dependencies");
            Map lovDetailsMap = (Map) attrDef.getProperty("LOV_BINDING_MAP");
            AttributeDefImpl viewAttrDef =
                viewDef.addEntityAttribute(attrDef.getName(), entityDefImpl.getName(),
                                           attrDef.getColumnName(), attrDef.getUpdateableFlag(),
                                           attrDef.isQueriable(), dependencyAttrs == null || lovDetailsMap != null);

            // A default value is copied only when one is set.
            Object defaultValue = attrDef.getProperty("defaultValue");
            if (defaultValue != null)
            {
                viewAttrDef.setDefaultValue(defaultValue);
            }
            // Copies every structure attribute property, including "__LOV_NAME__", which the LOV
            // block below reads. That is why the copy must come first.
            cloneAttributeDefProperties(attrDef, viewAttrDef);
            if (lovDetailsMap != null)
            {
                ViewAccessorDef vaDef;
                ListBindingDef lovDef;
                String listVOName = (String) lovDetailsMap.get("ListVOName");
                String name = (String) viewAttrDef.getProperty("__LOV_NAME__");
                viewAttrDef.setLOVName(name);
                // carry over the row level LOV flag
                Object rowLevelLOVProperty = attrDef.getProperty(PNAME_ROW_LEVEL_LOV);
                if (rowLevelLOVProperty != null)
                {
                    viewAttrDef.setProperty(PNAME_ROW_LEVEL_LOV, rowLevelLOVProperty);
                }

                vaDef = new ViewAccessorDef();
                vaDef.setViewInstanceName(listVOName);
                vaDef.setName(name);
                vaDef.setRowLevelBinds(true); // we always want a row level bind for LOVs
                lovDetailsMap.put("ListVOName", name);
                viewDef.addViewAccessorDef(vaDef);
                // The list binding is initialized from the same map, which now holds Name and
                // ListVOName equal to the LOV name. The cast requires that map to be a HashMap.
                lovDef = new ListBindingDef(JUMetaObjectManager.getJUMom(), 0);
                lovDetailsMap.put("Name", name);
                lovDef.init((HashMap) lovDetailsMap);
                lovDef.setRowLevelBinds(true);
                vaDef.setProperty("LOV_FIELD_NAMES", 
                                  lovDetailsMap.get("LOV_FIELD_NAMES"));
                viewDef.addListBindingDef(lovDef);
                // Each dependency gets a bound parameter named after the LOV and the attribute.
                // For example, LOV "DeptLOV" with dependency "LocId" gives "DeptLOV_LocId", bound
                // to "LocId".
                if (dependencyAttrs != null)
                {
                    for (String dependencyAttr : dependencyAttrs)
                    {
                        vaDef.addBoundParameter(name + '_' + dependencyAttr, 
                                                dependencyAttr);
                    }
                }
            }
        }
        //Copy the properties at accessor level to viewdef
        if (accessorProperties != null)
        {
            // selfUrl and the canonical accessor flag are copied only when present. invokeAccessor
            // reads both from the def.
            String selfUrl = (String)accessorProperties.get("selfUrl");
            if (selfUrl != null)
            {
                viewDef.setProperty("selfUrl", selfUrl);
            }
            
            String isCanonicalAccessor =
                (String)accessorProperties.get("_is_canonocal_accessor_");
            if (isCanonicalAccessor != null)
            {
                viewDef.setProperty("_is_canonocal_accessor_", isCanonicalAccessor);
            } 
            setOperationEnabledProperties(accessorProperties, viewDef);
        }

        // Criteria are stored only when at least one exists, so prepareForCreate sees either null
        // or a non-empty map.
        if (criteriaMap != null && criteriaMap.size()>0)
        {
            viewDef.setProperty(CRITERIA_MAP, criteriaMap);
        }

        // Common properties are applied last, once all attributes, accessors and list bindings are
        // in place.
        populateViewDefCommonProperties(viewDef, dc, sd, sdImpl, fkAttrs);
        return viewDef;
    }

    @Override
    protected int getVORangeStart() {
        return super.getVORangeStart();
    }

    @Override
    protected Object invokeAccessor(DCRowContext rc, String accName, ViewRowSetImpl vrs, RestDCDefinition dcDef)
    {
        Map<String, String> urlQueryMap = new HashMap<String, String>(10);
        // Paging parameters go only to collection defs. A negative range size sends no limit. For
        // example, range size 25 and range start 50 give limit=25, offset=50 and
        // totalResults=true.
        if (getViewDefInternal().isCollectionDef()) {
            
            //set the rangeStart and rangeSize in the urlQueryMap
            int rangeStart = getVORangeStart();
            int rangeSize = vrs.getDefaultRowSetIterator().getRangeSize();
            if (rangeSize > -1){
                urlQueryMap.put(LIMIT, Integer.toString(rangeSize));
            }
            
            urlQueryMap.put(OFFSET, Integer.toString(rangeStart));
            urlQueryMap.put(TOTAL_RESULTS, Boolean.toString(true));

            if (mLogger.isFiner())
            {
                mLogger.finer("Invoke accessor in DescribeVO for accessor name: " + accName + " ,rangeSize: " +
                                      rangeSize + " ,rangeStart: " + rangeStart);
            }
        }

        /*
         * If variables are defined on the accessor's row set, find the view accessor def of the master
         * view object matching this accessor and pass the source attributes of its bound parameters,
         * with their values, as the dependency query parameter.
         */
        if (vrs.getVariableManager() != null)
        {
            // The cast requires the master row set's view object to be a ViewObjectImpl. The first
            // view accessor def whose instance name equals accName is used.
            List vaList =
                ((ViewObjectImpl)rc.getRowSetIterator().getRowSet().getViewObject()).getViewAccessorDefs();
            ViewAccessorDef sourceVA = null;
            if (vaList != null)
            {
                for (Object vao : vaList)
                {
                    if (accName.equals(((ViewAccessorDef)vao).getViewInstanceName()))
                    {
                        sourceVA = (ViewAccessorDef)vao;
                        break;
                    }
                }
            }
            if (sourceVA != null)
            {
                Variable[] vars = vrs.getVariableManager().getVariables();
                if (vars != null && vars.length>0)
                {

                    BoundParameters sourceParams = sourceVA.getBoundParameters();
                    StringBuilder sb = new StringBuilder();
                    BoundParameter bvar = null;

                    // For each variable, the attribute name comes from the bound parameter's
                    // source attribute hint when one exists, otherwise from the variable's
                    // transient expression. Entries with a null name or value are skipped. For
                    // example, DeptId=10 and LocId=5 give ",DeptId=10,LocId=5".
                    for (int i = 0; i < vars.length; i++)
                    {
                        String attrName = null;
                        bvar = sourceParams.getBoundParameter(vars[i].getName());
                        if (bvar != null &&
                            bvar.getTransientExpressionDef() != null)
                        {
                            attrName =
                                    (String)bvar.getTransientExpressionDef().getProperty(ExprDef.SourceHintProperty.__ATTRIBUTE_HINT__.toString());
                        } else {
                            attrName = vars[i].getTransientExpression();
                        }
                        if (attrName != null)
                        {
                            Object value =
                                vrs.getVariableManager().getVariableValue(bvar != null ? bvar.getName() : vars[i].getName());
                            if (value != null)
                            {
                                sb.append(',').append(attrName).append('=').append(value);
                            }
                        }
                    }
                    // A length above 1 means at least one pair was added. substring(1) drops the
                    // leading comma, so the example sends "DeptId=10,LocId=5".
                    if (sb.length() > 1)
                    {
                        urlQueryMap.put(DEPENDENCY_QUERYSTRING, sb.substring(1));
                    }
                }
            }
        }
        return invokeAccessor(rc, accName, dcDef, urlQueryMap);
    }


    /*
     * Create the Rest call for the accessor. The URL used is either the canonical URL, the child's
     * link from the row's links, an LOV link or the self URL.
     * This handles the case when a parent row is in NEW status and trying to access it's detail collection.
     * The actual call is delegated to invokeServiceAndPrepareData.
     */
    @Override
    protected Object invokeAccessor(DCRowContext rc, String accName, RestDCDefinition dcDef,
                                    Map<String, String> urlQueryMaps)
    {
        Object currentRowProvider = rc.getRowDataProvider();

        // Check if the Parent of this collection is in NEW state.
        if (rc != null && rc.getRow() instanceof DescribeVORow)
        {
            DescribeVORow currentRow = (DescribeVORow)rc.getRow();
            // When both row-state getters return 0, the answer comes from the row's own map and no
            // service call is made.
            if (currentRow.getNewRowState() == 0)
            {
                if (currentRow.getEntityNewRowState() == 0)
                {
                    // Return the collection already held by the row data
                    Object detailsAccessor = ((Map)currentRowProvider).get(accName);
                    if (detailsAccessor == null)
                        setLinksList(null); // Clear the cached links list
                    return detailsAccessor;
                }

                // Just ensure that links is initialized at this point.
                Object selfLinkHolder = ((Map)currentRowProvider).get("links");
                if (selfLinkHolder == null)
                {
                    currentRow.initNewRowLinks((Map)currentRowProvider);
                }
            }
        }

        final String selfUrl = 
                (String)getDef().getProperty("selfUrl");

        String absoluteURL = null;
        // URLs are read from the row map only when the provider is not a JboAbstractMap.
        // parseBoolean turns a null or any value other than "true" into false, so those cases use
        // the child link.
        if (!(currentRowProvider instanceof JboAbstractMap))
        {
            if (Boolean.parseBoolean((String)getDef().getProperty("_is_canonocal_accessor_")))
            {
                absoluteURL = (String)((Map)currentRowProvider).get("canonical");
            } else {
                absoluteURL = 
                        RestDCUtils.getChildsRefLink((List)((Map)currentRowProvider).get("links"), accName);
            }
        }

        // This LOV branch runs only when both def properties are set, the flag is true and accName
        // matches the LOV accessor. With no URL found so far and no "lov" link, the method returns
        // null without calling the service.
        if ((getDef().getProperty(IS_LOV_ACCCESSOR) != null) &&
            (getDef().getProperty(LOV_ACCESSOR_NAME) != null))
        {
            if ((Boolean) getDef().getProperty(IS_LOV_ACCCESSOR))
            {
                final String viewInstanceName = 
                    (String) getDef().getProperty(LOV_ACCESSOR_NAME);
                if ((accName.equals(viewInstanceName)))
                {
                    if (absoluteURL == null)
                    {
                        absoluteURL = 
                                getLovRefLink((List)((Map)currentRowProvider).get("links"), accName);
                        if (absoluteURL == null)
                        {
                            return null;
                        }
                    }
                    if (mLogger.isFiner())
                    {
                        mLogger.finer("Build the query string to fetch the lov data for the child view accessor : " +
                                              accName);
                    }
                    // Restricts the response to data for the LOV's field names.
                    urlQueryMaps.put(ONLYDATA_QUERYSTRING, "true");
                    urlQueryMaps.put(FIELDS_QUERYSTRING, (String) getDef().getProperty("LOV_FIELD_NAMES"));
                }
            }
        }

        //If the childlink is null default to the selfUrl 
        absoluteURL = (absoluteURL == null ? selfUrl : absoluteURL);
        
        try
        {
            Object accessorResult = 
                invokeServiceAndPrepareData(dcDef.getConnectionContext() , dcDef.getConnectionName(),
                                            urlQueryMaps, RestDCUtils.extractFile(absoluteURL));
            if ((currentRowProvider instanceof java.util.Map) &&
                !(currentRowProvider instanceof JboAbstractMap)) 
                ((Map)currentRowProvider).put(accName, accessorResult);
            return accessorResult;
        }
        catch (Exception e)
        {
            // The failing URL and parameters are logged. A JboException is rethrown unchanged, and
            // any other exception is wrapped.
            if (mLogger.isWarning())
            {
                mLogger.warning("Exception invoking accessor for VO. Cause: " + e.toString());
                mLogger.warning(String.format("Request made with following details:\n URL:%s,\n URL Params:%s ",
                                                     absoluteURL, urlQueryMaps.toString()));
            }
            if (e instanceof JboException)
            {
                throw (JboException)e;
            }
            else
                throw new JboException(e);
        }
    }

    /**
     * Gives each new row a collection self link. With a master, the first master iterator's
     * current row decides: if it has no links, the new row is registered as its child record;
     * otherwise the master's child link for this accessor is used. Without a DescribeVORow master,
     * the link comes from linksList, falling back to the def's selfUrl.
     */
    @Override
    public ViewRowImpl createInstance(ViewRowSetImpl viewRowSet, AttributeList attrValList)
    {
        DescribeVORow vr = (DescribeVORow)super.createInstance(viewRowSet, attrValList);

        // A null row from the superclass is returned without further handling.
        if (vr == null)
            return vr;

        List masterViews = viewRowSet.getMasterViewRowSetIteratorsList();
        if (masterViews != null && masterViews.size() > 0)
        {
            Object currentMasterRow = ((ViewRowSetIteratorImpl)masterViews.get(0)).getCurrentRow();
            if (currentMasterRow instanceof DescribeVORow)
            {
                Map restDCMasterRowData = (Map)((DescribeVORow)currentMasterRow).getDataProvider();
                List linkLists = (List)restDCMasterRowData.get("links");
                if (linkLists == null)
                    ((DescribeVORow)currentMasterRow).addChildRecord(getAccessorName(), vr);
                else
                    vr.setCollectionSelfLink(RestDCUtils.getChildsRefLink(linkLists, getAccessorName()));
                return vr;
            }
        }

        // We have no links. Default to self URL
        String selfLink = getSelfLink();
        vr.setCollectionSelfLink(selfLink==null?(String)getDef().getProperty("selfUrl"):selfLink);
        // for a child resource path, remember the master's canonical link
        if (!isUsedInRestDC() && isChildResourcePath())
        {
            RowContext context = createRowContext(this);
            String masterCanonicalLink = getMasterCanonicalUrl(context);
            vr.setMasterCanonialLink(masterCanonicalLink);
        }
        return vr;

    }

    /**
     * Copies every entry of the generic attribute's property map onto the view attribute,
     * replacing values already set under the same key. The casts require a generic
     * AttributeDefImpl source and String keys.
     */
    protected static void cloneAttributeDefProperties(AttributeDef sdAttrDef, AttributeDefImpl viewAttr)
    {
        Iterator iter = ((oracle.adf.model.generic.AttributeDefImpl)sdAttrDef).getPropertyMap().keySet().iterator();
        while (iter.hasNext()){
            String key = (String) iter.next();
            viewAttr.setProperty(key,  ((oracle.adf.model.generic.AttributeDefImpl)sdAttrDef).getPropertyMap().get(key));
        }

    }

    /**
     * Linear scan that returns the href of the first link whose rel is "lov" and whose name equals
     * childName. It returns null when the list is null or nothing matches. Every link map needs a
     * rel value, and lov links need a name, because equals is called on them.
     */
    private static String getLovRefLink(List linksList, String childName)
    {
        if (linksList == null) return null;
        //TODO We should change this so that we don't need a linear search
        Iterator it = linksList.iterator();
        while (it.hasNext())
        {
            Map childMap = (Map)it.next();
            if (childMap.get("rel").equals("lov") &&
                childMap.get("name").equals(childName))
                return (String)childMap.get("href");
        }
        return null;
    }
    
    /**
     * For a Map response, records its links (when present), totalResults and hasMore, then returns
     * its "items". Without items, the map is wrapped in a one-element list, so a single resource
     * becomes one row. For example, {"items":[r1,r2],"totalResults":"42"} sets the count to 42 and
     * returns [r1,r2]. Any other input is returned unchanged.
     */
    private Object prepareResult(Object collectionData)
    {
        if (collectionData instanceof Map)
        {
            Map collectionMap = (Map)collectionData;
            if (collectionMap.get("links") != null)
                setLinksList((List)collectionMap.get("links"));

            Object totalRowCount = collectionMap.get(TOTAL_RESULTS);
            setEstimatedRowCount(totalRowCount == null?-1:Long.valueOf(totalRowCount.toString()));
            if (collectionMap.containsKey(HAS_MORE)){
                setHasMore((Boolean)collectionMap.get(HAS_MORE));
            }
            
            if (collectionMap.get("items") != null)
                return collectionMap.get("items");
            else
                collectionData =  Arrays.asList(new Map[]{ collectionMap });
        }
            return collectionData;
    }
    

    /**
     * Rows built from a result set get the link from linksList directly, without the master lookup
     * done in createInstance.
     */
    @Override
    public ViewRowImpl createInstanceFromResultSet(QueryCollection qc, ResultSet resultSet)
    {
        DescribeVORow vr = (DescribeVORow)super.createInstanceFromResultSet(qc, resultSet);
        if (vr != null)
        {
            vr.setCollectionSelfLink(getSelfLink());
        }
        return vr;
    }

    /**
     * Each named criteria from the def is copied into a new criteria made by createViewCriteria,
     * so it also gets the default properties. It is then switched to query mode and registered
     * under the same name.
     */
    @Concealed
    @Override
    protected void prepareForCreate()
    {
        super.prepareForCreate();
        if (getViewDef().getProperty(CRITERIA_MAP) != null)
        {
            //Create a new View criteria based on the VOs saved viewcriteria
            Map criteriaMap = (Map)getViewDef().getProperty(CRITERIA_MAP);
            Iterator iter = criteriaMap.keySet().iterator();
            while (iter.hasNext())
            {
                String name = (String)iter.next();
                ViewCriteria namedVC = (ViewCriteria)criteriaMap.get(name);
                ViewCriteria voVC = createViewCriteria();
                voVC.copyFrom(namedVC);
                voVC.setCriteriaMode(ViewCriteria.CRITERIA_MODE_QUERY);
                getViewCriteriaManager().putViewCriteria(name, voVC);
            }
        }
   
    }

    @Override
    public void prepareVOForQuery()
    {
        // The implicit criteria must be in query mode before the superclass prepares the query.
        ViewCriteria vc = getViewCriteriaManager().getViewCriteria("__ImplicitViewCriteria__");
        if (vc != null)
        {
            vc.setCriteriaMode(ViewCriteria.CRITERIA_MODE_QUERY);
        }
        super.prepareVOForQuery();
    }

    /**
     * For String criteria items, DOESNOTCONTAIN is removed from the caller's operator list in
     * place. iterator.remove avoids a concurrent modification while iterating. Other data types
     * keep every operator.
     */
    @Override
    public void processCriteriaItemOperators(ViewCriteriaItem vci, List compOperList)
    {
        if ("String".equals(vci.get("dataType")))
        {
            Iterator iter = compOperList.iterator();
            String oper = null;
            while (iter.hasNext())
            {
                oper = ((JboCompOper)iter.next()).getOper();
                if ("DOESNOTCONTAIN".equals(oper))
                {
                    iter.remove();
                }
            }
        }
    }

    /**
     * For attributes flagged with the row-level LOV property, returns hints with control type 101
     * and no LOV name. Format hints, locale names and operators are delegated to the item's
     * attribute UI helper. The item's attribute def must be a ViewAttributeDefImpl. A null item
     * goes to the superclass.
     */
    @Override
    public AttributeHints getCriteriaItemAttributeHints(ViewCriteriaItem vci)
    {
        final ViewCriteriaItem item = vci;
        if (vci != null && vci.getAttributeDef().getProperty(PNAME_ROW_LEVEL_LOV) != null)
        {
            return new ViewRowAttrHintsImpl() {
                @Override
                public int getControlType(LocaleContext locale) {
                    return 101;
                }

                @Override
                public String getLOVName() {
                    return null;
                }

                @Override
                protected ViewAttributeDefImpl getViewAttributeDef()
                {
                    return(ViewAttributeDefImpl) item.getAttributeDef();
                }

                @Override
                protected AttributeHints getFormatAttributeHintsInternal(LocaleContext locale) {
                    return  item.getAttributeDef().getUIHelper();
                }

                @Override
                protected AttributeHints getAttributeHintsInternal(String hintName,
                                                                   LocaleContext locale) {
                    return item.getAttributeDef().getUIHelper();
                }

                @Override
                public String getLocaleName(LocaleContext locale, String sName)
                {
                    return item.getAttributeDef().getUIHelper().getLocaleName(locale, sName);
                }

                @Override
                public String[][] getCompOpers(LocaleContext locale)
                {
                    return item.getAttributeDef().getUIHelper().getCompOpers(locale);
                }
                
            };
        }
        return super.getCriteriaItemAttributeHints(vci);
    }

    protected String getSelfLink()
    {
        return RestDCUtils.getSelfLink(linksList);
    }

    /**
     * The access mode and max fetch size are set before the superclass create runs. The fetch size
     * matches the current range size.
     */
    @Override
    protected void create()
    {
        setAccessMode((byte) 2);
        setMaxFetchSize(getRangeSize());
        super.create();
    }

    /**
     * The LOV flag, field names and view instance name are written onto this object's def, where
     * they remain after the call. This happens before the row set is created, so invokeAccessor
     * can find them.
     */
    @Override
    protected ViewRowSetImpl createViewAccessorRS(final ViewAccessorDef accessorDef, Row masterRow,
                                                  Object[] values, boolean addRSToMasterRow)
    {
        if (accessorDef.getProperty(IS_LOV_ACCCESSOR) != null)
        {
            getDef().setProperty(IS_LOV_ACCCESSOR, accessorDef.getProperty(IS_LOV_ACCCESSOR));
            getDef().setProperty("LOV_FIELD_NAMES", 
                                 accessorDef.getProperty("LOV_FIELD_NAMES"));
            getDef().setProperty(LOV_ACCESSOR_NAME, accessorDef.getViewInstanceName());
        }
        return super.createViewAccessorRS(accessorDef, masterRow, values, addRSToMasterRow);
    }

    /**
     * Returns 0 until a response is processed, and -1 after one that had no totalResults.
     */
    @Override
    public long getEstimatedRowCount()
    {
        return mTotalRowCount;
    }

    @Override
    public boolean hasNext()
    {
        // True while the superclass has rows, or while the last response reported hasMore.
        return super.hasNext() || hasMore;
    }

    @Override
    public ViewCriteria createViewCriteria()
    {
        ViewCriteria vc = super.createViewCriteria();
        //set the default attributes for ViewCriteria, used when ADF UI Modify is used
        vc.setProperty("displayOperators", "InBasicMode");
        vc.setProperty("allowConjunctionOverride", "false");
        return vc;
    }

    /**
     * Performs one GET on resourceURL with onlyData, fields and dependency parameters, using the
     * connection looked up by name. It returns that field's value from the parsed response, or
     * null when there is no stream or no result. Any connection type other than URLConnection or
     * RestConnection raises InvalidParamException.
     */
    static Object fetchDependentAttributeValue(RestDCDefinition dcDef, String resourceURL,
                                               String dependencyString, String fieldName)
    {
        Map<String, String> urlQueryMap = new HashMap<String, String>(8);
        urlQueryMap.put(ONLYDATA_QUERYSTRING, "true");
        urlQueryMap.put(FIELDS_QUERYSTRING, fieldName);
        urlQueryMap.put(DEPENDENCY_QUERYSTRING, dependencyString);

        String connxnName = dcDef.getConnectionName();
        Context ctx = null;
        RestResponse cresp = null;
        InputStream isData = null;
        try
        {
            ctx = dcDef.getConnectionContext();
            Object obj = ctx.lookup(connxnName);
            String path = RestDCUtils.extractFile(resourceURL);
            if (obj instanceof URLConnection)
            {
                NVPair[] headers = 
                    DescribeChildOperation.getHttpHeaders("GET", null, DescribeChildOperation.ContentType.RESOURCE);
                isData =
                        RestDCUtils.getHttpResponse((URLConnection)obj, path, urlQueryMap, headers);
            }
            else if (obj instanceof RestConnection)
            {
                Map headers =
                    DescribeChildOperation.getHttpHeadersMap("GET", null, DescribeChildOperation.ContentType.RESOURCE);
                cresp = 
                        ((RestConnection)obj).getResponse("GET", path, RestDCDataVO.convert(urlQueryMap),
                                                          headers, null, null);
                isData = RestDCUtils.getResponse(cresp);
            }
            else
            {
                throw new InvalidParamException("Invoking dependennt attribute. RestDC has wrong connection reference",
                                                "connxnName", connxnName);
            }
            // A null stream returns null before parsing. The finally block still closes the
            // context and response.
            if (isData == null)
                return null;
            DescribeHandler descHandler = new DescribeHandler(isData);
            descHandler.setResourceName(fieldName);
            Map queryResult = (Map)descHandler.getResult(null, null);
            if (queryResult == null)
                return null;
            return  queryResult.get(fieldName);
        }
        catch (Exception e)
        {
            if (mLogger.isWarning())
            {
                mLogger.warning("Exception fetching dependent attribute from Rest data control" +
                                        dcDef.getFullName() + ". Cause: " + e.toString());
            }
            if (e instanceof JboException)
            {
                throw (JboException)e;
            }
            throw new JboException(e);
        }
        finally
        {

            // A failure to close the context is logged and rethrown as a JboException.
            if (ctx != null)
            {
                try{ctx.close();ctx = null;} catch (Exception e)
                {
                    if (mLogger.isWarning())
                    {
                        mLogger.warning("Failed to close the connection context due to:" +
                                                e.getMessage() + ".\n Connection name:" + 
                                                connxnName + " Datacontrol name:" + 
                                                dcDef.getFullName());
                    }
                    throw new JboException(e);
                }

            }
            if (cresp != null)
            {
                cresp.close();
            }
        }
    }

    public void setLinksList(List linksList)
    {
        this.linksList = linksList;
    }

    public List getLinksList()
    {
        return linksList;
    }

    public void setEstimatedRowCount(long rowCount)
    {
        mTotalRowCount = rowCount;
    }

    public void setHasMore(boolean hasMore)
    {
        this.hasMore = hasMore;
    }

    public boolean isHasMore()
    {
        return hasMore;
    }

    @Override
    protected DescribeViewDef getViewDefInternal()
    {
        // The cast holds for defs built by createViewDef, which creates a DescribeViewDef.
        return (DescribeViewDef)super.getViewDef();
    }

    @Override
    protected Map getHttpHeadersMap()
    {
        // Uses the same GET headers for the resource content type as the RestConnection branch of
        // fetchDependentAttributeValue.
        return
DescribeChildOperation.getHttpHeadersMap("GET", null,
                                         DescribeChildOperation.ContentType.RESOURCE);
    }

    /**
     * When filtering by a master on a path that is not a child resource path, each view link
     * destination attribute with a readable, non-null master value adds "name=value;". Values are
     * segment-encoded, and read failures are skipped. For example, DeptId=10 and LocId=5 give
     * q="DeptId=10;LocId=5". The same map is returned, changed in place.
     */
    @Override
    protected Map<String, String> initAdditionalFilterCriteria(DataFilter dataFilter, 
                                                               Map<String, String> urlQueryParams)
    {
        // setting up extra filter criteria when filtering based on master object
        RowContext context = dataFilter.getRowContext();
        if ((context != null) && (!isChildResourcePath()))
        {
            Object masterData = context.getMasterRowDataProvider();
            if (masterData == null)
            {
                return urlQueryParams;
            }
            // getting list of view link destination attributes (in masters data)
            // used for query filter formatting
            ArrayList destAttributes = getViewLinkDestinationAttributes();
            if ((destAttributes != null) && (!destAttributes.isEmpty()))
            {
                StringBuilder filterQueryString = new StringBuilder();
                for (int i = 0; i < destAttributes.size(); i++)
                {
                    final String attributeName =  ((AttributeDefImpl)destAttributes.get(i)).getName();
                    try
                    {
                        final Object value =
                            JboBeanUtils.getPropertyInMapOrBean(masterData, attributeName);
                        if (value != null)
                        {
                            filterQueryString.append(attributeName).append("=").append(RestURLEncoder.encodeSegment(value.toString())).append(';');
                        }
                    }
                    catch (Exception e)
                    {
                        // do nothing
                    }
                }
                if (filterQueryString.length() > 0)
                {
                    // ';' at end has to be skipped
                    urlQueryParams.put(SEARCH_QUERY, 
                                       filterQueryString.substring(0, filterQueryString.length() - 1));
                }
            }
        }
        return urlQueryParams;
    }

    @Override
    protected Collection<Object> prepareDataFromHTTPResponse(InputStream dataStream)
    {
       
        // The cast requires prepareResult to yield a Collection, which holds for Map inputs and
        // for parsers that return lists.
        return (Collection<Object>)prepareResult(new DescribeHandler(dataStream).getResult(null, null));
    }

    /**
     * A single char key, or a numeric key with no decimal scale, is sent as its plain string, so
     * key 42 gives "/42". Every other key uses toStringFormat(false).
     */
    @Override
    protected String prepareRowKeyPathParam(Key key, AttributeDef[] keyDefs)
    {
        if (key == null)
            return null;
        if (verifyPrettyKeyString(keyDefs))
        {
            //if key contains only single attribute, which is char type or number without decimals
            //then avoid escaping the key value
            //and let server side handle data type
            return '/' +
                (String)TypeFactory.getInstance(String.class, key.getAttributeValues()[0]);
        }
        else
        {
            return '/' + key.toStringFormat(false);
        }
    }

    private static boolean verifyPrettyKeyString(AttributeDef[] keyDefs)
    {
        if (keyDefs != null && keyDefs.length == 1)
        {
            AttributeDef keyDef = keyDefs[0];
            // Because && binds tighter than ||, this reads as char type OR (numeric type AND scale
            // <= 0).
            if (JboTypeMap.isCharType(keyDef.getSQLType()) || (JboTypeMap.isNumericType(keyDef.getSQLType())) && keyDef.getScale() <=0)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    protected String getSortCriteriaQueryString()
    {
        // Builds orderBy with ',' and ':' as separators, the same characters used in
        // getSortCriteriaStringForFilter.
        return SortCriteriaBuilder.getOrderByString(this, ',', ':');
    }

    @Override
    protected String getRangeStartQPName()
    {
       return OFFSET;
    }

    @Override
    protected String getOrderByQPName()
    {
        return ORDER_BY_KEY;
    }

    @Override
    protected String getLimitQPName()
    {
        return LIMIT;
    }

    @Override
    protected String getSortCriteriaStringForFilter(List<SortCriteria> sortCriterias)
    {
       return SortCriteriaBuilder.getSortCriteriaStringForFilter(sortCriterias, ',', ':');
    }
  
    /**
     * With a filter on a child resource path, the path is derived from the master's canonical URL
     * plus this resource path. Any Throwable is logged and the call falls back to the superclass
     * path.
     */
    @Override
    protected String preparePathBasedOnResourceInternal(RestConnection con, DataFilter dataFilter)
    {
        if (dataFilter == null)
        {
            return super.preparePathBasedOnResourceInternal(con, dataFilter);
        }
        final String additionalResourcePath = getResourcePath();
        if (additionalResourcePath != null && !additionalResourcePath.isEmpty() && isChildResourcePath()){
            RowContext context = dataFilter.getRowContext();
            String masterCanonicalUrl = getMasterCanonicalUrl(context);
            if (masterCanonicalUrl !=null){
                try{
                    return DescribeEntityImpl.prepareChildPath(masterCanonicalUrl, additionalResourcePath);
                }
                catch (Throwable ex)
                {
                    if (mLogger.isWarning())
                    {
                        mLogger.warning(ex);
                    }
                }
            }
        }
        return super.preparePathBasedOnResourceInternal(con, dataFilter);
    }
    
    /**
     * Returns the master's "canonical" value as a string. It returns null when the context, master
     * data or value is null, or when the lookup throws.
     */
    private String getMasterCanonicalUrl(RowContext context){
        if (context != null){
            Object masterData = context.getMasterRowDataProvider();
            if (masterData != null)
            {
                try{
                    final Object value =
                        JboBeanUtils.getPropertyInMapOrBean(masterData, "canonical");
                    if (value == null)
                    {
                        return null;
                    }
                    return value.toString();
                }
                catch (Throwable e)
                {
                    return null;
                }
            }
        }
        return null;
    }
}
