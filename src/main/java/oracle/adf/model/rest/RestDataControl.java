/*
 * Acts as a bean-based data control for REST services whose definition (set by the constructor,
 * initialize or initDCProperties) picks an OData or Describe path for view definitions, accessor
 * calls and custom operations. Structure definitions are found by full name through a
 * soft-reference cache and a recursive walk of nested accessor structures. Filtered accessor calls
 * turn range settings and search criteria into a URL query map before delegating to the view
 * object. Commit and rollback go to the application module's transaction, and rollback also clears
 * the batch keys from the session user data.
 */
package oracle.adf.model.rest;

import java.lang.ref.SoftReference;
import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import oracle.adf.model.BindingContext;
import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.adf.model.bean.DCBeanDataControl;
import oracle.adf.model.bean.DCRowContext;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.model.binding.DCIteratorBindingDef;
import oracle.adf.model.binding.DCUtil;
import oracle.adf.model.generic.AccessorDefImpl;
import oracle.adf.model.generic.StructureDefImpl;
import oracle.adf.model.rest.describe.DescribeChildOperation;
import oracle.adf.model.rest.odata.ODataRestDCDataVO;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.AttributeContext;
import oracle.binding.DataFilter;
import oracle.binding.DefinitionProviderDataControl;
import oracle.binding.FilterableDataControl;
import oracle.binding.OperationBinding;
import oracle.binding.OperationInfo;
import oracle.binding.RowContext;
import oracle.binding.UpdateableDataControl;
import oracle.binding.criteria.SearchCriteriaGroup;
import oracle.binding.criteria.SearchCriteriaItem;
import oracle.binding.criteria.SearchCriteriaItemsGroup;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.Definition;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.StructureDefinition;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.InvalidOperException;
import oracle.jbo.JboException;
import oracle.jbo.RowSetIterator;
import oracle.jbo.StructureDef;
import oracle.jbo.Transaction;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewRowSetImpl;
import oracle.jbo.uicli.binding.JUAccessorIteratorDef;
import oracle.jbo.uicli.binding.JUCtrlActionBinding;
import oracle.jbo.uicli.binding.JUCtrlActionDef;
import oracle.jbo.uicli.binding.JUFormDef;

/**
 * Data control for REST services, built on DCBeanDataControl. It routes
 * accessors and operations to the Describe or OData service handling of the
 * attached RestDCDefinition.
 */
public class RestDataControl extends DCBeanDataControl implements UpdateableDataControl, DefinitionProviderDataControl, FilterableDataControl {
    /**
     * Leaves the definition, structure and type map unset; initialize or initDCProperties can
     * supply the definition afterwards.
     */
    RestDataControl() {
        super();
    }

 
    /**
     * invokeOperation returns false for this operation name without invoking anything.
     */
    public final static String GET_VIEW_CRITERIA ="GetViewCriteria" ;
    // Session user data keys used for batch requests.
    static final String BATCH_ENTITY_MAP_KEY = "$BATCH_ENTITY_MAP$";
    /**
     * cleanData removes this key and the entity map key from the session user data.
     */
    static final String BATCH_URL_KEY = "$BATCH_URL$";
    /**
     * Separates name=value pairs inside a row finder query; the trailing one is cut off before the
     * query is stored.
     */
    private static final String ROWFINDER_DELIMETER = ",";
    /**
     * Follows the row finder name and each search filter term in a built query.
     */
    private static final String QUERY_DELIMETER = ";";
    /**
     * Query key used when a criterion carries a true rowFinder property.
     */
    private static final String FINDER_QUERY = "finder";
    /**
     * Query key used for search criteria.
     */
    private static final String SEARCH_QUERY = "q";
    /**
     * The definition is assigned only after the superclass constructor returns, which is why
     * findStructureDef checks it for null.
     */
    public RestDataControl(String name, String jndiHome, Object instance, AbstractDefinition dcDef) {
        super(name, jndiHome, instance, false);
        mRestDCDef = dcDef;
        // The type map is created only if absent, then filled by converting the inherited mDef so
        // createAndAddNewRow can look structures up by type name.
        if (mStructureTypeMap == null) {
            mStructureTypeMap = new HashMap();
        }
        mStructDef = RestDCUtils.convertStructureDef(mDef, mStructureTypeMap);
    }

  

