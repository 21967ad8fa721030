/*
 * Data control for OData services that turns ADF data requests into OData REST calls. View
 * definitions are created by ODataVO. Accessor calls gather the view object's range and search
 * criteria into $top, $skip and $filter query parameters and hand them to ODataVO.invokeAccessor.
 * Operation bindings are routed to the ODataChildOperation held by the definition's OData service
 * node, with the HTTP method chosen from the actions the view object declares. Operations in a
 * master-detail context are rejected.
 */
package oracle.adf.model.rest.odata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adf.model.bean.DCBeanDataControl;
import oracle.adf.model.bean.DCRowContext;
import oracle.adf.model.binding.DCIteratorBindingDef;
import oracle.adf.model.rest.RestDCDefinition;
import oracle.adf.model.rest.RestDCServiceType;
import oracle.adf.model.rest.RestDataControl;
import oracle.adf.model.rest.RestURLEncoder;
import oracle.adf.model.rest.filter.FilterQueryBuildException;
import oracle.binding.DataFilter;
import oracle.binding.OperationBinding;
import oracle.binding.RowContext;
import oracle.binding.criteria.SearchCriteriaGroup;
import oracle.binding.criteria.SearchCriteriaItem;
import oracle.binding.criteria.SearchCriteriaItemsGroup;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewRowSetImpl;
import oracle.jbo.uicli.binding.JUCtrlActionBinding;
import oracle.jbo.uicli.binding.JUCtrlActionDef;
import oracle.jbo.uicli.binding.JUFormDef;

class ODataRestDataControl extends RestDataControl {

    /**
     * ODataServiceNode uses this form as its default control; the four-argument form builds the
     * control from a saved definition.
     */
    ODataRestDataControl() {
        super();
    }

    ODataRestDataControl(String name, String def, Object dcInstance, AbstractDefinition dcDef) {
        super(name, def, dcInstance, dcDef);
    }

     /**
     * Create a new View Definition From the Structure Definition
     * @param strDefFullName String
     * @param vdName String
     * @param sd StructureDef
     * @param fkAttrs AttributeDef[]
     * @param vdKind int
     * @return ViewDefImpl
     */
    @Override
    protected ViewDefImpl delegateCreateViewDef(String strDefFullName, String vdName, StructureDef sd,
                                                AttributeDef[] fkAttrs, int vdKind) {
        return ODataVO.createViewDef(this, strDefFullName, vdName, sd, fkAttrs, vdKind);
    }

    /**
     * Invoke an Accessor
     * @param rowCtx RowContext
     * @param name String
     * @param filter DataFilter
     * @return Object
     */
    @Override
    protected Object delegateInvokeAccessor(RowContext rowCtx, String name, DataFilter filter) {
         // The filter must be a view-object-backed filter; its row set supplies both the ODataVO
         // and the iterator range size that becomes $top.
         ViewRowSetImpl vrs = ((DCBeanDataControl.VOAsDataFilter)filter).getViewRowSetImpl();
         ODataVO vo = (ODataVO)vrs.getViewObject();
         Map<String,String> urlQueryMap = new HashMap<String,String>(10);
         // The view object's range start becomes $skip, so a range start of 20 with size 10
         // requests $skip=20 and $top=10.
         int rangeStart = vo.getVORangeStart();
         int rangeSize = vrs.getDefaultRowSetIterator().getRangeSize();

         urlQueryMap = buildUrlQueryMapForOdataFilter(filter, rangeStart, 
                                                      rangeSize, vo);
         return vo.invokeAccessor((DCRowContext)rowCtx, name, (RestDCDefinition)getDCDefinition(), urlQueryMap);
    }


    /**
     * Invoke a delegate Operation
     * @param bindingContext Map
     * @param action OperationBinding
     * @param filter DataFilter
     * @return boolean
     */
    @Override
    protected boolean delegateInvokeOperation(Map bindingContext,OperationBinding action, DataFilter filter) {
        Object retVal = null;
        JUCtrlActionDef actionDef =
            (JUCtrlActionDef)((JUCtrlActionBinding)action).getDef();
        String iterBindingName = actionDef.getIterBindingName();
        DCIteratorBindingDef methodIterator =
            (DCIteratorBindingDef)((JUFormDef)actionDef.getBindingContainerDef()).getExecutableDef(iterBindingName);
        // accessorName stays null when the iterator binding definition is not found, and a null
        // accessor selects the data-control-level operation below.
        String accessorName =
            (methodIterator != null) ? methodIterator.getBindsName() : null;
        boolean isViewObjectMethod =
            actionDef.getMethodDef().getIsViewObjectMethod();

        // A master VO that is an ODataVO means the action runs in a detail context, which is
        // refused before any request is sent.
        ViewObject masterVO = getMasterVOForAction(action);
        if (masterVO instanceof ODataVO) {
            // master-detail scenario, Currently not yet supported
            throw new JboException("Operation on Master-detail is not yet supported");
        }
        // The service node is fetched or created for the OData type; its child operation object
        // carries out all three kinds of custom call.
        ODataServiceNode odataDefNode =
            (ODataServiceNode)((RestDCDefinition)getDCDefinition()).getOrCreateServiceNode(RestDCServiceType.OData);
        ODataChildOperation odataOper = odataDefNode.getODataOperation();
        // Dispatch order: no accessor goes to the data-control form, a view-object method to the
        // collection form, and anything else to the row form; the latter two take their HTTP
        // method from getHttpMethodForOperation.
        if (accessorName == null) {
            retVal = odataOper.invokeCustomOperationForDC(action,(RestDCDefinition)getDCDefinition());
        } else if (isViewObjectMethod) {
            // return type: Collection, ViewObject
                retVal = odataOper.invokeCustomOperationForVO(action,
                                      (RestDCDefinition)getDCDefinition(),
                                      accessorName,
                                      getHttpMethodForOperation(action));
        } else {
            // return type: ViewRow, Primitive, Structure             
                retVal =   odataOper.invokeCustomOperationForVORow(action, (RestDCDefinition)getDCDefinition(),
                                      accessorName,
                                      getHttpMethodForOperation(action));
        }
        return prepareOperationResult(bindingContext, action, retVal);
    }

