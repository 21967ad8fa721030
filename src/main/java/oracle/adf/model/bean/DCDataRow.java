package oracle.adf.model.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.adf.model.binding.DCUtil;
import oracle.adf.model.generic.AccessorDefImpl;
import oracle.adf.model.generic.StructureDefImpl;
import oracle.binding.UpdateableDataControl;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.JboBeanUtils;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ListBinding;
import oracle.jbo.server.ProgrammaticViewRowImpl;
import oracle.jbo.server.ServerViewObjectSubclassDef;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

/**
 * Row for bean-based view objects whose attribute values live in a data provider object, with view
 * accessor and list binding lookups redirected to an optional application module and view
 * definition.
 */
public class DCDataRow extends ProgrammaticViewRowImpl {
    private static final String DATA_PROVIDER = "dataProvider";
    private static final String DATA_CONTROL_ = "datacontrol.";
    private transient ApplicationModule mViewAccessorAM;
    private transient StructureDef mListBindingViewDef;
    private transient EntityImpl[] mListBindingEntities;

    @Override
    @Concealed
    protected void initDataProvider(Object bean) {
        super.initDataProvider(bean);
    }

    // Per-accessor data providers are not supported; always null.
    Object getDataProvider(String accessorName) {
        return null;
    }

    void setViewAccessorAM(ApplicationModule am) {
        mViewAccessorAM = am;
    }

    /**
     * Set the runtime ViewDef corresponding to the ListBinding field in the bean.
     */
    void setListBindingViewDef(StructureDef viewDef) {
        this.mListBindingViewDef = viewDef;
    }

    /**
     * Returns true if the attribute is a View Accessor attribute.
     * @return true for View Accessor attributes
     */
    @Concealed
    protected final boolean isAttributeRSI(ViewAttributeDefImpl vad) {
        // View Accessor attributes must always be treated as RSIs
        return vad.getProperty("_$voAccAttr$_")  != null;
    }

    @Override
    protected String findListBindingName(String attrName, String lbName) {
        return super.findListBindingName(attrName, lbName);
    }

    @Concealed
    protected void populateAttribute(int index, Object value) {
        super.populateAttribute(index, value);
    }

    @Concealed
    protected final boolean updateDataProvider(Object dataProvider, ViewAttributeDefImpl attrDef,
                                               Object newValue) {
        // set only if no transient expression
        return attrDef.getTransientExpression() == null;
    }

    /**
     * Sets a transient attribute value, first through the updateable data control if there is one,
     * otherwise directly on the data provider.
     *
     * @param vad
     * @param newValue
     */
    @Concealed
    protected final void setTransientAttributeValueInternal(ViewAttributeDefImpl vad,
                                                            Object newValue) {
        // Assigned inside the condition; stays null for criteria view objects or when the data
        // control has no updateable data control.
        UpdateableDataControl updateDC = null;
        DCDataVO dvo = (DCDataVO)getViewObject();
        if (!dvo.isCriteriaVO() &&
            (updateDC = ((DCBeanDataControl)dvo.getDataControl()).getUpdateableDataControl()) != null) {
            // The data provider is registered fresh on each call, before the updateable data
            // control is asked to set the value.
            mDataProvider =
                ((DCBeanDataControl)dvo.getDataControl()).registerDataProvider(new DCRowContext(this,
                                                                                                dvo,
                                                                                                dvo.getBeanStructureDefImpl()));
            // When the data control accepts the value, listeners are notified for this attribute
            // only and the direct write below is skipped; otherwise the method falls through to
            // it.
            if (updateDC.setAttributeValue(new DCDataRowAttributeContext(this, this,
                                                                         dvo,
                                                                         vad.getAliasName()),
                                           newValue)) {
                ((DCDataVO)getViewObject()).notifyRowUpdated((ViewRowSetImpl)getRowSet(),
                                                    new Row[] { this }, new int[] { vad.getIndex() });
                return;
            }
        }
        // The property name comes from the column name, then the alias name, then the attribute
        // name, taking the first that is not null.
        String colName = vad.getColumnName();
        if (colName == null) {
            // No column name: try the alias name and then the name
            colName = vad.getAliasName();
            if (colName == null) {
                colName = vad.getName();
            }
        }
        if (getDataProvider() instanceof ViewCriteriaRow) {
            ViewCriteriaRow vcRow = (ViewCriteriaRow)getDataProvider();
            // Writing null over a criteria value that is already null is skipped, so an unchanged
            // criterion is not marked as set.
            if (newValue == null) {
                Object vcRowVal = vcRow.getAttribute(colName);
                if (vcRowVal == null) {
                    return;
                }
            }
            vcRow.setAttribute(colName, newValue);
        } else {
             DCUtil.setPropertyInMapOrBean(getDataProvider(), colName, newValue);
        }
    }

