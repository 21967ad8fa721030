package oracle.adf.model.bean;

import java.util.Map;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.client.JboUtil;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ListBinding;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowSetImpl;

/**
 * View Object implementation that represents the Criteria Item "Value"
 * Conceals the implementation.
 */
@Concealed
public class DCCriteriaValueVOImpl extends DCCriteriaBaseVOImpl {


    /**
     * Creates the view accessor rowset and, unless the criteria item is a bind variable item,
     * sets the application module of the criteria's view object on the accessor's view object.
     */
    @Override
    protected ViewRowSetImpl createViewAccessorRS(ViewAccessorDef accessorDef, Row masterRow, Object[] values,
                                                  boolean addRSToMasterRow) {
        // The master row is the criteria item row, and its provider must be a ViewCriteriaItem.
        // The cast fails otherwise.
        ViewRowSetImpl rs = super.createViewAccessorRS(accessorDef, masterRow, values, addRSToMasterRow);
        DCDataVO vo = (DCDataVO) rs.getViewObject();     
        //The master row is a VCItemImpl row when list binding on a Criteria Item.
        ViewObject voObj = null;
        ViewCriteriaItem vcItem =(ViewCriteriaItem)((DCDataRow)masterRow).getDataProvider(); 
        // For a bind variable item the accessor's application module is left as set by the base
        // class.
        if (!"true".equals(vcItem.getProperty("VOBINDVAR"))) {
            ViewCriteria vc = vcItem.getViewCriteria();
            if (vc.isItemHolder()) {
                // An item holder criteria has no view object of its own, so the parent criteria's
                // view object provides the module.
                voObj = vc.getParentViewCriteria().getViewObject();
            } else {
                voObj = vc.getViewObject();
            }
            vo.setViewAccessorAM(voObj.getApplicationModule());        
        }
        return rs;
    }
    
    /**
     * Returns the ListBindingDef defined for the criteria value's parent criteria item row.
     *
     * @param r the row onto which the listBindingDef is defined
     * @param lbName the name of the listBindingDef to be returned
     *
     * @return the ListBindingDef from the 'parent' criteria item row
     */
    public ListBindingDef lookupListBindingDef(Row r, String lbName) {
        // List bindings are defined on the criteria item row, so the value row's binding lookup is
        // delegated there. The row must be a DCCriteriaValueRowImpl.
        DCCriteriaItemRowImpl itemRow = ((DCCriteriaValueRowImpl)r).getCriteriaItemRow();
        return itemRow.findListBindingDef(lbName);
    }
    /**
     * Delegates the decision whether to skip filtering the list rowset on key attributes
     * to the view object of the view criteria.
     * @param row Row we are list binding against.
     * @param lb List binding.
     * @param valuesMap Filter map to control the rows to be fetched.
     * @return boolean true if the filtering should be skipped.
     */
    @Override
    public boolean skipFilterListOnKeyAttributesForRow(Row row, ListBinding lb, Map valuesMap) {     
       DCCriteriaItemRowImpl itemRow = ((DCCriteriaValueRowImpl)row).getCriteriaItemRow();
       ViewCriteriaItem vci = (ViewCriteriaItem)itemRow.getDataProvider();
       ViewCriteriaRow vcr = vci.getViewCriteriaRow();
       ViewObjectImpl vo = (ViewObjectImpl)vcr.getViewCriteria().getViewObject();
       // The decision belongs to the owning view object, applied to the criteria row rather than
       // to the value row.
       return vo.skipFilterListOnKeyAttributesForRow(vcr, lb, valuesMap);
    }

    /**
     * Create an expression attribute that forwards all values to the actual target. As
     * a convenience for more the VC source hint ultimately defined at the item level will be inherited at the item value
     * presentation level.
     * The Criteria Item only uses SearchValue, so that's the only attribute we look for the actual hints.
     *
     * @param vcItem - VCItem holding the hints that must applied for the attribute we create the forwarding logic below.     
     * @param attrName - Name of the attribute to forward the settings to
     */
    protected void createDynamicAttribute(ViewCriteriaItem vcItem, String attrName) {
        // Attribute types come from the structure of the criteria row. For an item holder criteria
        // this is the row of the enclosing compound item.
        ViewCriteriaRow vcr = vcItem.getViewCriteriaRow();
        //some items might be defined with an attribute name from the view object (LOV attribute)
        ViewCriteria vc = vcItem.getViewCriteria();        
        if (vc.isItemHolder()) {
           ViewCriteriaItemCompound compoundVCI = (ViewCriteriaItemCompound)vc.getParent();
           vcr = compoundVCI.getViewCriteriaRow();
        }   
        // The attribute must exist on that structure, or getJavaType fails with a null
        // dereference.
        AttributeDef attrDef = vcr.getStructureDef().lookupAttributeDef(attrName);
        // The attribute named after the item becomes a hidden alias for SearchValue. It is marked
        // delegateToVCrow so that writes also reach the criteria row.
        if (vcItem.getName().equals(attrName)) { 
           DCVCSubstAttrDef dynAttr = 
             (DCVCSubstAttrDef)addDynamicAttributeWithTypeInternal(attrName, attrDef.getJavaType().getName(), 
                                                                   "SearchValue",
                                                                   DCVCSubstAttrDef.class.getName());
            dynAttr.setExistingDef(attrDef);
            dynAttr.setProperty("delegateToVCrow", "true");
            //hide the dynamic attribute by default
            JboUtil.setAttributeDisplayHintToHide(dynAttr);
            //Source hint is the name of the Search value attribute, which contains its own hint settings
            dynAttr.setTransientExpressionSourceHint("SearchValue");           
        } else {
           //Case where the attribute name of the item is not the same as the item name (LOV case)           
           //Check if there is a criteria item for this attribute in the criteria row.
           ViewCriteriaRow r = vcItem.getViewCriteriaRow();
           // An LOV attribute backed by a criteria item of the same name is hidden and delegates
           // to the criteria row. Any other attribute is created with an empty expression.
           if (r.getCriteriaItem(attrName) != null) {
               AttributeDef dynAttrDef = addDynamicAttributeWithType(attrName, attrDef.getJavaType().getName(),  attrName);                
               ((ViewAttributeDefImpl)dynAttrDef).setProperty("delegateToVCrow", "true");
               JboUtil.setAttributeDisplayHintToHide((ViewAttributeDefImpl)dynAttrDef);
           } else {
               addDynamicAttributeWithType(attrName, attrDef.getJavaType().getName(),  "");        
           }
        }
    }
    
    /**
     * Overridden only to widen access for DCCriteriaValueRowImpl, which adds accessor copies
     * through this method.
     */
    @Override
    protected AttributeDefImpl addViewAccessorDef(ViewAccessorDef vaDef) {
        return super.addViewAccessorDef(vaDef);
    }
}