    /**
     * Callers in this class cast the result to RestDCDefinition to read its service type; it is
     * null until a definition is set.
     */
    public final AbstractDefinition getDCDefinition() {
        return mRestDCDef;
    }

    public final StructureDefinition getStructureDef() {
        return mStructDef;
    }

    /**
     * Sets the definition of this data control if it is a RestDCDefinition.
     * 
     * @param dcDef AbstractDefinition
     */
    public void initialize(AbstractDefinition dcDef) {
        // Any other kind of definition is ignored, so the previous one stays in place.
        if (dcDef instanceof RestDCDefinition) {
            mRestDCDef = dcDef;
        }
    }

    /**
     * Delegates unchanged to the superclass.
     */
    @Concealed
    protected void internalInitSession(BindingContext ctx, Map appParams, Map parameters,
                                       String clientName, DCJboDataControl defAsFacade) {
        super.internalInitSession(ctx, appParams, parameters, clientName, defAsFacade);
    }

    /**
     * Needs an application module with a session; it is called after every rollback.
     */
    void cleanData() {
        Hashtable userData = getApplicationModule().getSession().getUserData();
        userData.remove(BATCH_URL_KEY);
        // The entity map is cleared before removal, so any other holder of the same map also sees
        // it empty.
        if (userData.get(BATCH_ENTITY_MAP_KEY) != null) {
            ((Map<String, String >) userData.get(BATCH_ENTITY_MAP_KEY)).clear();
            userData.remove(BATCH_ENTITY_MAP_KEY);
        }
    }

