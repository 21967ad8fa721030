package oracle.adf.model.bean;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import oracle.adf.model.ADFmMessageBundle;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.InvalidOperException;
import oracle.jbo.Key;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.StructureDef;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ListBinding;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.ServerViewObjectSubclassDef;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowAttrHintsImpl;
import oracle.jbo.server.ViewRowSetImpl;

/**
 * Row implementation for the DCCriteriaValueVOImpl.
 */
@Concealed
public class DCCriteriaValueRowImpl extends DCDataRow {

    /**
     * Logger shared with the search binding; finest-level output here records which rowset
     * supplied the bind variable manager.
     */
    private static final ADFLogger mSearchBindingLogger = ADFLogger.createADFLogger("oracle.adf.model.log.SearchBinding");

    /**
     * List binding definitions live on the parent criteria item row, not on this value row. No
     * binding is built, and null is returned, when no iterator is available for the definition.
     */
    @Override
    protected ListBinding lookupListBinding(String lbName) {
        ListBinding lb = null;
        // note: list bindings are defined on the criteria item row
        DCCriteriaItemRowImpl critItemRow = getCriteriaItemRow();
        ListBindingDef lbDef = critItemRow.findListBindingDef(lbName);
        RowSetIterator voRSI = getListBindingRSI(lbDef);
        if (voRSI != null) {
            lb = createListBinding(lbDef, voRSI);
        }
        return lb;
    }


    /**
     * Resolves an expression variable, either from this row or from the
     * corresponding VC Item and its criteria row.
     */
    @Override
    public Object getExprVarVal(String varName) {
        // "dataProvider" is answered from this row's own provider before any attribute lookup, so
        // no attribute with that name can shadow it.
        if ("dataProvider".equals(varName)) {
            return getDataProvider();
        }
        // An attribute found on the view definition stops the lookup; only when it is absent is
        // the row's full attribute set searched. That search may include dynamic attributes added
        // at runtime.
        AttributeDef attrDefFromVO = null;
        AttributeDef attrDefFromVDef = getViewDef().lookupAttributeDef(varName);
        if (attrDefFromVDef == null) {
            attrDefFromVO = lookupAttributeDef(varName);
        }
        // If variable corresponds to a dynamic or transient attribute, let the base row implementation handle it.
        // Otherwise, handle it within the context of the corresponding VC Item.
        if (attrDefFromVDef != null ||
            (attrDefFromVO !=null &&
             (attrDefFromVO.getAttributeKind() == 2 ||
              attrDefFromVO.getAttributeKind() == 6 ||
              attrDefFromVO.getAttributeKind() == 7))) {
            // Attribute kinds 2, 6 and 7 are resolved by the base row. Any other name goes to the
            // criteria item or its criteria row.
            return super.getExprVarVal(varName);

        } else {
            ViewCriteriaItem item = getCriteriaItemValue().getViewCriteriaItem();
            // The item's own name is an alias for this row's SearchValue.
            if (item.getName().equals(varName)) {
                return getAttribute("SearchValue");
            }
            ViewCriteriaRow row = item.getViewCriteriaRow();
            // Any other name is resolved by the criteria row that owns the item.
            return row.getExprVarVal(varName);
        }
    }