    /**
     * Implements Row.remove, removing this row.
     *
     */
    public void remove() {
        // The underlying data is removed first; the row leaves the row set only when that
        // succeeds.
        DCDataVO dvo = (DCDataVO)getViewObject();
        if (dvo.doRemoveData(this)) {
            super.remove();
        }
    }

    /**
     * Call before calling setAttribute. Invoked on the new Row.
     *
     * @param nvp
     */
    @Override
    protected void create(AttributeList nvp) {
        super.create(nvp);
        // Defaults are applied only when the row has a data provider to write into.
        if (mDataProvider != null) {
            DCDataVO dvo = (DCDataVO)getViewObject();
            AttributeDef[] ads = dvo.getAttributeDefs();
            Object defVal;
            for (int i = 0; i < ads.length; i++) {
                // Apply static default values; read-only attributes are populated as changed.
                ViewAttributeDefImpl ad = (ViewAttributeDefImpl)ads[i];
                if ((defVal = ad.getDefaultValue()) != null) {
                    // An updateable flag of 0 means the value cannot go through setAttribute, so
                    // it is populated and marked changed instead.
                    if (ad.getUpdateableFlag() == 0) {
                        populateAttributeAsChanged(ad.getIndex(), defVal);
                    } else {
                        setAttribute(ad.getIndex(), defVal);
                    }
                }
            }
            // Expression defaults run in a second pass, after every static default is set, so an
            // expression can read those values.
            for (int i = 0; i < ads.length; i++) {
                ExpressionDef expr;
                ViewAttributeDefImpl ad = (ViewAttributeDefImpl)ads[i];
                if ((expr = (ExpressionDef)ad.getProperty("__$voAttrDefaultExpr$__")) != null) {
                    setAttribute(ad.getIndex(),
                                 expr.getEvaluator().evaluateForRow(this));
                }
            }
        }
    }

    @Override
    protected final Object createRowData(HashMap newValues) {
        DCDataVO dvo = (DCDataVO)getViewObject();
        // The new data object is built by the view object; the passed values are not used here.
        Object row = dvo.doCreateData(this);
        return row;
    }

    /**
     * Overridden to create the lock DataProvider
     *
     */
    @Override
    public void lock() {
        DCDataVO vo = (DCDataVO)this.getViewObject();
        // Locking registers a new data provider context for this row and replaces the current one.
        mDataProvider =
            ((DCBeanDataControl)vo.getDataControl()).registerDataProvider(new DCRowContext(this, vo,
                                                                                           vo));
    }

    /**
     * Implementation of api for forms and data controls, rather than for client application code.
     * For scalar elements, attribute 0 is the data provider itself.
     *
     * Note that the caller should have previously done a metadata lookup, and
     * this method should not be called when index==-1 (for a nonexistent attribute).
     *
     */
    protected Object getAttributeInternal(int index) {
        // A value that is being set is returned before the data provider is read, so the pending
        // value is what a reader sees.
        if (index > -1 && index == mSetAttrIndex) {
            return mSetAttrVal;
        }

        DCDataVO vo = (DCDataVO)getViewObject();
        // For a view object of scalar elements, attribute 0 is the data provider itself, not one
        // of its properties.
        if (index == 0 && vo.isElementsScalar()) {
            return getDataProvider();
        } else {
            return super.getAttributeInternalDelegation(index);
        }
    }

    /**
     * Return the property from the DataProvider.
     *
     * @param propertyName The name of the property to return.
     * @return the value of the property name passed in from the data provider.
     */
    @Concealed
    public Object getDataProviderProperty(String propertyName) {
        // Reads the field directly, which can differ from an overridden getDataProvider.
        Object retObj = JboBeanUtils.getPropertyInMapOrBean(mDataProvider, propertyName);
        if (DCBeanDataControl.mDCELogger.isFinest()) {
            DCDataVO vo = (DCDataVO)this.getViewObject();
            if (((DCBeanDataControl)vo.getDataControl()).isDCEPaused()){
                DCBeanDataControl.mDCELogger.finest("During DCEPause, return value:" + retObj + ", for:" +
                propertyName + ", from:" + mDataProvider);
            }
        }

        return retObj;
    }