    /**
     * overriding the DataControl invokeOperation to handle describe-operation
     * method to route define operation requests.
     * 
     * @param bindingContext Map
     * @param action OperationBinding
     * @return boolean
     */
    public boolean invokeOperation(Map bindingContext, OperationBinding action) {
        if (mLogger.isFiner()) {
            mLogger.finer("Invoke operation from Rest Data Control" + getLogDump());
        }
        boolean result = false;
        // A null action returns false before anything is logged or invoked.
        if (action == null) {
            return false;
        }
        OperationInfo operationInfo = action.getOperationInfo();
        // Only a JUCtrlActionBinding with operation info, action id 999 and no adapted data
        // control is handled here; anything else goes to the superclass. The cast in the third
        // check is reached only if the action is a JUCtrlActionBinding.
        if ((operationInfo == null || !(action instanceof JUCtrlActionBinding)) || getAdaptedDC() != null
            ||
            ((JUCtrlActionBinding)action).getActionId() != 999) {
            // Every case outside the three checks above is left to the superclass.
            return super.invokeOperation(bindingContext, action);
        } else {
            //the apply and search operations are not handled here
            Object retVal = null;
            // Both criteria operations return false, so the binding receives no result and nothing
            // is invoked.
            if ((GET_VIEW_CRITERIA.equals(action.getName()) || "ApplyCriteria".equals(action.getName())) && action instanceof JUCtrlActionBinding) {
                return false;
            }
            // Only the Describe service type is handled; for any other type the switch does
            // nothing and false is returned.
            switch (((RestDCDefinition)getDCDefinition()).getServiceType()) {
            case Describe:
                try {
                    // The action's iterator binding name is resolved to its definition in the
                    // binding container, whose binds name is the accessor the operation belongs
                    // to.
                    JUCtrlActionDef actionDef =
                        ((JUCtrlActionBinding)action).getDef();
                    String iterBindingName = actionDef.getIterBindingName();
                    DCIteratorBindingDef methodIterator =
                        (DCIteratorBindingDef)((JUFormDef)actionDef.getBindingContainerDef()).getExecutableDef(iterBindingName);
                    String accessorName = methodIterator.getBindsName();
                    // Decides whether the operation works on a collection (using the master row)
                    // or on a single row (using the operation's own iterator).
                    boolean isViewObjectMethod = actionDef.getMethodDef().getIsViewObjectMethod();
                    ViewObject masterVO = null;
                    // to get the selected row of the master.
                    if (methodIterator instanceof JUAccessorIteratorDef) {
                        // The master iterator binding's view object is where the row for a
                        // collection operation comes from.
                        String masterIteratorBindingName =
                            ((JUAccessorIteratorDef)methodIterator).getMasterBindingName();
                        DCIteratorBinding masterIteratorBinding =
                            ((JUCtrlActionBinding)action).getBindingContainer().findIteratorBinding(masterIteratorBindingName);
                        masterVO = masterIteratorBinding.getViewObject();

                    }
                    //like the ODataRestVO invokeAccessor extn , following logic 
                    //executes the define operation on the DCDataVORow backed by Describe Service
                    if (masterVO instanceof RestDCDataVO) {
                        // If the master is a REST view object, the row comes from the master for a
                        // collection method, or from the operation's own iterator otherwise.
                        RestDCDataVORow currentRowForOperation = null;
                        if (isViewObjectMethod) {
                            currentRowForOperation = executeOperationAgainstVO(masterVO);
                        } else {
                            currentRowForOperation = executeOperationAgainstVO(((JUCtrlActionBinding)action).getBindingContainer().findIteratorBinding(iterBindingName).getViewObject());
                        }
                        if (currentRowForOperation != null) {
                            // A collection method uses the link in the master row's "links" list
                            // matching the accessor name; a row method uses the row's "canonical"
                            // attribute. Only the URI path is passed on.
                            String accessorLink =
                                isViewObjectMethod ?
                                RestDCUtils.getChildsRefLink(((List)((Map)currentRowForOperation.getDataProvider()).get("links")),
                                                             accessorName) :
                                (String)currentRowForOperation.getAttribute("canonical");
                            retVal =
                                    DescribeChildOperation.invokeCustomOperation(action, (RestDCDefinition)getDCDefinition(),
                                                                                 URI.create(accessorLink).getPath(), false);
                        } else {
                            // Example: a collection method with no master row gives "No master
                            // record available for accessor X to invoke operation."; a row method
                            // omits "master ".
                            String rowString = isViewObjectMethod ? "master ": "";
                            throw new JboException(String.format("No %srecord available for accessor " + accessorName +
                                " to invoke operation.", rowString ));
                        }
                    } else {
                        // Without a REST master view object, the operation is looked up by
                        // accessor name; if none is found, retVal stays null.
                        DescribeChildOperation descOper =
                            ((RestDCDefinition)getDCDefinition()).getDescribeOperation(accessorName);
                        if (descOper != null) {
                            // The operation iterator's current row is cast to the REST row type
                            // and may be null.
                            RestDCDataVORow currentRow =
                                (RestDCDataVORow)((JUCtrlActionBinding)action).getBindingContainer().findIteratorBinding(iterBindingName).getCurrentRow();
                            // A row operation without a current row fails with message 25221,
                            // naming the operation as "Operation:Instance.method()".
                            if ((!isViewObjectMethod) && (currentRow == null)) {
                                throw new InvalidOperException(CSMessageBundle.class, 
                                                               "25221", 
                                                               new Object[] { "Operation:" + 
                                                                              actionDef.getMethodDef().getInstanceName() + 
                                                                              "." + 
                                                                              actionDef.getMethodDef().getMethodName() + 
                                                                              "()" });
                            } else if (isViewObjectMethod) {
                                // A collection operation with no current row passes the accessor
                                // name with the true flag; with a row, it passes the path of the
                                // row's collection self link.
                                if (currentRow == null) {
                                    retVal =
                                            DescribeChildOperation.invokeCustomOperation(action, (RestDCDefinition)getDCDefinition(),
                                                                                         accessorName, true);
                                } else {
                                    retVal =
                                            DescribeChildOperation.invokeCustomOperation(action, (RestDCDefinition)getDCDefinition(),
                                                                                         URI.create(currentRow.getCollectionSelfLink()).getPath(),
                                                                                         false);
                                }
                            } else {
                                // A row operation targets the path of the current row's canonical
                                // link.
                                retVal =
                                        DescribeChildOperation.invokeCustomOperation(action, (RestDCDefinition)getDCDefinition(),
                                                                                     URI.create((String)currentRow.getAttribute("canonical")).getPath(),
                                                                                     false);
                            }
                        }
                    }
                    // result becomes true only when the operation declares a return name; retVal,
                    // even if null, is then stored at that path in the binding context.
                    if (action != null && action.getOperationInfo() != null &&
                        action.getOperationInfo().getReturnName() != null) {
                        DCUtil.putValueInPath((BindingContext)bindingContext,
                                              action.getOperationInfo().getReturnName(), retVal);
                        result = true;
                    }
                } catch (Exception e) {
                    // Every exception, including the JboExceptions thrown above, is logged and
                    // then rethrown wrapped in a new JboException.
                    if (mLogger.isSevere()) {
                        mLogger.severe("Failed to invoke the operation " + operationInfo.getOperationName() +
                                       "for Rest Data Control : " + getLogDump() + " Cause: " + e.getMessage());                    
                                    }
                    throw new JboException(e);
                }
                break;
            }
            return result;
        }

    }


