/*
 * Serves criteria item rows whose data provider is a ViewCriteriaItem, feeding the operators,
 * values and nested view criteria accessors by name. For the operators accessor it narrows the
 * list to =, <>, ISBLANK and ISNOTBLANK when the item's LOV is shown through display attributes
 * that differ from its list attributes. Finding that LOV takes two steps: getLOVName chooses the
 * name, letting a LOV finder attribute override the item's own, and findListBindingDef looks that
 * name up on the owning criteria row's structure or view object. Messages are built only when
 * their log level is enabled.
 */
package oracle.adf.model.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JboCompOper;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ServerViewObjectSubclassDef;

@Concealed
public class DCCriteriaItemRowImpl extends DCDataRow {
    private static final ADFLogger mSearchBindingLogger = ADFLogger.createADFLogger("oracle.adf.model.log.SearchBinding");
    /**
     * Item property key and value that together mark an LOV shown through display attributes.
     */
    private static final String PROP_NAME_DISPLAY_MODE = "displayMode";
    private static final String PROP_VAL_DISPLAY_ATTRIBUTE = "displayAttribute";

    /**
     * accName must be non-null and should be one of the DCCriteriaItemViewDef accessor constants;
     * any other name gives null.
     */
    Object getDataProvider(String accName) {
        ViewCriteriaItem vci = (ViewCriteriaItem)getDataProvider();
        if (accName.equals(DCCriteriaItemViewDef.CRITERIA_ITEM_OPERATORS_ACC))
            return getOperatorsForItem(vci);
        if (accName.equals(DCCriteriaItemViewDef.CRITERIA_ITEM_NESTED_CRITERIA_ACC))
            return vci.getNestedViewCriteria();
        if (accName.equals(DCCriteriaItemViewDef.CRITERIA_ITEM_VALUES_ACC)) {
            return vci.getValues();
        }
        return null;
    }

    /**
     * Keeps the full list unless all hold: the list is non-empty, a LOV name resolves, displayMode
     * is displayAttribute, a list binding def is found, and its display attributes are non-empty
     * and differ from its list attributes. Example: display [Name] and list [Id] differ, so only
     * four operators stay; display [Id] and list [Id] keep all.
     */
    private Object getOperatorsForItem(ViewCriteriaItem vci) {
        List operList = vci.getAllCompOpers();
        if (operList != null && operList.size() > 0) {
            String lovName = getLOVName();
            if (lovName != null) {
                if (PROP_VAL_DISPLAY_ATTRIBUTE.equals(vci.getProperty(PROP_NAME_DISPLAY_MODE))) {
                    // Restrict the operators for LOVs created with display attributes.
                    ListBindingDef lbDef = findListBindingDef(lovName);
                    if (lbDef != null) {
                        String[] displayAttrs = lbDef.getListDisplayAttrNames();
                        // If the LOV is created with display attributes other than the list attributes,
                        // fetch only the =, <>, ISBLANK and ISNOTBLANK operators.
                        if (displayAttrs != null && displayAttrs.length > 0) {
                            String[] listAttrs = lbDef.getListAttrNames();
                            // Arrays.equals compares in order, so the same names in another order
                            // count as different, and a null list attribute array always differs
                            // here.
                            if (!Arrays.equals(displayAttrs, listAttrs)) {
                                if (mSearchBindingLogger.isInfo()) {
                                    StringBuilder msg =
                                            new StringBuilder("Restricting the search operators list to the LOV compatible operators for ");
                                    msg.append(lovName);
                                    msg.append(" as it has been configured with display attributes. VCI: ");
                                    msg.append(vci.getName());
                                    msg.append(". VC: ");
                                    msg.append(vci.getViewCriteria().getRootViewCriteria().getName());
                                    mSearchBindingLogger.info(msg.toString());
                                }
                                // The filtered list is new; the item's own operator list is not
                                // changed.
                                operList = getOpersForLOVWithDisplayAttr(operList);
                            } else {
                                if (mSearchBindingLogger.isFinest()) {
                                    StringBuilder msg =
                                            new StringBuilder("Skipping the processing of search operators for the LOV named ");
                                    msg.append(lovName);
                                    msg.append(" as the display attributes are same as the list attributes. VCI: ");
                                    msg.append(vci.getName());
                                    msg.append(". VC: ");
                                    msg.append(vci.getViewCriteria().getRootViewCriteria().getName());
                                    mSearchBindingLogger.finest(msg.toString());
                                }
                            }
                        }
                    }
                }
            }
        }

        return operList;
    }