    private String getHttpMethodForOperation(OperationBinding action) {
        ViewObject odataVO = getViewObjectForAction(action);

        // The "@odata._ACTIONS_" property holds a colon-separated list of action names; a listed
        // name is invoked with POST, and any other name, or a missing property, with GET. With
        // "Approve:Reject", Reject becomes a POST.
        String accessorActions =
            (String)odataVO.getProperty("@odata._ACTIONS_");
        if (accessorActions == null)
            return "GET";
        String actionName =
            action.getOperationInfo().getOperationName();
        String[] actions = accessorActions.split(":");
        for (int idx = 0; idx < actions.length; idx++) {
            if (actionName.equals(actions[idx]))
                return "POST";
        }
        return "GET";
    }

    private ViewObject getViewObjectForAction(OperationBinding action) {
        // Follows the action's iterator binding name to the matching iterator in the binding
        // container and returns that iterator's view object.
        return ((JUCtrlActionBinding)action).getBindingContainer().findIteratorBinding(((JUCtrlActionDef)((JUCtrlActionBinding)action).getDef()).getIterBindingName()).getViewObject();         
    }


    private Map<String,String> buildUrlQueryMapForOdataFilter(DataFilter filter, int rangeStart, 
                                                              int rangeSize, ViewObject vo) 
        throws FilterQueryBuildException {
        Map<String,String> urlQueryMap = new HashMap<String,String>(10);
        // A negative range size such as -1 leaves out $top, so the request sets no row limit;
        // $skip is always sent, even as 0.
        if (rangeSize > -1) {
            urlQueryMap.put("$top", 
                            Integer.toString(rangeSize));
        }
        urlQueryMap.put("$skip", 
                        Integer.toString(rangeStart));
        List<SearchCriteriaGroup> critGrps = 
            filter.getSearchCriteria().getSearchGroups();
        // Each top-level group is read as a view criteria wrapper; only the first nested group's
        // items are used, and deeper nesting is not examined.
        if (critGrps != null && critGrps.size() > 0) {
            for (SearchCriteriaGroup crit : critGrps) {
                List<SearchCriteriaGroup> critGrp = 
                    ((DCBeanDataControl.SearchCriteriaOverVC)crit).getSearchGroups();
                if (critGrp.size() > 0) {
                    // only interested in one grp level
                    SearchCriteriaItemsGroup critItem =
                        (SearchCriteriaItemsGroup)critGrp.get(0);

                    List<SearchCriteriaItem> items =
                        critItem.getSearchCriteriaItems();
                    if (items.size() > 0) {
                        String queryKey = "$filter";
                        StringBuilder criteriaQuery = new StringBuilder();
                        Iterator<SearchCriteriaItem> itemIter = items.iterator();
                        while (itemIter.hasNext()){
                            List operandsList = new ArrayList();
                            DCBeanDataControl.VCItemAsCriteriaItem item =
                                (DCBeanDataControl.VCItemAsCriteriaItem)itemIter.next();
                            String oper = item.getOperator();
                            // Items without an operator are skipped; since a conjunction is only
                            // added once criteriaQuery holds text, a skipped item never leaves a
                            // dangling and/or.
                            if (oper == null) {
                                continue;
                            }
                            List attrValues = item.getItemSearchValues();

                            // OR / AND conjuction is handled here
                            if (criteriaQuery.length() > 0) {
                                // The item's conjunction, lowercased, joins it to the previous
                                // expression, so AND gives " and "; the first expression gets
                                // none.
                                String filterConjuction =
                                    item.getConjunction().toString();
                                criteriaQuery.append(' ').append(filterConjuction.toLowerCase()).append(' ');
                            }
                            String attrName = item.getItemName();
                            // Operands start with the attribute name and continue with each search
                            // value formatted for the attribute's type, so Price with 10 and 20
                            // becomes [Price, 10, 20] and Name with Al becomes [Name, 'Al'].
                            operandsList.add(attrName);
                            for (Object value: attrValues) {
                                value =
                                        ODataUtil.formatValueAsPerODataProtocol(value, vo,
                                                       attrName);
                                operandsList.add(value);

                            }
                            // The shared operator query builder obtained from ODataHandler turns
                            // the operator and operand list into one expression appended to the
                            // filter text.
                            criteriaQuery.append(ODataHandler.getFilterOperatorQueryBuilder().buildQuery(oper, operandsList));
                        }
                        if (criteriaQuery.length() > 0) {
                            // The whole expression is encoded as one URL segment, so its spaces
                            // and quotes are escaped before reaching the query string.
                            urlQueryMap.put(queryKey,
                                            RestURLEncoder.encodeSegment(criteriaQuery.toString()));
                        }
                        if (mLogger.isFinest()) {
                            mLogger.finest("Following query is used to filter data from Rest Service:" +
                                           urlQueryMap);
                        }
                    }
                }
            }
        }
        return urlQueryMap;
    }

}