    /**
     * An executed view object gives its current row, which may be null; otherwise first() supplies
     * the first row. The cast fails if the row is not a RestDCDataVORow.
     */
    private RestDCDataVORow executeOperationAgainstVO(ViewObject accessorVO) {
        if (accessorVO.isExecuted()) {
            return (RestDCDataVORow)accessorVO.getCurrentRow();
        } else {
            return (RestDCDataVORow)accessorVO.first();
        }
    }


    /**
     * Create and delete are supported only when the view object enables them.
     * @param iterBinding iterator binding of the operation
     * @param oper operation code
     * @return whether the operation is supported
     */
    @Override
    public boolean isOperationSupported(DCIteratorBinding iterBinding, byte oper) {
        // The view object is reached through the iterator's row set; with no iterator, no row set
        // iterator or no row set, the superclass decides alone.
        ViewObject vo = null;
        if (iterBinding != null && iterBinding.hasRSI()) {
            RowSetIterator iterRSI = iterBinding.getRowSetIterator();
            if (iterRSI.getRowSet() != null) {
                vo = iterRSI.getRowSet().getViewObject();
    }
        }
        if (vo != null) {
            {
                // Code 1 checks the create property and code 2 the delete property; only the
                // property's presence counts, not its value. All other codes, and supported ones,
                // go on to the superclass check.
                switch (oper) {
                case 1:
                    if (vo.getProperty("createActionEnabled") == null) {
                        return false;
                    }
                    break;
                case 2:
                    if (vo.getProperty("deleteActionEnabled") == null) {
                        return false;
                    }
                    break;
                }
            }

        }
        return super.isOperationSupported(iterBinding, oper);
    }

    /**
     * The data control is its own data provider.
     */
    public Object getDataProvider() {
        return this;
    }

    /**
     * Lookups go through the soft-reference cache, and only type 20 resolves to anything.
     */
    public Definition getDefinition(String name, int type) {

        return getDefinitionInternal(name, type);
    }

    /**
     * Holds structures found by findStructureDef, keyed by full name; access is synchronized on
     * the map itself and entries are never removed.
     */
    private final Map<String, StructureDefImpl> mResourceStructDefs = new HashMap<String, StructureDefImpl>();

    /**
     * Returns the structure of a resource by its full name as the service definition gives it,
     * kept once made; a name the definition does not hold is looked up as a bean class.
     *
     * @param fullName the structure's full name
     * @return the structure, or null
     */
    public StructureDefImpl findStructureDef(String fullName) {
        // The definition is set only after the superclass constructor, which may already ask.
        if (fullName == null || mRestDCDef == null) {
            // A null name, or a definition not yet set during construction, falls back to the bean
            // lookup.
            return super.findStructureDef(fullName);
        }
        synchronized (mResourceStructDefs) {
            StructureDefImpl sd = mResourceStructDefs.get(fullName);
            if (sd == null) {
                Definition def = getDefinitionInternal(fullName, Definition.TYPE_STRUCTURE);
                // A name that does not resolve to a structure is not cached here, so the service
                // definition is consulted again on the next call.
                if (!(def instanceof StructureDefinition)) {
                    return super.findStructureDef(fullName);
                }
                // A structure that is not already a StructureDefImpl is wrapped in a new one with
                // a null first argument.
                sd = (def instanceof StructureDefImpl) ? (StructureDefImpl)def
                                                       : new StructureDefImpl(null, (StructureDefinition)def);
                mResourceStructDefs.put(fullName, sd);
            }
            return sd;
        }
    }