    /**
     * Result starts as the item's LOV name and may be null. Example: item LOV "A" and a finder
     * value of "B" gives "B"; a finder value of null keeps "A".
     */
    String getLOVName() {
        ViewCriteriaItem vci = (ViewCriteriaItem)getDataProvider();
        String lovName = vci.getLOVName();
        AttributeDefImpl attrDef = (AttributeDefImpl)vci.getAttributeDef();
        String lovFinder = attrDef.getLOVFinder();

        if (lovFinder != null) {
            AttributeDefImpl lovFinderAttr = (AttributeDefImpl)vci.getStructureDef().findAttributeDef(lovFinder);
            if (lovFinderAttr != null && lovFinderAttr.hasTransientExpression()) {
                // Evaluate the LOV finder against the view criteria row.
                Object val = evaluateLovFinderExpressionInternal(lovFinderAttr, vci.getViewCriteriaRow());
                // With lovName null the equals test is false, so any non-null finder value wins;
                // it is used through toString.
                if (val != null && !val.equals(lovName)) {
                    if (mSearchBindingLogger.isFinest()) {
                        StringBuilder msg = new StringBuilder("Evaluation of the LOV Finder attribute ");
                        msg.append(lovFinderAttr.getName());
                        msg.append(" returned ");
                        msg.append(val.toString());
                        msg.append(". Orig LOVName: ");
                        msg.append(lovName);
                        msg.append(". VCI: ");
                        msg.append(vci.getName());
                        msg.append(". VC: ");
                        msg.append(vci.getViewCriteria().getRootViewCriteria().getName());
                        mSearchBindingLogger.finest(msg.toString());
                    }
                    lovName = val.toString();
                }
            }
        }
        return lovName;
    }

    /**
     * Returns null when no list binding def matches the name.
     */
    ListBindingDef findListBindingDef(String lovName) {
        ListBindingDef lbDef = null;
        ViewCriteriaItem vci = (ViewCriteriaItem)getDataProvider();
        ViewCriteriaRow vcr = vci.getViewCriteriaRow();
        ViewCriteria vc = vcr.getViewCriteria();
        // If VCI within a nested view criteria, use the compound VCI's view criteria row.
        if (vc.isItemHolder()) {
            // Only vcr is switched to the compound item's row; vc stays the nested criteria, so
            // the view object fallback below still asks the nested criteria.
            ViewCriteriaItemCompound compoundVCI = (ViewCriteriaItemCompound)vc.getParent();
            vcr = compoundVCI.getViewCriteriaRow();
        }
        StructureDef sDef = vcr.getStructureDef();
        // A ServerViewObjectSubclassDef resolves the LOV itself; otherwise the criteria's view
        // object is used, fetched with getViewObject(true) when none is attached.
        if (sDef instanceof ServerViewObjectSubclassDef)
            lbDef = ((ServerViewObjectSubclassDef)sDef).lookupListBindingDef(lovName);
        else {
            ViewObject vo = vc.getViewObject();
            if (vo == null)
                vo = vc.getViewObject(true);
            lbDef = vo.lookupListBindingDef(lovName);
        }
        if (mSearchBindingLogger.isWarning()) {
            StringBuilder msg = null;
            if (lbDef == null) {
                msg = new StringBuilder("WARNING: findListBindingDef() for LOVName ");
                msg.append(lovName);
                msg.append(" returned null. VCI: ");
                msg.append(vci.getName());
                msg.append(". VC: ");
                msg.append(vci.getViewCriteria().getRootViewCriteria().getName());
                mSearchBindingLogger.warning(msg.toString());
            } else if (mSearchBindingLogger.isFinest()) {
                msg = new StringBuilder("findListBindingDef() for LOVName ");
                msg.append(lovName);
                msg.append(" returned ");
                msg.append(lbDef.getName());
                msg.append(". VCI: ");
                msg.append(vci.getName());
                msg.append(". VC: ");
                msg.append(vci.getViewCriteria().getRootViewCriteria().getName());
                mSearchBindingLogger.finest(msg.toString());
            }
        }
        return lbDef;
    }

    /**
     * Returns a list of operators that are allowed for LOVs with display attributes configured.
     * @param operList the list of all the available operators
     * @return a list of restricted operators
     */
    private List getOpersForLOVWithDisplayAttr(List operList) {
        ArrayList retList = new ArrayList();
        Iterator iter = operList.iterator();
        while (iter.hasNext()) {
            JboCompOper oper = (JboCompOper)iter.next();
            String operStr = oper.getOper();
            // Matches the operator string exactly and case-sensitively, and keeps the input order.
            if ("=".equals(operStr) || "<>".equals(operStr) || "ISBLANK".equals(operStr) || "ISNOTBLANK".equals(operStr)) {
                retList.add(oper);
            }
        }
        return retList;
    }
}