    /**
     * Sets an expression variable, either on this row or on the
     * corresponding VC Item and its criteria row.
     */
    @Override
    public void setExprVarVal(String varName, Object val) {
        // The item is looked up before any branch, so a row without a criteria item value fails
        // here even for "dataProvider".
        ViewCriteriaItem item = getCriteriaItemValue().getViewCriteriaItem();
        // The provider is replaced and the call ends here, so the criteria row is left untouched.
        if ("dataProvider".equals(varName)) {
            mDataProvider = val;
            return;
        }
        AttributeDef attrDefFromVO = null;
        AttributeDef attrDefFromVDef = getViewDef().lookupAttributeDef(varName);
        if (attrDefFromVDef == null) {
            attrDefFromVO = lookupAttributeDef(varName);
        }
        // If variable corresponds to a dynamic or transient attribute, let the base row implementation handle it.
        // Otherwise, handle it within the context of the corresponding VC Item.
        if (attrDefFromVDef != null ||
            (attrDefFromVO != null &&
             (attrDefFromVO.getAttributeKind() == 2 ||
              attrDefFromVO.getAttributeKind() == 6 ||
              attrDefFromVO.getAttributeKind() == 7))) {
            super.setExprVarVal(varName, val);
        } else {            
            // Setting the item's name goes through setAttribute. This means view accessor
            // refreshes for the criteria row are triggered as they are for SearchValue.
            if (item.getName().equals(varName)) {
                setAttribute("SearchValue", val);
            } else {
                ViewCriteriaRow row = item.getViewCriteriaRow();
                row.setExprVarVal(varName, val);
            }
        }
    }


    /**
     * Override to handle the criteria item case, where the Search value refers
     * back to the criteria item definition for its attribute hints.
     * @param attrDef - Attribute definition for the attribute.
     * @return Attribute hints from the criteria item.
     */
    @Override
    protected ViewRowAttrHintsImpl createViewRowAttrHints(AttributeDefImpl attrDef) {
        // Only SearchValue takes its hints from the criteria item. In a bind variable criteria
        // (VOBINDVAR) the hints also come from the variable named after the item, held by the root
        // view object's manager.
        if ("SearchValue".equals(attrDef.getName())) {
            ViewCriteriaItemValue vciVal = getCriteriaItemValue();
            ViewCriteriaItem vci = vciVal.getViewCriteriaItem();
            if ("true".equals(vci.getProperty("VOBINDVAR"))) {                
                VariableValueManager varManager = getVariableManager(vci,true);
                Variable var = varManager.findVariable(vci.getName());                
                return new DCVCItemValueRowAttrHints(var, vci, vci.getAttributeDef(), (ViewAttributeDefImpl) attrDef);
            } 
            return new DCVCItemValueRowAttrHints(attrDef,this);
        } 
        return super.createViewRowAttrHints(attrDef);
    }