    /// Update-able Data Control Contract methods ////
    public Object registerDataProvider(RowContext ctx) {
        // Returns the row context's own data provider unchanged.
        return ctx.getRowDataProvider();
    }




    /**
     * Unlike rollbackTransaction, this leaves the batch keys in the session user data.
     */
    public void commitTransaction() {
        getApplicationModule().getTransaction().commit();
    }

    public void rollbackTransaction() {
        getApplicationModule().getTransaction().rollback();
        // Rolling back also discards the batch URL and entity map collected in the session.
        cleanData();
    }

    /**
     * Not applicable for Rest-DC.
     * 
     * @param ctx AttributeContext
     * @param value Object
     * @return boolean
     */
    public boolean setAttributeValue(AttributeContext ctx, Object value) {
        // Always false; attribute values are never set through this path.
        return false;
    }

    /**
     * Builds an empty row of the context's type and attaches it to its container or master.
     */
    public Object createRowData(RowContext ctx) {
        return createAndAddNewRow(ctx);
    }

    /**
     * Has no body, so validation never fails here.
     */
    public void validate() {
    }


    /**
     * This method is not applicable to Rest-DC provider and always returns false.
     * */
    public boolean removeRowData(RowContext ctx) {

        // Always false; no row is removed.
        return false;
    }

    /**
     * Built in the constructor by converting the inherited mDef.
     */
    private StructureDefinition mStructDef = null;

    private static final ADFLogger mLogger = RestDCUtils.getLogger();


    /**
     * Maps a type name to its StructureDefinition; created lazily and filled by
     * RestDCUtils.convertStructureDef.
     */
    private Map mStructureTypeMap;


    /**
     * Null until the constructor, initialize or initDCProperties sets it; casting it to
     * RestDCDefinition fails for any other type.
     */
    private AbstractDefinition mRestDCDef;

    /**
     * Creates the view definition matching the service type for accessor
     * structures, otherwise the default one.
     * 
     * @param strDefFullName String
     * @param vdName String
     * @param sd StructureDef
     * @param fkAttrs AttributeDef[]
     * @param vdKind int
     * @return ViewDefImpl
     */
    protected ViewDefImpl createViewDef(String strDefFullName, String vdName, StructureDef sd,
                                        AttributeDef[] fkAttrs, int vdKind) {
        // Only accessor structures get a service-specific view definition; OData passes the view
        // definition kind and Describe does not. Other service types and structures use the
        // superclass.
        if (mLogger.isFiner()) {
            mLogger.finer("Creating the view definition object" + getLogDump());
        }

        if (sd instanceof AccessorDefImpl) {
            switch (((RestDCDefinition)getDCDefinition()).getServiceType()) {
            case OData:
                return ODataRestDCDataVO.createViewDef(this, strDefFullName, vdName, sd, fkAttrs, vdKind);
            case Describe:
                return RestDCDataVO.createViewDef(this, strDefFullName, vdName, sd, fkAttrs);

            }
        }
        return super.createViewDef(strDefFullName, vdName, sd, fkAttrs, vdKind);
    }

    /**
     * Carries the REST definition over from the given bean instance when it
     * is a RestDataControl.
     * @param name
     * @param ctx
     * @param dcDefAsParams
     * @param beanClass
     * @param beanInstance
     */
    protected void initDCProperties(String name, BindingContext ctx, Map dcDefAsParams,
                                   String beanClass, Object beanInstance) {
       // The definition is copied before the superclass call, so it is already set while that call
       // runs.
       if (beanInstance instanceof RestDataControl){       
            mRestDCDef  = ((RestDataControl)beanInstance).mRestDCDef;
        }
        super.initDCProperties(name, ctx,dcDefAsParams, beanClass, beanInstance);
    }
    
