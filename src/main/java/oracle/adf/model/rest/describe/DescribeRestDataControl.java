/*
 * Describe-specific data control that turns ADF view object fetches into REST query parameters and
 * routes bound method actions to custom REST operations. delegateCreateViewDef builds DescribeVO
 * view definitions. delegateInvokeAccessor reads the row set's range and search criteria, builds a
 * map holding totalResults, limit, offset and a finder or q value, then hands it to
 * DescribeVO.invokeAccessor. delegateInvokeOperation resolves the action's iterator and accessor
 * name, then picks a target path from the current row's links, its canonical attribute or the
 * collection self link. It then calls DescribeChildOperation.invokeCustomOperation and passes the
 * result to prepareOperationResult.
 */
package oracle.adf.model.rest.describe;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adf.model.bean.DCBeanDataControl;
import oracle.adf.model.bean.DCRowContext;
import oracle.adf.model.binding.DCIteratorBindingDef;
import oracle.adf.model.rest.RestDCDataVO;
import oracle.adf.model.rest.RestDCDataVORow;
import oracle.adf.model.rest.RestDCDefinition;
import oracle.adf.model.rest.RestDCServiceType;
import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.model.rest.RestDataControl;
import oracle.binding.DataFilter;
import oracle.binding.OperationBinding;
import oracle.binding.RowContext;
import oracle.binding.criteria.SearchCriteriaGroup;
import oracle.binding.criteria.SearchCriteriaItem;
import oracle.binding.criteria.SearchCriteriaItemsGroup;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.InvalidOperException;
import oracle.jbo.JboException;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewRowSetImpl;
import oracle.jbo.uicli.binding.JUCtrlActionBinding;
import oracle.jbo.uicli.binding.JUCtrlActionDef;
import oracle.jbo.uicli.binding.JUFormDef;

class DescribeRestDataControl extends RestDataControl {

    /**
     * No-argument constructor used by DescribeServiceNode.createDefaultDataControl.
     */
    DescribeRestDataControl() {
    }

    DescribeRestDataControl(String name, String def, Object dcInstance,
                            AbstractDefinition dcDef) {
        super(name, def, dcInstance, dcDef);
    }