    protected void copyFrom(ViewRowImpl sourceRow) {
        super.copyFrom(sourceRow);
        // Accessor and list binding settings are transient, so they are carried over by hand; the
        // cast assumes the source is also a DCDataRow.
        mViewAccessorAM =  ((DCDataRow)sourceRow).mViewAccessorAM;
        mListBindingViewDef =  ((DCDataRow)sourceRow).mListBindingViewDef;
    }

    /**
     * Override to disallow changing the row state.  Do nothing
     */
    public void setNewRowState(byte state) {
        // Do nothing
    }

    @Concealed
    public Object getExprVarVal(String varName) {
        // The name "dataProvider" maps to the row's data provider in expressions, both for reading
        // and for writing.
        if (DATA_PROVIDER.equals(varName)) {
            return getDataProvider();
        } else if ("__userBCSession__".equals(varName) && mViewAccessorAM != null) {
                return mViewAccessorAM.getSession();
        } else {
            return super.getExprVarVal(varName);
        }
    }

    @Concealed
    public void setExprVarVal(String varName, Object val) {
        if (DATA_PROVIDER.equals(varName)) {
            mDataProvider = val;
        } else {
            super.setExprVarVal(varName, val);
        }
    }

    @Concealed
    protected ApplicationModule getApplicationModuleForViewAccessor() {
        if (mViewAccessorAM != null) {
            return mViewAccessorAM;
        } else {
            return super.getApplicationModuleForViewAccessor();
        }
    }

    @Override
    public ViewAccessorDef findViewAccessorDef(String name) {
        ViewAccessorDef va = null;
        // The list binding's view definition is searched first, unless it is this row's own
        // definition; the row's own definition is the fallback when nothing is found there.
        if (mListBindingViewDef != null && mListBindingViewDef != getViewDef()) {
            if (mListBindingViewDef instanceof ServerViewObjectSubclassDef) {
                va = ((ServerViewObjectSubclassDef)mListBindingViewDef).findViewAccessorDef(name);
            } else {
                // Find in a BC list binding
                va =
                        ((ViewDefImpl)mListBindingViewDef).lookupViewAccessorDef(name);
            }

        }
        if (va == null) {
            va = super.findViewAccessorDef(name);
        }
        return va;
    }

    protected RowSet createViewAccessorRS(ViewAccessorDef va) {
        // Accessors naming an application module usage or a view definition, or naming no view
        // instance, take the standard path.
        if ((va.getAMUsageName() != null || va.getViewDefFullName() != null) ||
            va.getViewInstanceName() == null) {
            return super.createViewAccessorRS(va);
        }
        // else create a view accessor RSI based on the BeanStructureDef's metadata
        String accName = va.getViewInstanceName();
        if (accName != null) {
            // A new accessor row set is built only when the name is not an attribute of this row,
            // since checkIfNewRowSetRequired is always false here; otherwise the existing
            // attribute value is returned.
            if (getAttributeIndexOf(accName) < 0 || checkIfNewRowSetRequired(va)) {
                // Create the accessor VO from the accessor's StructureDef, falling back to the root VO for "datacontrol." names.
                DCDataVO master = (DCDataVO)getViewObject();

                StructureDefImpl sd = master.getAccessorStructureDefImpl(accName);
                // With the "datacontrol." prefix, for example "datacontrol.Items", the prefix is
                // stripped and "Items" is looked up on the data control's root view object, which
                // becomes the master.
                if (sd == null && accName.startsWith(DATA_CONTROL_)) {
                    accName = accName.substring(DATA_CONTROL_.length());
                    String rootName =
                        ((DCBeanDataControl)master.getDataControl()).getRootVOName();
                    DCDataVO rootVO =
                        (DCDataVO)master.getApplicationModule().findViewObject(rootName);
                    sd = rootVO.getAccessorStructureDefImpl(accName);
                    master = rootVO;
                }
                if (sd != null) {
                    DCDataVO accessorVO = null;
                    // Shared instances come from a shared application module; others come from the
                    // master as its accessor view object.
                    if (va.isSharedInstance()) {

                        String sharedAMConfigName = (String)va.getProperty("SharedAMConfigName");
                        //Create an instance of the view object
                        accessorVO = findOrCreateSharedAccessorViewObject((AccessorDefImpl)sd,sharedAMConfigName);
                    } else {
                        accessorVO = master.getAccessorViewObject(accName, sd.getBeanClassName(), sd, 0);
                    }

                    return accessorVO.createViewAccessorRS(va, this, null, true);
                }
            }
            return (RowSet)getAttribute(accName);
        }
        return super.createViewAccessorRS(va);
    }