    /**
     * OData always delegates to the OData view object. Describe delegates to the REST view object
     * only when it has no implicit view criteria and no applied criteria, and falls back to the
     * superclass on a null result. For example, a view object with applied criteria ["X"] goes
     * straight to the superclass.
     */
    protected Object invokeAccessor(DCRowContext rc, String accName, ViewRowSetImpl vrs) {
        if (mLogger.isFiner()) {
            mLogger.finer("Invoke accessor name " + accName + getLogDump());
        }
        switch (((RestDCDefinition)getDCDefinition()).getServiceType()) {
        case OData:
            ODataRestDCDataVO odataVO = (ODataRestDCDataVO)vrs.getViewObject();
            Object odataResult =
                odataVO.invokeAccessor(rc, accName, vrs, (RestDCDefinition)getDCDefinition());
            return odataResult;
        case Describe:  {
            RestDCDataVO vo = (RestDCDataVO)vrs.getViewObject();
            ViewCriteria vc = vo.getViewCriteriaManager().getViewCriteria("__ImplicitViewCriteria__");
            String[] appliedViewCriteria = vo.getApplyViewCriteriaNames();
            if ((vc == null) &&
                ((appliedViewCriteria == null) || (appliedViewCriteria.length <= 0))) {
                Object voResult =
                    vo.invokeAccessor(rc, accName, vrs, (RestDCDefinition)getDCDefinition());
                if (voResult != null) {
                    return voResult;
                    }
                }
            return super.invokeAccessor(rc, accName, vrs);
            }
        default:
            return super.invokeAccessor(rc, accName, vrs);
        }
    }
    /**
     * Maps a name to a soft reference; the garbage collector may clear entries, which are then
     * rebuilt. Misses are stored too, but a null referent counts as a miss.
     */
    private Map<String, SoftReference<Definition>> definitionMap;

    private Definition getDefinitionInternal(String name, int type) {
        // Created lazily with an initial capacity of 5.
        if (definitionMap == null) {
            definitionMap = new HashMap(5);
        }
        SoftReference<Definition> definitionRef = definitionMap.get(name);
        if (definitionRef != null && definitionRef.get() != null) {
            return definitionRef.get();
        }
        // The root structure of the definition is the starting point for every search.
        StructureDefinition strDef = getDCDefinition().getStructure();
        String dcName = strDef.getName();

        Definition defn = null;

        // Only type 20 is resolved; any other type gives null, which is logged and cached.
        switch (type) {
        case 20:
            // The root's full name matches the root itself.
            if (name.equals(strDef.getFullName())) {
                defn = strDef;
                definitionMap.put(name, new SoftReference<Definition>(defn));
                return defn;
            }
            // Example: with dcName "Emp" and name "pkg.Emp.Dept", path is ".Dept" and has a token,
            // so the accessors are searched. If the name does not contain dcName, tokens stay null
            // and the accessors are searched too. If only an empty path follows, the root is
            // returned.
            int ndx = name.indexOf(dcName);
            String path = null;
            StringTokenizer tokens = null;
            if (ndx != -1) {
                path = name.substring(ndx + dcName.length());
                tokens = new java.util.StringTokenizer(path, ".");
            }

            if (tokens == null || tokens.hasMoreTokens()) {
                DefinitionContainer cont = strDef.getAccessorDefinitions();
                Iterator accessorIterator = cont.iterator();
                // The first accessor whose subtree yields a match wins.
                while (accessorIterator.hasNext()) {
                    defn = findContainedDef((AccessorDefinition)accessorIterator.next(), name);
                    if (defn != null)
                        break;
                }
            } else {
                defn = strDef;
            }
            break;
        default:
            defn = null;

        }

        if (defn == null) {
            if (mLogger.isWarning()) {
                mLogger.warning("No Def found for structure with full name :" + name);
            }
        }

        // A null result is cached as well and logged above when warnings are on.
        definitionMap.put(name, new SoftReference<Definition>(defn));
        return defn;
    }



    /**
     * Searches depth-first: the accessor's structure matches exactly, or, when its full name is a
     * text prefix of the name, each child accessor is checked for an exact match and recursed into
     * when its full name is a prefix. Example: "pkg.Emp.Dept.Loc" is found under "pkg.Emp.Dept"
     * through the child "pkg.Emp.Dept.Loc".
     */
    private StructureDefinition findContainedDef(AccessorDefinition acc, String name) {
        if (acc != null) {
            StructureDefinition strDef = acc.getStructure();
            if (strDef.getFullName().equals(name)) {

                return strDef;
            }
            if (name.startsWith(strDef.getFullName())) {
                StructureDefinition containedDef = null;
                if (!strDef.getAccessorDefinitions().isEmpty()) {
                    DefinitionContainer accDefs = strDef.getAccessorDefinitions();
                    Iterator iter = accDefs.iterator();
                    while (iter.hasNext()) {
                        AccessorDefinition currentAccessor = (AccessorDefinition)iter.next();
                        containedDef = currentAccessor.getStructure();
                        if (containedDef.getFullName().equals(name))
                            return containedDef;
                        if (name.startsWith(containedDef.getFullName())) {
                            containedDef = findContainedDef(currentAccessor, name);
                            if (containedDef != null) {
                                return containedDef;
                            }
                        }
                    }
                }

            }
        }
        return null;
    }