    /**
     *  Override to synchronize the value hierarchy for attributes whose values are
     *  used to define advanced View Criteria. When the search value changes,
     *  the view accessors of all rows of the same criteria row are refreshed when required.
     * @param name - Name of the attribute
     * @param val - Attribute value
     */
    @Override
    public void setAttribute(String name, Object val) {
        // The cast assumes the name resolves to an AttributeDefImpl. An unknown name fails here
        // with a null dereference.
        AttributeDefImpl attrDef = (AttributeDefImpl) lookupAttributeDef(name);
        boolean delegateToVCRow = "true".equals(attrDef.getProperty("delegateToVCrow"));
        // LOV attributes marked delegateToVCrow are written to the criteria row first and then to
        // this row, so both hold the same value.
        if (delegateToVCRow) {
            getCriteriaRow().setAttribute(name, val);
        }
        super.setAttribute(name, val);

        // A change can alter the bind parameters of view accessors on sibling value rows. Every
        // cached value row of the same criteria row is checked, including this one, and refreshed
        // when the item name is among the changed parameters.
        if (delegateToVCRow || "SearchValue".equals(name)) {
            DCDataVO vo = (DCDataVO) getViewObject();
            ArrayList vas = vo.getViewAccessorDefsInternal();
            if (vas != null && vas.size() > 0) {
                String vciName = getCriteriaItemValue().getViewCriteriaItem().getName();

                Enumeration en = vo.getAllCachedQueryCollections();
                while (en.hasMoreElements()) {
                    QueryCollection qc = (QueryCollection) en.nextElement();
                    Iterator iter = qc.iterator();
                    while (iter.hasNext()) {
                        DCCriteriaValueRowImpl row = (DCCriteriaValueRowImpl) iter.next();
                        // Identity comparison: only rows that share this exact criteria row
                        // instance are refreshed.
                        if (getCriteriaRow() == row.getCriteriaRow()) {
                            // Check if it's a parameterized refresh and update the ViewAccessors
                            Iterator vaIterator = vas.iterator();
                            while (vaIterator.hasNext()) {
                                ViewAccessorDef vaDef = (ViewAccessorDef) vaIterator.next();
                                if (row.isRefreshRequired(vaDef, new String[] { vciName })) {
                                    row.refreshViewAccessor(vaDef);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Get getCriteriaItemValue defining this row's array of values
     *    1:1 relationship: Criteria Item <--> Criteria Item Value
     *
     * @return ViewCriteriaItemValue
     */
    private ViewCriteriaItemValue getCriteriaItemValue() {
        // The data provider of a value row is always expected to be a ViewCriteriaItemValue. Any
        // other provider type throws ClassCastException.
        ViewCriteriaItemValue value = (ViewCriteriaItemValue) getDataProvider();
        return value;
    }

    /**
     * Get getViewCriteriaRow that this Item/Value belongs to.
     * @return ViewCriteriaRow
     */
    private ViewCriteriaRow getCriteriaRow() {
        ViewCriteriaItemValue value = getCriteriaItemValue();
        ViewCriteriaItem item = value.getViewCriteriaItem();
        ViewCriteriaRow row = item.getViewCriteriaRow();
        return row;
    }
    

    /**
     * Get the value of an attribute from the data provider.
     * @param index Index of the attribute
     * @return Attribute value
     */
    @Override
    protected Object getAttributeInternal(int index) {
        // Only SearchValue is redirected. Every other index reads the row's own storage.
        if (index == getAttributeIndexOf("SearchValue")) {
            ViewCriteriaItemValue vciVal = (ViewCriteriaItemValue) getDataProvider();
            ViewCriteriaItem vci = vciVal.getViewCriteriaItem();
            //In design mode the value is maintained on the VC Item and not on a variable
            boolean isDesignMode = "true".equals(vci.getProperty("DesignMode"));
            // In design mode the item value itself is returned, even when it names a bind
            // variable.
            if (isDesignMode) {
                return vciVal.getValue();
            }
            boolean isBindVarValue = vciVal.getIsBindVar();
            boolean isBindVarVC = "true".equals(vci.getProperty("VOBINDVAR"));
            // A value that is a bind variable reference is read through the variable named by that
            // value. A bind variable criteria reads through the variable named after the item. The
            // value reference takes precedence when both apply.
            if (isBindVarValue || isBindVarVC) {
                VariableValueManager mgr = getVariableManager(vci,isBindVarVC);
                // Without a manager the read falls back to the row's stored value.
                if (mgr != null) {
                    String bindVarName = (isBindVarValue) ? vci.getBindVarNameFromValue(vciVal.getValue()):vci.getName();
                    return mgr.getVariableValue(bindVarName);
                }
            } 
        }
        return super.getAttributeInternal(index);
    }


    /**
     * Set the value of an attribute into the data provider.
     * @param index Index of the attribute
     * @param val Attribute value
     */
    @Override
    protected void setAttributeInternal(int index, Object val) {
        ViewCriteriaItemValue vciVal = (ViewCriteriaItemValue) getDataProvider();
        ViewCriteriaItem vci = vciVal.getViewCriteriaItem();
        boolean isDesignMode = "true".equals(vci.getProperty("DesignMode"));
        // Design mode keeps SearchValue only on the item value and marks it as a bind variable.
        // The row's own storage is not updated on this path.
        if (isDesignMode && (index == getAttributeIndexOf("SearchValue"))) {
            //keep the value in the VC Item value
            vciVal.setValue(val);
            vciVal.setIsBindVar(true);
        } else {
            boolean isBindVarVC = "true".equals(vci.getProperty("VOBINDVAR"));
            boolean isBindVarValue = false;
            // In a bind variable criteria every attribute index writes through to the variable
            // named after the item, not only SearchValue.
            if (!isBindVarVC) {
                AttributeDef attrDef = getViewObject().getAttributeDef(index);
                boolean isLOVAttr = "true".equals(attrDef.getProperty("delegateToVCrow"));
                boolean isSearchValue = (index == getAttributeIndexOf("SearchValue"));
                if (isLOVAttr || isSearchValue) {
                    if (isLOVAttr) {
                        // For an LOV attribute the target is the criteria item of the same name,
                        // and only its first value is used. If no such item exists, the original
                        // item and value remain and isBindVarValue stays false.
                        vci = getCriteriaRow().getCriteriaItem(attrDef.getName());
                        if (vci != null) {
                            isBindVarValue = vci.isBindVarValue();
                            vciVal = vci.getValues().get(0);
                        }
                    } else {
                        isBindVarValue = vciVal.getIsBindVar();
                    }
                }
            }
            if (isBindVarValue || isBindVarVC) {
                VariableValueManager mgr = getVariableManager(vci,isBindVarVC);
                if (mgr != null) {
                    String bindVarName = (isBindVarValue) ? vci.getBindVarNameFromValue(vciVal.getValue()):vci.getName();
                    mgr.setVariableValue(bindVarName, val);
                }
            } 
            // The row's own storage is always written as well, so later reads without a manager
            // still see the value.
            super.setAttributeInternal(index, val);
        }
    }

    /**
     * Get the variable manager of interest based on the fact that the bind variable manager could be maintained at the model level 
     * if the variable is part of the VO bind variable or at the VC Item value level if it is part of a VC Item value.
     * @param vci VC Item for retrieving the variable manager of interest.
     * @param isBindVarVC boolean when we are dealing with a bind variable VC, the variable manager of the root VO must be used
     * @return VariableValueManager for the current VCItem.
     */
    private VariableValueManager getVariableManager(ViewCriteriaItem vci, boolean isBindVarVC) {
        // A non-bind-variable item only gets a manager from a named rowset. Without the
        // __RowSetForBindVars__ property it gets null, and callers then skip variable handling.
        VariableValueManager retVal = null;
        ViewCriteria rootVC = null;
        if (isBindVarVC) {
            ViewCriteria bindVarVC = vci.getViewCriteria();
            ViewObject bindVarVO = bindVarVC.getViewObject();
            // For a bind variable criteria, the root criteria is the data provider of the first
            // row of the criteria's view object. That view object must therefore hold at least one
            // criteria row.
            DCCriteriaRowImpl row = (DCCriteriaRowImpl)bindVarVO.first();
            rootVC = (ViewCriteria)row.getDataProvider();
        } else {
            // Nested criteria resolve variables against the outermost criteria's view object.
            rootVC = vci.getViewCriteria().getRootViewCriteria();
        }
        ViewObject rootVO = rootVC.getViewObject();
        
        //Let's first consider the named rowset for maintaining variable's value if a custom property is defined            
        String rowsetForVariables = getRowSetNameForBindVarHandling(isBindVarVC);
        // A named rowset, when configured and found, takes precedence over the view object's own
        // manager.
        if (rowsetForVariables != null) {
            RowSet rowset = rootVO.findRowSet(rowsetForVariables);
            if (rowset != null) {
                retVal = rowset.ensureVariableManager();
                if (mSearchBindingLogger.isFinest()) {
                    StringBuilder msg = new StringBuilder(); 
                    msg.append("Returning the variable manager of the rowset named ");
                    msg.append(rowsetForVariables);
                    msg.append(" based on the custom property defined on the VC ");
                    msg.append(rootVC.getName());
                    msg.append(" in VO ");
                    msg.append(rootVO.getName());
                    mSearchBindingLogger.finest(msg.toString());
                }
            }         
        }
        //use the variable manager of the root VO for a bind variable VC if none was found on a rowset
        if (retVal == null && isBindVarVC) {
           retVal = rootVO.ensureVariableManager();
        }
        return retVal;
    }

    /**
     * Return the name of the rowset for handling variables if such a name is specified as a property
     * of the criteria view object.
     * @param isBindVarVC if true the criteria row is looked up one master level less
     * @return String rowset name for handling variables
     */
    private String getRowSetNameForBindVarHandling(boolean isBindVarVC) {
        DCDataRow critRow = null;
        // Master chain: value row, then criteria item row, then criteria row, then the criteria's
        // row. A bind variable criteria stops one level earlier.
        DCDataRow critItemRow = getMasterRow(this);            
        if (isBindVarVC) {
            critRow = getMasterRow(critItemRow);
        } else {
            DCDataRow critRowRow = getMasterRow(critItemRow);
            critRow = getMasterRow(critRowRow);
        }
            
        DCDataVO critVO = (DCDataVO)critRow.getViewObject();
        return (String)critVO.getProperty("__RowSetForBindVars__");    
    }
    
    /**
     * Get the master row of the given row, looked up by the first parameter of its row filter.
     * @param row Row for which the master row must be retrieved.
     * @return DCDataRow master row
     */
    private DCDataRow getMasterRow(DCDataRow row) {
        DCDataVO vo = (DCDataVO) row.getViewObject();
        QueryCollection qc = row.getQueryCollection(vo);
        // Only the first row filter parameter is used as the master key. The filter must have at
        // least one parameter.
        Object[] params = qc.getRowFilter().getParamValues();
        Key lookup = new Key(new Object[] { params[0] });
        // Assumes the view object's iterator is the criteria accessor adapter; any other iterator
        // type throws ClassCastException.
        DCDataRow masterRow = ((DCDataVO.DCVCAccessorCollectionAdapter) vo.myIterator).getMasterRow(lookup);
        return masterRow;
    }


    /**
     * Need to reset the searchValue when the VC item is updated for LOV type scenarios with multi-levels of list bindings.
     * @param attrDefs Attribute definitions that have reset option set to true
     * @param skipAttrs array with all the attributes that should be part of the refresh target set while handling the reset
     */    
    @Override
    protected void resetForwardAttributes(ViewAttributeDefImpl[] attrDefs, List<String> skipAttrs) {
        // Only the first definition decides whether a reset runs. An empty array throws
        // ArrayIndexOutOfBoundsException.
        ViewAttributeDefImpl attr = attrDefs[0];
        String attrName = attr.getName();
        ViewCriteriaItemValue vciVal = getCriteriaItemValue();
        ViewCriteriaItem vci = vciVal.getViewCriteriaItem();
        if ("SearchValue".equals(attrName) || vci.getName().equals(attrName)) {
            ViewCriteriaRow vcr = vci.getViewCriteriaRow();
            //need to reset the dependent values if the Criteria Item value is updated.
            ViewCriteria vc = vcr.getViewCriteria();
            ViewObjectImpl vo = (ViewObjectImpl)vc.getViewObject(vc.isItemHolder());
            List forwarDepAttrs = vo.getForwardDependencyAttributes(vci.getName());
            if (forwarDepAttrs != null) {
                DCDataRow critItemRow = getMasterRow(this);
                DCDataRow critRowRow = getMasterRow(critItemRow);
                String fwdDepAttr = null;
                ViewCriteriaItem fwdDepVci = null;
                // Each forward-dependent attribute clears the SearchValue of every value of the
                // matching item row. After the first match the loop moves to the next attribute,
                // because at most one item row holds a given criteria item.
                forwardAttrLoop:for (int i=0;i < forwarDepAttrs.size();i++) {
                    fwdDepAttr = (String)forwarDepAttrs.get(i);
                    fwdDepVci = vcr.getCriteriaItem(fwdDepAttr);
                    if (fwdDepVci != null) {
                        //need to reset the dependent criteria value
                        ViewRowSetImpl critItemsRS = (ViewRowSetImpl)critRowRow.getAttribute("criteriaItemsForSearch");
                        if (critItemsRS != null) {
                            RowSetIterator critItemsRSIter = critItemsRS.createRowSetIterator(null);
                            DCCriteriaItemRowImpl itemRow = null;
                            while (critItemsRSIter.hasNext()) {
                                itemRow = (DCCriteriaItemRowImpl)critItemsRSIter.next();
                                if (fwdDepVci == itemRow.getDataProvider()) {                
                                    ViewRowSetImpl valuesRS = (ViewRowSetImpl)itemRow.getAttribute("values");
                                    if (valuesRS != null) {
                                        RowSetIterator valuesRSIter = valuesRS.createRowSetIterator(null);
                                        DCCriteriaValueRowImpl valueRow = null;
                                        while (valuesRSIter.hasNext()) {
                                            valueRow = (DCCriteriaValueRowImpl)valuesRSIter.next();
                                            // Going through setAttribute means each cleared value
                                            // also triggers view accessor refreshes and any
                                            // delegation to the criteria row.
                                            valueRow.setAttribute("SearchValue", null);
                                        }
                                    }
                                    continue forwardAttrLoop;                                
                                }
                            }
                        }
                    }                                
                }
            }
        }
    }

   /**
     * The logic to be executed to find the definition of a listbindingdef.
     *
     * @param attrName the attribute for which the ListBindingDef is defined
     * @param lbName the name of the listBindingDef to be returned
     *
     * @return the name for the ListBindingDef
     */
    @Override
    protected String findListBindingName(String attrName, String lbName) {
        String retVal = lbName;
        DCCriteriaItemRowImpl critItemRow = getCriteriaItemRow();
        String lovName = critItemRow.getLOVName();
        // The LOV name on the criteria item row overrides the requested list binding name.
        if (lovName != null && !lovName.equals(lbName)) {
            retVal = lovName.toString();
        }
        //We also need to be sure that the list view and associated view accessor (and optionally pref criteria accessor) has already been
        //added on the DCCriteriaValueVO for this value.
        setupListVAIfNeeded(retVal);
        return retVal;
    }

    /**
     * Get the criteria item row for this criteria value row.
     * @return DCCriteriaItemRowImpl
     */
    DCCriteriaItemRowImpl getCriteriaItemRow() {
        return (DCCriteriaItemRowImpl)getMasterRow(this);
    }

    /**
     * Have to dynamically add the view accessor to the DCCriteriaValueVOImpl if it was not already added through
     * a ListBindingDef defined for an attribute.
     * @param lovName LOV name 
     */
    private void setupListVAIfNeeded(String lovName) {
        if (lovName != null) {
           DCCriteriaValueVOImpl critValueVO = (DCCriteriaValueVOImpl)getViewObject();
           ViewCriteriaItemValue vciVal = getCriteriaItemValue();
           ViewCriteriaItem vci = vciVal.getViewCriteriaItem();
           ViewCriteriaRow vcr = vci.getViewCriteriaRow();                     
           DCCriteriaItemRowImpl critItemRow = getCriteriaItemRow();
           ListBindingDef listDef = critItemRow.findListBindingDef(lovName);
           String listVOName = listDef.getListVOName();
           // Only a list view name without a dot after its first character is accepted. A
           // qualified name raises message 35111 with the LOV name.
           if (listVOName != null && listVOName.indexOf(".") > 0) {
               throw new InvalidOperException(ADFmMessageBundle.class, "35111", new Object[]{lovName});
           }
           // Each accessor is copied onto the value view object at most once, under the source's
           // name. An accessor that cannot be found is skipped silently.
           if (critValueVO.lookupViewAccessorDef(listVOName) == null) { //we haven't added yet the list view on this critValueVO.
               ViewAccessorDef va = findViewAccessorDef(listVOName, vcr);
               if (va != null) {
                     //add a local copy of the ViewAccessor to the critValueVO
                     ViewAccessorDef newViewAcc = new ViewAccessorDef(va);
                     newViewAcc.setName(va.getName());
                     critValueVO.addViewAccessorDef(newViewAcc);
               }
           }
           String prefCritName = listDef.getPreferredCriteriaName();
           if (prefCritName != null) {
              // The preferred criteria accessor is looked up under a name derived from the list
              // view name and the criteria name.
              String prefVAName = JboNameUtil.getPreferredViewAccessorName(listVOName, prefCritName);
              if (critValueVO.lookupViewAccessorDef(prefVAName) == null) { //we haven't added yet the view accessor used to control the preferred criteria on this critValueVO
                  ViewAccessorDef va = findViewAccessorDef(prefVAName, vcr);
                  if (va != null) {
                     //add a local copy of the ViewAccessor to the critValueVO
                     ViewAccessorDef prefViewAcc = new ViewAccessorDef(va);
                     prefViewAcc.setName(va.getName());                               
                     critValueVO.addViewAccessorDef(prefViewAcc);
                  }  
              } 
            }
           String[] attrNames = listDef.getAttrNames(); 
           String[] derivedAttrnames = listDef.getDerivedAttrNames();
           if (attrNames != null && attrNames.length > 0) {
              for (int i=0;i < attrNames.length;i++) {
                  // The list and derived attributes must exist on the value view object before the
                  // binding maps to them. Names that are already defined are not created again.
                  if (critValueVO.lookupAttributeDef(attrNames[i]) == null) {
                      critValueVO.createDynamicAttribute(vci, attrNames[i]);
                  }
              }
           }
           if (derivedAttrnames != null && derivedAttrnames.length > 0) {
              for (int i=0;i < derivedAttrnames.length;i++) {
                  if (critValueVO.lookupAttributeDef(derivedAttrnames[i]) == null) {                                            
                      critValueVO.createDynamicAttribute(vci, derivedAttrnames[i]);                      
                  }
              }
           }            
        }
    }


    /**
     * Definition for the SearchValue attribute. 
     * @return AttributeDef
     */
    public AttributeDef getSearchValueAttributeDef() {
        // SearchValue is fixed at attribute index 1 of the structure.
        return getStructureDef().getAttributeDef(1);
    }

    /**
     * In find mode SearchValue always has the same type.
     * @param attrIndex Index for the search value attribute
     * @return ViewAttributeDefImpl
     */
    @Override
    protected ViewAttributeDefImpl getRowHintsAttributeDef(int attrIndex) {
        ViewCriteria vc = getCriteriaRow().getViewCriteria();
        // In find mode every attribute takes its hints from the SearchValue definition.
        if ("true".equals(vc.getProperty("__FIND_MODE_"))) {
            return (ViewAttributeDefImpl)getSearchValueAttributeDef();
        }
        return super.getRowHintsAttributeDef(attrIndex);
    }
    
    /**
     * Finds the accessor on the view object that owns the criteria row. For an item holder
     * criteria this is the row of the enclosing compound item.
     */
    private ViewAccessorDef findViewAccessorDef(String vaName, ViewCriteriaRow vcr) {
           ViewAccessorDef vaDef = null;
           ViewCriteria vc = vcr.getViewCriteria();
           if (vc.isItemHolder()) {
               ViewCriteriaItemCompound compoundVCI = (ViewCriteriaItemCompound)vc.getParent();
               vcr = compoundVCI.getViewCriteriaRow();
           }   
           StructureDef sDef = vcr.getStructureDef();
           if (sDef instanceof ServerViewObjectSubclassDef) {
                vaDef = ((ServerViewObjectSubclassDef)sDef).findViewAccessorDef(vaName);
            } else {
                ViewObject vo = vc.getViewObject();
                if (vo == null) {
                  // When the criteria has no view object, the overload taking true is used
                  // instead.
                  vo = vc.getViewObject(true);
                }
                vaDef = ((ViewObjectImpl)vo).lookupViewAccessorDef(vaName);
            }
        return vaDef;
    }
}