    @Override
    protected ViewDefImpl delegateCreateViewDef(String strDefFullName, String vdName,
                                                StructureDef sd, AttributeDef[] fkAttrs,
                                                int vdKind) {
        // Every view kind gets a DescribeVO view definition; vdKind is not passed on.
        return DescribeVO.createViewDef(this, strDefFullName, vdName, sd, fkAttrs);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    protected Object delegateInvokeAccessor(RowContext rowCtx, String name, DataFilter filter) {
        // The filter must be a VOAsDataFilter whose view object is a DescribeVO; any other type
        // fails the casts with ClassCastException.
        ViewRowSetImpl vrs = ((DCBeanDataControl.VOAsDataFilter)filter).getViewRowSetImpl();
        DescribeVO vo = (DescribeVO)vrs.getViewObject();
        Map<String, String> urlQueryMap = new HashMap(10);
        // offset comes from the view object's range start and limit from the iterator's range
        // size. For example, start 20 and size 10 give totalResults=true, limit=10, offset=20; a
        // size below -1 is impossible here, and -1 sends no limit.
        int rangeStart = vo.getVORangeStart();
        int rangeSize = vrs.getDefaultRowSetIterator().getRangeSize();
        urlQueryMap.put("totalResults",
                        Boolean.toString(true)); //$NON-NLS-1$
        if (rangeSize > -1) {
            urlQueryMap.put("limit",
                            Integer.toString(rangeSize)); //$NON-NLS-1$
        }

        urlQueryMap.put("offset",
                        Integer.toString(rangeStart)); //$NON-NLS-1$

        //Handle view object criteria to convert it into finders and/or q query string
        List<SearchCriteriaGroup> critGrps = filter.getSearchCriteria().getSearchGroups();
        // Each criteria group writes its query under finder or q; a later group using the same key
        // replaces the earlier value in the map.
        if (critGrps != null && critGrps.size() > 0) {

            for (SearchCriteriaGroup crit : critGrps) {
                //Get the search groups of this criteria
                List<SearchCriteriaGroup> critGrp =
                    ((DCBeanDataControl.SearchCriteriaOverVC)crit).getSearchGroups();
                // Only the first items group of each criteria is read; a criteria with no groups
                // or no items adds nothing.
                if (critGrp.size() > 0) {
                    SearchCriteriaItemsGroup critItem =
                        (SearchCriteriaItemsGroup)critGrp.get(0);
                    List<SearchCriteriaItem> items = critItem.getSearchCriteriaItems();
                    if (items.size() > 0) {
                        boolean isRowFinder = false;
                        String queryKey = "finder"; //default query String to "finder='finderName;values'"
                        // The criteria becomes a row finder only when its rowFinder property
                        // parses as true; otherwise its items go into the q parameter.
                        if (((DCBeanDataControl.SearchCriteriaOverVC)crit).getProperty("rowFinder") !=
                            null) {
                            isRowFinder =
Boolean.parseBoolean((String)((DCBeanDataControl.SearchCriteriaOverVC)crit).getProperty("rowFinder"));
                        }
                        StringBuilder criteriaQuery = new StringBuilder();
                        // Row finders build "name;attr=val,attr=val,". For example, finder ByDept
                        // with DeptId 10 and Loc NY yields finder=ByDept;DeptId=10,Loc=NY once the
                        // trailing comma is dropped.
                        if (isRowFinder) {
                            String rowFinderName = ((DCBeanDataControl.SearchCriteriaOverVC)crit).getCriteriaName();
                            criteriaQuery.append(rowFinderName).append(';');
                        } else {
                            queryKey =
                                    "q";
                        }
                        Iterator<SearchCriteriaItem> itemIter = items.iterator();
                        while (itemIter.hasNext()) {
                            DCBeanDataControl.VCItemAsCriteriaItem item =
                                (DCBeanDataControl.VCItemAsCriteriaItem)itemIter.next();
                            String attrName = item.getItemName();
                            if (isRowFinder) {
                                // Only the first value of each item is used and cast to String; a
                                // null value leaves the item out of the finder.
                                String val = (String)item.getItemValues().get(0);
                                if (val != null) {
                                    criteriaQuery.append(attrName);
                                    criteriaQuery.append("=").append(val).append(',');
                                }
                            } else {
                                String filterValue = item.getFilterValue();
                                // Items without a filter value add nothing to q.
                                if (null == filterValue) {
                                    continue;
                                }
                                criteriaQuery.append(attrName);
                                String oper = item.getOperator();
                                // For STARTSWITH, CONTAINS and = the attribute name and filter
                                // value are joined by a space; for any other operator they are
                                // joined directly. Each term ends with ';'.
                                if ("STARTSWITH".equalsIgnoreCase(oper) ||
                                    "CONTAINS".equalsIgnoreCase(oper) ||
                                    "=".equalsIgnoreCase(oper)) {
                                    criteriaQuery.append(' ');
                                }
                                criteriaQuery.append(filterValue).append(';');
                            }
                        }
                        // Even with no usable values, a row finder leaves "ByDept;", which becomes
                        // finder=ByDept; a q criteria with no filter values is empty and sends no
                        // q.
                        if (criteriaQuery.length() > 0) {
                            urlQueryMap.put(queryKey,
                                            criteriaQuery.substring(0,
                                                                    criteriaQuery.length() -
                                                                    1)); // Drop the trailing separator
                        }
                        if (mLogger.isFinest()) {
                            mLogger.finest("Following query is used to filter data from Rest Service:" +
                                           urlQueryMap);
                        }
                    }
                }
            }
        }
        // The view object runs the fetch with the collected query parameters and the REST
        // definition.
        return vo.invokeAccessor((DCRowContext)rowCtx, name,
                                 (RestDCDefinition)getDCDefinition(), urlQueryMap);
    }

    @Override
    protected boolean delegateInvokeOperation(Map bindingContext, OperationBinding action,
                                              DataFilter filter) {
        // Stays null when no describe operation matches in the second branch, and
        // prepareOperationResult then receives null.
        Object retVal = null;

        JUCtrlActionDef actionDef =
            (JUCtrlActionDef)((JUCtrlActionBinding)action).getDef();
        String iterBindingName = actionDef.getIterBindingName();
        // The action's iterator binding definition is found by name in its form definition; its
        // binds name is the accessor name used to find both links and operations.
        DCIteratorBindingDef methodIterator = (DCIteratorBindingDef)(DCIteratorBindingDef)((JUFormDef)actionDef.getBindingContainerDef()).getExecutableDef(iterBindingName);
        String accessorName = methodIterator.getBindsName();
        boolean isViewObjectMethod = actionDef.getMethodDef().getIsViewObjectMethod();
        ViewObject masterVO = getMasterVOForAction(action);
        // A RestDCDataVO master routes through the master or child row's links; otherwise the
        // operation registered in the describe service node is used.
        if (masterVO instanceof RestDCDataVO) {
            RestDCDataVORow currentRowForOperation = null;
            // View object methods run against the master view object; other methods run against
            // the view object of the action's own iterator.
            if (isViewObjectMethod) {
                currentRowForOperation =
                        (RestDCDataVORow)executeOperationAgainstVO(masterVO);
            } else {
                //Executing child operation against the Child VO
                currentRowForOperation =
                        (RestDCDataVORow)executeOperationAgainstVO(((JUCtrlActionBinding)action).getBindingContainer().findIteratorBinding(iterBindingName).getViewObject());
            }
            // Without a row there is no link to call, so a JboException is thrown; the message
            // says "master" only for view object methods.
            if (currentRowForOperation == null) {
                String rowString =
                    isViewObjectMethod ? "master " :
                    "";
                throw new JboException(String.format("No %srecord available for accessor " +
                                                     accessorName +
                                                     " to invoke operation.",
                                                     rowString));
            }

            //Invoke the IDS operation using the details extracted from accessor definition
            String accessorLink =
                isViewObjectMethod ? RestDCUtils.getChildsRefLink((List)((Map)currentRowForOperation.getDataProvider()).get("links"),
                                                                  accessorName) :
                (String)currentRowForOperation.getAttribute("canonical");
            // A view object method calls the child link named by the accessor in the row's "links"
            // list; other methods call the row's canonical attribute. URI.getPath keeps only the
            // path, dropping scheme, host and query.
            retVal =
                    DescribeChildOperation.invokeCustomOperation(action, (RestDCDefinition)getDCDefinition(),
                                                                 URI.create(accessorLink).getPath(),
                                                                 false);
        } else {
            // look if there is any explicit operation defined for this action
            DescribeServiceNode descDefNode =
                (DescribeServiceNode)((RestDCDefinition)getDCDefinition()).getOrCreateServiceNode(RestDCServiceType.Describe);
            // The operation is looked up under the accessor name; when none is registered, nothing
            // is invoked.
            DescribeChildOperation descOper =
                descDefNode.getDescribeOperation(accessorName);
            if (descOper != null) {
                DescribeVORow currentRow = (DescribeVORow)((JUCtrlActionBinding)action).getBindingContainer().findIteratorBinding(iterBindingName).getCurrentRow();
                // Instance methods need a current row; without one an InvalidOperException with
                // message 25221 names the instance and method.
                if (!isViewObjectMethod && currentRow == null) {
                    throw new InvalidOperException(CSMessageBundle.class,
                                                   "25221",
                                                   new Object[] {
                                                                 "Operation:" +
                        actionDef.getMethodDef().getInstanceName() +
                        "." +
                        actionDef.getMethodDef().getMethodName() +
                        "()"
                                                   });
                }
                if (isViewObjectMethod) {
                    // With no current row, the accessor name itself is passed as the path and the
                    // final argument is true, the only call that passes true; with a row, the path
                    // of the collection self link is used.
                    if (currentRow == null) {
                        retVal =
                                DescribeChildOperation.invokeCustomOperation(action,
                                                                             (RestDCDefinition)getDCDefinition(),
                                                                             accessorName,
                                                                             true);
                    } else {
                        retVal =
                                DescribeChildOperation.invokeCustomOperation(action,
                                                                             (RestDCDefinition)getDCDefinition(),
                                                                             URI.create(currentRow.getCollectionSelfLink()).getPath(),
                                                                             false);
                    }
                } else {
                    // Instance methods target the current row's canonical link path.
                    retVal =
                            DescribeChildOperation.invokeCustomOperation(action,
                                                                         (RestDCDefinition)getDCDefinition(),
                                                                         URI.create((String)currentRow.getAttribute("canonical")).getPath(),
                                                                         false);
                }
            }
        }
        // Every path ends here, including when retVal is still null.
        return prepareOperationResult(bindingContext, action, retVal);
    }

}