    /**
     * The type name comes from the row context's row data provider type and may be null.
     */
    private final Object createAndAddNewRow(RowContext ctx) {
        String typeName = null;
        String rowTypeName = ctx.getRowDataProviderType();
        Object masterData = ctx.getMasterRowDataProvider();
        Object container = ctx.getRowDataContainer();
        int index = ctx.getCurrentRowIndex();
        // A negative index becomes 0, so the new row goes to the front of a list.
        index = (index < 0) ? 0 : index;
        typeName = (rowTypeName == null) ? typeName : rowTypeName;
        String type = typeName;
        if (mStructureTypeMap == null) {
            mStructureTypeMap = new HashMap();
        }
        StructureDefinition def = (StructureDefinition)mStructureTypeMap.get(type);

        // On a miss, a DCRowContext's structure is converted into the map and the lookup is tried
        // again; def can still be null when it reaches createEmptyDataSet.
        if (def == null) {
            if (ctx instanceof DCRowContext) {
                RestDCUtils.convertStructureDef((StructureDefImpl)((DCRowContext)ctx).getStructureDef(),
                                                mStructureTypeMap);
            }
            def = (StructureDefinition)mStructureTypeMap.get(type);
        }
        Object newRow = RestDCUtils.createEmptyDataSet(def, false);

        // A List receives the row at the index, another Collection appends it, and otherwise a Map
        // master stores it under the type name. If none applies, the row is returned without being
        // attached anywhere.
        if (container instanceof List) {
            ((List)container).add(index, newRow);
        } else if (container instanceof Collection) {
            ((Collection)container).add(newRow);
        } else if (masterData instanceof Map) {
            ((Map)masterData).put(type, newRow);
        }


        return newRow;

    }
    /**
     * After the superclass sets the module, a DBTransaction gets a PlaceholderTxn bound to this
     * data control as its transaction handler.
     */
    public void setApplicationModule(ApplicationModule am) {
        super.setApplicationModule(am);
        Transaction txn = getApplicationModule().getTransaction();
        if (txn instanceof DBTransaction) {
            ((DBTransaction)txn).setTransactionHandler(new PlaceholderTxn(this));
    }
    }
    /**
     * Produces " For Rest Data Control instance\nName:[name]," for appending to log messages.
     */
    private String getLogDump() {
        StringBuilder logDump = new StringBuilder(" For Rest Data Control instance\nName:[");
        logDump.append(this.getName()).append("],");
        return logDump.toString();
    }

    /**
     * Filtered operations are never invoked and always report false.
     */
    @Override
    public boolean invokeOperation(Map bindingContext, OperationBinding action,
                                   DataFilter Filter) {
        return false;
    }
 