    public AttributeDef lookupAttributeDef(String attrName) {

        if (attrName != null) {
            // Names containing an underscore call getViewObject before the lookup; its result is
            // not used.
            if (attrName.contains("_")) {
                getViewObject();
            }
        }
        return super.lookupAttributeDef(attrName);
    }

    /**
     * Removes list bindings whose only list attribute is the data provider, for bean-based view objects.
     *
     * @param listBindings
     * @param attrNames
     * @param name
     * @param lbAttrNames
     * @param al
     */
    protected void addListBindingsForAttribute(List listBindings, List attrNames, String name,
                                               ArrayList lbAttrNames, ArrayList al) {
        super.addListBindingsForAttribute(listBindings, attrNames, name, lbAttrNames, al);
        if (DCDataVO.isBeanDefType(getViewObject())) {
            // The loop works on a copy so removing from al does not disturb the iteration.
            List cal = (List)al.clone();
            for (Object lbObj : cal) {
                ListBinding lb = (ListBinding)lbObj;
                String[] lnames = lb.getDef().getListAttrNames();
                // Compares by reference, so only a list attribute name that is the same interned
                // string as "dataProvider" is matched.
                if (lnames != null && lnames.length == 1 && lnames[0] == DATA_PROVIDER) {
                    al.remove(lb);
                }
            }
        }
    }

    protected boolean isRefreshRequired(ViewAccessorDef va, String[] matchAttrs,
                                        Object[] matchValues, RowSet rs) {
        // With no row set given, the cached accessor value is used, but only if one is already
        // cached, so checking never creates a row set.
        if (rs == null) {
            ViewObject vo = this.getViewObject();
            if (vo != null) {
                AttributeDef ad = vo.lookupAttributeDef(va.getName());
                if (ad != null) {
                    Object ref =
                        this.internalGetCachedCalcAttributeValue((AttributeDefImpl)ad);
                    if (ref != null) {
                        rs = (RowSet)this.getAttribute(ad.getIndex());
                    }
                }
            }
        }
        if (rs != null) {
            return super.isRefreshRequired(va, matchAttrs, matchValues, rs);
        } else
            return false;
    }

    /**
     * No caching yet, a new row set is never required.
     *
     * @return boolean
     */
    protected boolean checkIfNewRowSetRequired(ViewAccessorDef va) {
        return false;
    }

    /**
     * The view object is named after the last part of the bean class name when there is one,
     * otherwise after the accessor.
     */
    private DCDataVO findOrCreateSharedAccessorViewObject(AccessorDefImpl acc,String sharedAMConfigName) {
        String beanClassName = acc.getBeanClassName();
        String voName = acc.getName();
        if (beanClassName != null){
            voName = JboNameUtil.getLastPartOfName(beanClassName);
        }

        DCDataAM am = (DCDataAM)this.getApplicationModule();
        DCBeanDataControl dc = am.getDataControl();
        DCDataVO accessorVO = null;


        //Create/find an instance of the application module to hold the VO
        //Pass the package name plus the config name.
        String configPackage = JboNameUtil.getContainerPartOfName(sharedAMConfigName);
        String configName = JboNameUtil.getLastPartOfName(sharedAMConfigName);

        DCDataAM sharedAM = (DCDataAM)dc.findOrCreateSharedApplicationModule(configPackage,configName);
        if (sharedAM != null){

            //If we find the view object instance, we will just use it.
            accessorVO = (DCDataVO)sharedAM.findViewObject(voName);
            // Checked again under the application module's lock so that two threads cannot both
            // create the view object.
            if (accessorVO == null){
                //Synchronize on the AM and make sure the view object wasn't created from another thread
                synchronized (sharedAM.getSyncLock()){
                    accessorVO = (DCDataVO)sharedAM.findViewObject(voName);
                    if (accessorVO == null){
                        DCDataVO masterVO = (DCDataVO)this.getViewObject();
                        DCBeanDataControl sharedDC = sharedAM.getDataControl();
                        //Create the vod
                        ViewDefImpl vdef = sharedDC.createViewDef(beanClassName, null, acc, null, 0);

                        accessorVO = DCDataVO.createViewObjectFromDef(voName, vdef, sharedDC, sharedAM);

                        // Other View Accessor RSs will get the data from this VO.
                        accessorVO.setAccessMode((byte) 0);
                        //This will make sure only one fetch is done for the Master.
                        accessorVO.setMaxFetchSize(-1);
                        //Create the View Accessor Adapter
                        accessorVO.createAndInitViewAccessorAdapter(masterVO,acc.getName());
                    }
                }


            }
        }
        // Null when the shared application module cannot be found or created.
        return accessorVO;
    }
}