    /**
     * The filter must be a VOAsDataFilter over a RestDCDataVO, otherwise the casts fail. For
     * Describe, the query map gets totalResults, limit, offset and a search key; other service
     * types pass an empty map to the view object.
     */
    public Object invokeAccessor(RowContext rowCtx, String name, DataFilter filter) {
    ViewRowSetImpl vrs=((DCBeanDataControl.VOAsDataFilter)filter).getViewRowSetImpl() ;
    RestDCDataVO vo = (RestDCDataVO)vrs.getViewObject();
      Map<String, String> urlQueryMap = new HashMap<String, String>(10);
      int rangeStart = vo.getVORangeStart();
      // A range size of -1 means no limit parameter is sent.
      int rangeSize = vrs.getDefaultRowSetIterator().getRangeSize();
          
      switch(((RestDCDefinition)getDCDefinition()).getServiceType()){
              case Describe: 
                  { urlQueryMap.put("totalResults", Boolean.toString(true));
                  if(rangeSize  > -1)
                      urlQueryMap.put("limit", Integer.toString(rangeSize));
                  urlQueryMap.put("offset", Integer.toString(rangeStart));
                  // Each criteria group is a SearchCriteriaOverVC, and only the first item group
                  // inside it is read. A later group overwrites the same key, so the last group
                  // with terms wins.
                  List<SearchCriteriaGroup> critGrps = filter.getSearchCriteria().getSearchGroups();
                  if (critGrps != null && critGrps.size() > 0) {
                      for (SearchCriteriaGroup crit : critGrps) {
                          List<SearchCriteriaGroup> critGrp =
                              ((SearchCriteriaOverVC)crit).getSearchGroups();
                          if (critGrp.size() > 0) {
                              SearchCriteriaItemsGroup critItem = (SearchCriteriaItemsGroup)critGrp.get(0);
                              List<SearchCriteriaItem> items = critItem.getSearchCriteriaItems();
                              if (items.size() > 0) {
                                  boolean isRowFinder = false;
                                  //for row finder queries, default query key is finder
                                  //otherwise q is used as a query key.
                                  String queryKey=FINDER_QUERY;
                                  // An absent or non-"true" rowFinder property leaves the q key in
                                  // use.
                                  if (((SearchCriteriaOverVC)crit).getProperty("rowFinder") != null) {
                                      isRowFinder =
                                              Boolean.parseBoolean((String)((SearchCriteriaOverVC)crit).getProperty("rowFinder"));
                                  }
                                  StringBuilder criteriaQuery = new StringBuilder();
                                  if (isRowFinder) {
                                      // Example: finder "ByDept" with items Dept=10 and Loc null
                                      // builds "ByDept;Dept=10,", which is stored as
                                      // "ByDept;Dept=10".
                                      String rowFinderName = ((SearchCriteriaOverVC)crit).getCriteriaName();
                                      criteriaQuery.append(rowFinderName).append(QUERY_DELIMETER);
                                  } else
                                      queryKey = SEARCH_QUERY;
                                  Iterator<SearchCriteriaItem> itemIter = items.iterator();
                                  while (itemIter.hasNext()) {
                                      VCItemAsCriteriaItem item =
                                          (VCItemAsCriteriaItem)itemIter.next();
                                      String attrName = item.getItemName();
                                      if (isRowFinder) {
                                          // Only the first item value is used; a null value leaves
                                          // that attribute out.
                                          String val = (String)item.getItemValues().get(0);
                                          if (val != null) {
                                              criteriaQuery.append(attrName);
                                              criteriaQuery.append("=").append(val).append(ROWFINDER_DELIMETER);
                                          }
                                      } else {
                                          String filterValue = item.getFilterValue();
                                          // empty filter means you want to show all records.
                                          if (null == filterValue) {
                                              continue;
                                          }
                                          criteriaQuery.append(attrName);
                                          String oper = item.getOperator();
                                          // These three operators put a space between the
                                          // attribute name and the filter value; other operators
                                          // join them directly. Each term ends with ";".
                                          if ("STARTSWITH".equalsIgnoreCase(oper) ||
                                              "CONTAINS".equalsIgnoreCase(oper) ||
                                              "=".equalsIgnoreCase(oper))
                                              criteriaQuery.append(' ');
                                          criteriaQuery.append(filterValue).append(QUERY_DELIMETER);
                                      }
                                  }
                                  // The last character is always a delimiter here, so removing it
                                  // leaves, for example, "ByDept" when every finder value was
                                  // null.
                                  if(criteriaQuery.length()>0)
                                      urlQueryMap.put(queryKey, criteriaQuery.substring(0, criteriaQuery.length()-1));//remove last delimiter
                                  if(mLogger.isFinest())
                                      mLogger.finest("Following query is used to filter data from Rest Service:"+urlQueryMap);
                              }
                          }
                      }
                  }

              break;
              }
      }

        // Every service type ends here with the query map built above.
        return vo.invokeAccessor((DCRowContext)rowCtx, name,
                                    (RestDCDefinition)getDCDefinition(), urlQueryMap);
    }

}
