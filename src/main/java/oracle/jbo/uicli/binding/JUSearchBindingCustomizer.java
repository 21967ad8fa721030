package oracle.jbo.uicli.binding;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import oracle.adf.model.bean.DCCriteriaRowImpl;
import oracle.adf.model.bean.DCDataRow;
import oracle.adf.model.bean.DCDataVO;
import oracle.adf.model.bean.DCVCSubstAttrDef;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCBindingContainerDef;
import oracle.adf.model.binding.DCBindingCustomizerInterface;
import oracle.adf.model.binding.DCControlBindingDef;
import oracle.adf.model.binding.DCDefBase;
import oracle.adf.model.binding.DCInvokeMethodEvent;
import oracle.adf.model.binding.DCInvokeMethodListener;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.model.binding.DCParameter;
import oracle.adf.model.binding.DCParameterDef;
import oracle.adf.model.binding.DCUtil;
import oracle.adf.model.binding.Personalizer;
import oracle.adf.model.binding.SearchPersonalizer;
import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.InvalidParamException;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.NameValuePairs;
import oracle.jbo.NoObjException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.StructureDef;
import oracle.jbo.Variable;
import oracle.jbo.VariableManager;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewCriteriaUsage;
import oracle.jbo.ViewDef;
import oracle.jbo.ViewObject;
import oracle.jbo.client.JboUtil;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.JboStringResourceHelper;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.common.PDefViewObjectInterface;
import oracle.jbo.common.PDefViewObjectLayoutInterface;
import oracle.jbo.common.StringManager;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.server.MetaObjectManager;
import oracle.jbo.server.ViewCriteriaManagerImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.uicli.UIMessageBundle;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/**
 * Implements custom functionality for the Search region, such as on-demand loading and creation of View Criteria, as well as some utilities for the page
 * level code that manages it.
 */
public class JUSearchBindingCustomizer implements DCBindingCustomizerInterface {
  private static final int IMPLICIT_CRITERIA_MODE =
    ViewCriteria.CRITERIA_MODE_QUERY |
    ViewCriteria.CRITERIA_MODE_CACHE;

  public static final String VCITER = "vcRowsIterator";
  public static final String VCROWS = "criteriaRows";
  public static final String VCAPPLY = "ApplyCriteria";
  public static final String VCTREE = "VCTree";
  
  public static final String CRITERIA_ITEMS_ACC     = "criteriaItemsForSearch";
  public static final String CRITERIA_BIND_VARS_ACC = "viewObjectBindVars";
  
  public static final String CRITERIA_PROPERTIES_ACC = "properties";
  public static final String CRITERIA_ITEM_OPERATORS_ACC = "operators";
  public static final String CRITERIA_ITEM_VALUES_ACC = "values";
  public static final String CRITERIA_ITEM_NESTED_CRITERIA_ACC = "nestedViewCriteria";
  
  public static final String CRITERIA_PROPERTY_AUTO_EXECUTE = "autoExecute";
  public static final String CRITERIA_PROPERTY_MODE = "mode";
  public static final String CRITERIA_PROPERTY_SAVE_RESULTS_LAYOUT = "saveResultsLayout";
  public static final String CRITERIA_PROPERTY_SHOW_IN_LIST = "showInList";
  public static final String CRITERIA_PROPERTY_DISPLAY_NAME = "displayName";
  public static final String CRITERIA_PROPERTY_DISPLAY_OPERATORS = "displayOperators";
  public static final String CRITERIA_PROPERTY_ALLOW_CONJUNCTION_OVERRIDE = "allowConjunctionOverride";
  public static final String CRITERIA_PROPERTY_IS_QUICK_QUERY = "isQuickQuery";

  public static final String CRITERIA_ITEM_PROPERTY_ATTRIBUTE_NAME = "Attribute";
  public static final String CRITERIA_ITEM_PROPERTY_ITEM_NUM = "ItemNum";
  public static final String CRITERIA_ITEM_PROPERTY_OPERATOR = "Operator";
  public static final String CRITERIA_ITEM_PROPERTY_CONJUNCTION = "Conjunction";
  public static final String CRITERIA_ITEM_PROPERTY_UPPER_COLUMN = "UpperColumn";
  public static final String CRITERIA_ITEM_PROPERTY_REMOVABLE = "Removable";
  public static final String CRITERIA_ITEM_PROPERTY_REQUIRED = "Required";
  public static final String CRITERIA_ITEM_PROPERTY_CARDINALITY = "Cardinality";
  public static final String CRITERIA_ITEM_PROPERTY_LOVNAME = "LOVName";
  public static final String CRITERIA_ITEM_PROPERTY_LABEL = "Label";
  public static final String CRITERIA_ITEM_PROPERTY_CONTROL_TYPE = "ControlType";
  
  public static final String CRITERIA_ITEM_OPERATOR_PROPERTY_NAME = "Operator";
  public static final String CRITERIA_ITEM_OPERATOR_PROPERTY_DESCRIPTION = "Description";
  public static final String CRITERIA_ITEM_OPERATOR_PROPERTY_MINCARDINALITY = "MinCardinality";
  public static final String CRITERIA_ITEM_OPERATOR_PROPERTY_MAXCARDINALITY = "MaxCardinality";
  
  public static final String CRITERIA_ITEM_VALUE_PROPERTY_VALUE = "SearchValue";
  public static final String CRITERIA_ITEM_VALUE_PROPERTY_ISBINDVARIABLE = "IsBindVariable";
  public static final String CRITERIA_ITEM_VALUE_PROPERTY_HASTRIGGER = "HasTrigger";

  public static final String PARAMDC = "paramDC";
  public static final String PARAMRSI = "paramRSI";
  public static final String PARAMITER = "paramIter";
  public static final String PARAMCRITERIA = "paramCriteria";
  public static final String PARAMDEFAULTATTR = "paramDefaultQuickSearchAttrName";
  public static final String PARAM_trackQueryPerformed = "paramTrackQueryPerformed";
  public static final String INTERNAL_CRITERIA_DC = "internalCriteriaDC";
  
  public static final String DEFAULT_VC_NAME = "__DefaultViewCriteria__";
  public static final String DEFAULT_VCROW_NAME = "_DefaultViewCriteria_Row_";
  
  public static final String FILTER_VC_NAME = "__FilterViewCriteria__";
  public static final String FILTER_VCROW_NAME = "__FilterViewCriteria_Row__";
  public static final String FILTER_SEARCH_REGION_NAME = "__FilterSearchRegion__";
  
  public static final String CTL_TYPE_SKIP_OPERCHECK = "__ctl_type_skip_opercheck__";

  public static final String PROP_DESIGN_MODE = "DesignMode";
  public static final String PROP_EXPOSE_IN_QUERY_DESIGN_MODE = "exposeInQueryDesignMode";
  public static final String PROP_ROWSET_FOR_BIND_VARS = "__RowSetForBindVars__";
  public static final String PROP_CASE_INSENSITIVE = "CASE_INSENSITIVE";

  // resource bundle for storing globally saved searches
  private static final String GLOBAL_SAVEDSEARCH_BUNDLE = "oracle.adf.businesseditor.model.util.BaseRuntimeResourceBundle";

  static final ADFLogger userDefLogger = ADFLogger.createADFLogger("oracle.adf.model.log.criteria.UserPDefSearch");
  static final ADFLogger vcPropsLogger = ADFLogger.createADFLogger("oracle.adf.model.log.criteria.Properties");
  static final ADFLogger searchBindingLogger = ADFLogger.createADFLogger("oracle.adf.model.log.SearchBinding");

  public static final String ATTRPARAMREF = "${bindings.paramAttr}";
  static final String CTRBINDINGSDOT = "${bindings.regionContainer.";
  String mCriteriaName, exprDC, exprRSI;

  /**
   * The search conjunction of a query mode (basic or advanced)
   */
  public enum SearchConjunction  { OR, AND, NONE, HIDE }

  /**
   * For the search binding, we should add an ActionListener to the Apply button, (method VCAPPLY) to re-execute the VO (on the enclosing iterator which
   * is pointed to by the QBE iter) when the Apply method threw; otherwise that method has executed it.
   */
  public void customizeBinding(Object binding) {
    DCBindingContainer bc = (DCBindingContainer)binding;
    JUCtrlActionBinding action = (JUCtrlActionBinding) bc.getControlBinding(VCAPPLY);
    class ApplyListener extends Object implements DCInvokeMethodListener {
      DCBindingContainer mBC;
      boolean mToInit = true;
        
      ApplyListener(DCBindingContainer bc) { mBC = bc; }
        
      public void beforeInvokeMethod(DCInvokeMethodEvent ev) {
        // mToInit is only cleared here and never read.
        if (mToInit) {
          mToInit = false;
        }
      }
      
      public void afterInvokeMethod(DCInvokeMethodEvent ev) {
        // applyAndExecuteViewCriteria executes the query itself (and resets the rows when it
        // fails), so the bound iterator's view object is executed here only when Apply threw.
        if (ev.getException() != null)
          mBC.getRegionContainer().findIteratorBinding(exprRSI).getViewObject().executeQuery();
      }
    }
    action.addInvokeMethodListener(new ApplyListener(bc));
  }
  
  /**
   * load or make custom def objects
   */
  public void loadOrCreateCustomDefinition(DCDefBase defObjectToCustomize,
                                           DefElement defElem) {
    JUFormDef bcDef = (JUFormDef) defObjectToCustomize;
    // to reuse the code, let's convert xml attributes as a hashmap
    HashMap<String,String> config = new HashMap<String,String>();
    String binds = defElem.getAttribute("Binds");
    config.put("Binds", binds);
    config.put("Criteria", defElem.getAttribute("Criteria"));
    config.put("DefaultQuickSearchAttrName", defElem.getAttribute("DefaultQuickSearchAttrName"));     
    config.put("TrackQueryPerformed", defElem.getAttribute("TrackQueryPerformed"));
    customizeDefinition(bcDef,config);
  }

  /**
   * Customize definition of this binding.
   */
  public void customizeDefinition(JUFormDef formDef, HashMap<String, String> config) {
    createParameters(formDef,config);
    createIterators(formDef);
    createControls(formDef);
    createVariables(formDef,config);
  }

  protected void createVariables(DCBindingContainerDef bcDef, HashMap<String,String> configMap) {
    VariableValueManager varMgr = bcDef.ensureVariableManager();
    Variable var = varMgr.addVariable("TrackQueryPerformed");
    Object trackQueryPerformed = configMap.get("TrackQueryPerformed");
    varMgr.setVariableValue(var, trackQueryPerformed);
  }
  
  public String getBindIteratorName() {
    return exprRSI;
  }

  /**
   * Create parameters for the bindingcontainer
   */
  protected void createParameters(JUFormDef bcDef, HashMap<String,String> configMap) {
    exprRSI = configMap.get("Binds");
    exprDC = configMap.get("exprDC");
    if (exprDC == null && exprRSI != null && exprRSI.length() > 0) {
      exprDC= "${bindings.regionContainer."+exprRSI+".dataControl.internalCriteriaDC}";
    }
    HashMap<String, Object> initVals = new HashMap<String, Object>(5);
    DCParameterDef paramDef=new DCParameterDef(), existingDef=null;
    if (exprDC != null) {
      existingDef = bcDef.getParameterDef(PARAMDC);
      if (existingDef != null)
        paramDef = existingDef;
      initVals.put ("id", PARAMDC);
      initVals.put ("lazy", Boolean.TRUE);
      initVals.put ("value", exprDC);
      initVals.put ("TrackInput", Boolean.FALSE);
      paramDef.init (initVals);
      bcDef.addParameterDef (paramDef);
    }

    if (exprRSI != null && exprRSI.length() > 0) {
      existingDef = bcDef.getParameterDef(PARAMITER);
      if (existingDef != null)
        paramDef = existingDef;
      else
        paramDef=new DCParameterDef();
      initVals.put ("id", PARAMITER);
      initVals.put ("value","${bindings.regionContainer."+exprRSI+"}");
      paramDef.init (initVals);
      bcDef.addParameterDef (paramDef);
    }
    
    mCriteriaName = configMap.get("Criteria");
    existingDef = bcDef.getParameterDef(PARAMCRITERIA);
    if (existingDef != null) {
      paramDef = existingDef;
      mCriteriaName = paramDef.getExpression();
    }
    // length() >= 0 always holds, so any non-null name, even a blank one, defines the parameter.
    if (mCriteriaName != null && mCriteriaName.length() >= 0) {
      if (existingDef == null)
        paramDef=new DCParameterDef();
      initVals.put ("id", PARAMCRITERIA);
      // The criteria parameter must not be lazy, unlike the data control parameter, which shares
      // this map.
      initVals.remove("lazy");
      initVals.put("evaluate", "eachUse");
      if (DCUtil.isElExpr(mCriteriaName)) {
        initVals.put("value", mCriteriaName);
      } else {
        // A literal name is fixed, so it is evaluated once; EL expressions are evaluated on each
        // use.
        initVals.put("evaluate", "firstUse");
        String criteriaName = JboNameUtil.fastTrim(mCriteriaName);
        if (criteriaName.length() > 0)
          initVals.put ("value", "${'"+mCriteriaName+"'}");
        else
          initVals.put ("value", "${''}");
      }

      paramDef.init (initVals);
      if (existingDef == null)
        bcDef.addParameterDef (paramDef);
      // initVals is reused below, so evaluate is put back to eachUse for the parameter that
      // follows.
      initVals.put("evaluate", "eachUse");
    }
    String defaultAttrName = configMap.get("DefaultQuickSearchAttrName");
    if (defaultAttrName != null && defaultAttrName.length() >= 0) {
      existingDef = bcDef.getParameterDef(PARAMDEFAULTATTR);
      if (existingDef != null)
        paramDef = existingDef;
      else
        paramDef=new DCParameterDef();
      initVals.put ("id", PARAMDEFAULTATTR);
      defaultAttrName = JboNameUtil.fastTrim(defaultAttrName);
      if (defaultAttrName.length() > 0)
        initVals.put ("value", "${'"+defaultAttrName+"'}");
      else
        initVals.put ("value", null);
      paramDef.init (initVals);
      bcDef.addParameterDef (paramDef);
    }
  }

  /**
   * Formulate the iterator binding definition.
   */
  protected void createIterators(DCBindingContainerDef bcDef) {
    HashMap<String, Object> initVals = new HashMap<String, Object>(15);
    JUMethodIteratorDef sIter = new JUMethodIteratorDef();
    
    initVals.clear();
    // A range size of -1 makes the iterator expose all rows, here the single criteria result,
    // without paging.
    initVals.put("RangeSize", new Integer(-1));
    initVals.put("DataControl", "${bindings."+PARAMDC+"}");
    initVals.put("id", VCITER);
    // don't perform VO State validation at any rate.
    initVals.put("StateValidation", false);
    initVals.put("Binds", "GetViewCriteria.result");
    sIter.init(initVals);
    bcDef.addIterator(sIter);
  }

  /**
   * Formulate the control bindings, for the Apply and the tree binding
   */
  protected void createControls(DCBindingContainerDef bcDef) {
    HashMap<String, Object> initVals = new HashMap<String, Object>(15);
   initVals.put("id", "GetViewCriteria");
    // 999 marks a custom method action, bound through ClassName and MethodName below.
    initVals.put("Action",new Integer(999));
    initVals.put("ClassName", getClass().getName());
    initVals.put("MethodName", "findOrCreateViewCriteria");
    initVals.put("ArgTypes", new String[]{"oracle.jbo.ViewObject","java.lang.String","oracle.adf.model.binding.DCBindingContainer"});
    initVals.put("ArgValues", new String[]{"${bindings.regionContainer."+exprRSI+".viewObject}", "${bindings." + PARAMCRITERIA+"}", "${bindings}"});
    initVals.put("DataControl", "${bindings.regionContainer."+exprRSI+".dataControl." + INTERNAL_CRITERIA_DC + "}");
    initVals.put("TrackInput", Boolean.FALSE);
    initVals.put("IsLocalObjectReference", Boolean.TRUE);
    JUCtrlActionDef action = 
      (JUCtrlActionDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCAction");
    action.init(initVals);
    bcDef.addControlDef(action);
    
    // The same map is reused, so the Apply action inherits ClassName, DataControl, TrackInput and
    // IsLocalObjectReference from GetViewCriteria.
    initVals.put("id", VCAPPLY);
    initVals.put("MethodName", "applyAndExecuteViewCriteria");
    initVals.put("ArgTypes", new String[]{"oracle.adf.model.binding.DCBindingContainer","oracle.jbo.ViewCriteria"});
    // pass in the execution context's ViewCriteria into the call.
    initVals.put("ArgValues", new String[]{"${bindings}","${bindings."+VCITER+".rowSetIterator.dataProvider}"});
    action = 
      (JUCtrlActionDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCAction");
    action.init(initVals);
    bcDef.addControlDef(action);

    
    JUCtrlHierTypeBinding typeBinding = new JUCtrlHierTypeBinding();
    initVals.clear();
    typeBinding.init(initVals);
    JUCtrlHierTypeBinding[] typeBindings = {typeBinding};
    
    initVals.clear();
    initVals.put("id", VCROWS);
    initVals.put("IterBinding", VCITER);
    initVals.put("TypeBindings", typeBindings);
    JUCtrlHierDef table = (JUCtrlHierDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCTree");
    table.init(initVals);
    bcDef.addControlDef(table);

    // Six node type bindings, one each for item, operator, item value, properties, row and
    // criteria; the order of the slots is kept the same.
    typeBindings = new JUCtrlHierTypeBinding[6];
    
    // internal view criteria item
    initVals.clear();
    JUCtrlHierTypeBinding node = new JUCtrlHierTypeBinding();
    initVals.put("DefName", "internal_vci_def");
    initVals.put("Accessors", new String[]{CRITERIA_ITEM_OPERATORS_ACC, CRITERIA_ITEM_VALUES_ACC, CRITERIA_ITEM_NESTED_CRITERIA_ACC});
    node.init(initVals);
    typeBindings[0] = node;

    // internal view criteria operator
    node = new JUCtrlHierTypeBinding();
    initVals.clear();
    initVals.put("DefName", "internal_vco_def");
    node.init(initVals);
    typeBindings[1] = node;

    // internal view criteria item value
    node = new JUCtrlHierTypeBinding();
    initVals.clear();
    initVals.put("DefName", "internal_vcival_def");
    initVals.put("DoNotCache", Boolean.TRUE);
    node.init(initVals);
    typeBindings[2] = node;

    // internal view criteria properties
    node = new JUCtrlHierTypeBinding();
    initVals.clear();
    initVals.put("DefName", "internal_vcprops_def");
    node.init(initVals);
    typeBindings[3] = node;

    // internal view criteria row
    node = new JUCtrlHierTypeBinding();
    // initVals is not cleared here, but DefName and Accessors are both overwritten; the same
    // applies to the criteria node below.
    initVals.put("DefName", "internal_vcr_def");
    initVals.put("Accessors", new String[]{CRITERIA_ITEMS_ACC});
    node.init(initVals);
    typeBindings[4] = node;

    // internal view criteria
    node = new JUCtrlHierTypeBinding();
    initVals.put("DefName", "internal_vc_def");
    initVals.put("Accessors", new String[]{"rows", CRITERIA_BIND_VARS_ACC});
    node.init(initVals);
    typeBindings[5] = node;
    
    initVals.clear();
    initVals.put("id", VCTREE);
    initVals.put("IterBinding", VCITER);
    initVals.put("TypeBindings", typeBindings);
    
    String subType = "DCTree";
    // A query-type container gets a search control for the tree; every other type gets a plain
    // tree.
    if ("DCQuery".equals(bcDef.getSubType()))
      subType = "DCSearch";

    table = (JUCtrlHierDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef(subType);
    table.init(initVals);
    bcDef.addControlDef(table);
  }

  /**
   * Create valid name for view criteria. If not valid, prepend vc_ to the name.
   * @param vcm view criteria manager
   * @param name name of the criteria
   * @return created valid name
   */
  private static String createValidCriteriaName(ViewCriteriaManager vcm, String name) {
    // do a check on the name first
    if (JboNameUtil.isNameValid(name)) {
      return name;
    }
    // An invalid name is prefixed and, if still invalid, stripped to valid characters, e.g. "my
    // vc" becomes a valid vc_ name.
    String validName = "vc_" + name;
    if (!JboNameUtil.isNameValid(validName)) {
      validName = JboNameUtil.stripToValidName(validName);
    }
    // check for duplicate
    if (vcm.getViewCriteria(validName) == null)
      return validName;
    // dedup
    int i = 1;
    // Appends the first free number, e.g. vc_x taken and vc_x1 taken gives vc_x2.
    while (vcm.getViewCriteria(validName+i) != null)
      i++;
    return validName+i;
  }

/**
 * Get the passed in view criteria from the view object or create one if it doesn't exist. 
 * If we are doing user pdef search persistence, 
 * copy a view criteria from the user pdef if found into an input iterator view of the VO
 * Method accessed by the vcRows iterator Arguments in the method binding definition are 
 * "oracle.jbo.ViewObject","java.lang.String","oracle.adf.model.binding.DCBindingContainer"
 * sometimes called with only the first two, so need to be careful with the use of .get   
 * @param vo ViewObject to get the ViewCriteria from
 * @param name
 */
 public static ViewCriteria findOrCreateViewCriteria(ViewObject vo, String name) {
    return findOrCreateViewCriteria(vo, name, null);
  }
  public static ViewCriteria findOrCreateViewCriteria(ViewObject vo, String name, DCBindingContainer bc) {
    ViewCriteria vc = null;
    // A user-saved criteria of the same name takes precedence over the view object's own criteria.
    if (isPersistenceEnabled() && saveSearchesInUserDefPartition()) {
      // lookup any pdef user vc on the base vo
      vc = getViewCriteriaFromPDef(bc, name);
      
      // create a copy in the iter binding vo
      if (vc != null) {
        vc = createViewCriteriaCopyInIterVOIfNeeded(bc, vc);
      }
    }


    if (vc == null) {
      ViewCriteriaManager vcm = (ViewCriteriaManager)vo;
      vc = vcm.getViewCriteria(name);
      if (vc == null) {
        if ("__ImplicitViewCriteria__".equals(name)) {
          // just create the default view criteria if none found.
          vc = createImplicitViewCriteria(null, vo);
        } else {
          vc = vo.createViewCriteria();
          // register a real vc
          if (name != null && name.trim().length() > 0) {
            // check name if valid, otherwise correct it.
            name = createValidCriteriaName(vcm, name);
            vc.setName(name);
            vcm.putViewCriteria(name, vc);
          }
          if (searchBindingLogger.isFinest())
            searchBindingLogger.finest("Created view criteria "+name+" on view object "+vo.getName());
        }
      }
    }
    // important we use bind var only mode for search regions.
    vc.useBindVarsOnly();
    return vc;
  }
  
  public static void setCriteriaRenderedMode(DCBindingContainer bc, ViewCriteria vc, String renderedMode) {
    if (vc == null)
      return;
    Object origValue = vc.getProperty(CRITERIA_PROPERTY_MODE);
    if ((origValue == null && renderedMode != null) ||
        (origValue != null && !(origValue.equals(renderedMode))))
      // we'd need to mark it as dirty such that it would be persisted to
      // the pdef in the apply cycle as the mode changes.
      vc.setProperty(CRITERIA_PROPERTY_MODE, renderedMode);
  }
  
  /**
   * Apply and execute the specified ViewCriteria on the binding container.
   * If any view criteria is already applied, first unapply it.
   * Check if the criteria has been executed successfully, if not then unapply it.
   * @param bc Current binding container
   * @param vc ViewCriteria to be applied
   */
  public static void applyAndExecuteViewCriteria(DCBindingContainer bc, ViewCriteria vc) {
    ViewObject vo = vc.getViewObject();
    vc.useBindVarsOnly();
    String vcName = vc.getName();
    String lastAppliedVC = getLastAppliedViewCriteria(bc);
    // unapply the last applied criteria
    if (lastAppliedVC != null) {
      vo.getViewCriteriaManager().removeApplyViewCriteriaName(lastAppliedVC);
      if (searchBindingLogger.isFinest())
        searchBindingLogger.finest("Unapplied view criteria "+lastAppliedVC);
      setAppliedFromSavedSearchPropertyOnVC(getOrCreateViewCriteria(bc, lastAppliedVC, false /* do not auto create */), false);
    }
    // only apply it if not already applied.
    if (!isViewCriteriaApplied(vc, vo)) {
      vo.applyViewCriteria(vc, true);
      if (searchBindingLogger.isFinest())
        searchBindingLogger.finest("Executed view criteria "+vc.getName()+" on view object "+vo.getName());
      setAppliedFromSavedSearchPropertyOnVC(vc, true);
    }
    vc.setSavedValuesInVariableMgr();
    DCIteratorBinding boundRS = getBindIterator(bc);
    DCBindingContainer iterContainer = (boundRS != null ? boundRS.getBindingContainer() : null);

    // The exception count is taken before execution so that errors reported without throwing can
    // be detected after it.
    int numExceptionsBefore = getNumberOfExceptions(iterContainer);
    try {
      // let the bound iterator do the execution.
      if (boundRS != null)
        boundRS.executeQuery();
      else
        // fallback on just executing on the underlying VO
        vo.executeQuery();
    }
    catch (Exception e) {
      bc.reportException(e);
      vo.getViewCriteriaManager().removeApplyViewCriteriaName(vc.getName());
      if (searchBindingLogger.isFinest())
        searchBindingLogger.finest("Unapplied view criteria "+vc.getName()+" on view object "+vo.getName());
      setAppliedFromSavedSearchPropertyOnVC(vc, false);
    }
    
    // numExceptionsBefore is -1 when the iterator's container is not a form binding,
    // in which case the check goes to the else block
    // check status of execution
    if (numExceptionsBefore != -1) {
      int numExceptionsAfter = getNumberOfExceptions(iterContainer);
      // something went wrong, unapply criteria.
      if (numExceptionsAfter > numExceptionsBefore) {
        vo.getViewCriteriaManager().removeApplyViewCriteriaName(vc.getName());
        if (searchBindingLogger.isFinest())
          searchBindingLogger.finest("Unapplied view criteria "+vc.getName()+" on view object "+vo.getName());
        setAppliedFromSavedSearchPropertyOnVC(vc, false);

        // A failed query leaves the row set reset, so stale rows from the failed search are not
        // shown.
        if (boundRS != null)
          boundRS.getRowSetIterator().reset();
        else
          vo.reset();
      } else {
        setLastAppliedViewCriteria(bc, vcName);
      }
    } else {
      setLastAppliedViewCriteria(bc, vcName);
    }
  }
  /**
   * Apply the named ViewCriteria and if necessary create a copy in the ViewObject
   * for any user Defined ViewCriteria This is then set as the current view 
   * criteria for the search binding, so that this will be presented to the user
   * as the default
   * @param bc Current binding container
   * @param criteriaName Name of the ViewCriteria to be applied
   */
  public static void applyNamedCriteria(DCBindingContainer bc, String criteriaName) {
    try {
      ViewCriteria newVC = getViewCriteria(bc, criteriaName);
      if (newVC != null) {
        if (searchBindingLogger.isFinest()) {
          searchBindingLogger.finest("Applying view criteria "+criteriaName);
        }
        
        // for saved searches we have to remove all other user Defined View Criteria from the VO
        // to simulate only one saved search being applied to a query
        // if we don't remove it we will get the semantics of an OR of all the saved searches defined for a VO
        if (isPersistenceEnabled() && saveSearchesInUserDefPartition()) {
          ViewObject vo = getViewObject(bc);
          ViewCriteria[] vcs = vo.getViewCriteriaManager().getAllViewCriterias();
          boolean isVCFound = false;
          // remove any user defined vc's; they will be added back in the call to create Copy if needed
          for (ViewCriteria vc : vcs) {
            // this stores the user pdef's document name
            if (vc.getProperty("userDefVOName") != null) {
              if (vc.getName().equals(newVC.getName()))
                isVCFound = true;
              else {
                vo.getViewCriteriaManager().removeViewCriteria(vc.getName());
                if (userDefLogger.isInfo())
                  userDefLogger.info("Removed view critera "+vc.getName()+" from view object "+vo.getName());
              }
            }
          }
          // the view criteria named is a user defined one and was specified as the
          // view criteria to apply.  Create a copy in the base view object
          if (newVC.getProperty("userDefVOName") != null && !(isVCFound))
            createViewCriteriaCopyInIterVOIfNeeded(bc, newVC);
        }
        // pass the name of the view criteria to apply through ${bindings.paramCriteria}
        bc.setParameterExpression(PARAMCRITERIA, "${'" + criteriaName + "'}");
        // finally execute the binding container with the search
        bc.execute();
      }
    } catch (Exception e) {
      bc.reportException(e);
    }    
  }

  public static void applyAndExecuteViewCriteria(DCBindingContainer bc, String criteriaName) {
    ViewCriteria vc = getViewCriteria(bc, criteriaName);
    applyAndExecuteViewCriteria(bc, vc);
  
  }
  /**
   * The applied criteria name lives in the container variable SearchAppliedCriteria; null means
   * none is applied.
   */
  private static String getLastAppliedViewCriteria(DCBindingContainer bc) {
    VariableValueManager varMgr = bc.ensureVariableManager();
    Variable var;
    
    if ((var = varMgr.lookupVariable("SearchAppliedCriteria")) == null)
      return null;

    return (String) varMgr.getVariableValue(var);
  }
  
  private static void setLastAppliedViewCriteria(DCBindingContainer bc, String vcName) {
    VariableValueManager varMgr = bc.ensureVariableManager();
    Variable var;
    
    if ((var = varMgr.lookupVariable("SearchAppliedCriteria")) == null) {
        var = varMgr.addVariable("SearchAppliedCriteria");
        var.setJavaType(String.class);
    }
    varMgr.setVariableValue(var, vcName);
  }
   
  /**
   * Check whether the specified view criteria is applied on the view object
   * @param vc View criteria to be checked 
   * @param vo View object in which view criteria needs to be checked
   * @return true if view criteria is applied on the view object.
   */
  @Concealed
  public static boolean isViewCriteriaApplied(ViewCriteria vc, ViewObject vo) {
    if (vc != null)
      return isViewCriteriaApplied(vc.getName(), vo);
    return false;
  }
  private static boolean isViewCriteriaApplied(String vcName, ViewObject vo) {
    String[] appliedNames = vo.getViewCriteriaManager().getApplyViewCriteriaNames();
    // Null names and an empty applied list both count as not applied.
    if (vcName != null && appliedNames != null && appliedNames.length > 0) {
      for (String name : appliedNames)
        if (name.equals(vcName))
          return true;
    }
    return false;
  }
  /**
   * Disable token validation on all the existing iterators.
   */
  public static void disableIteratorBindingValidation(DCBindingContainer bc) {
    List list = bc.getIterBindingList();
    for(int i=0; i < list.size(); i++) {
      ((JUIteratorBinding)list.get(i)).disableTokenValidation();
    }
  }
  
  public static void personalizeCriteriaName(DCBindingContainer bc, String criteriaName) {
    if (bc == null || criteriaName == null)
      return;

    if (!(isPersistenceEnabled()))
      return;

    Personalizer pdef = bc.getDef().getPersonalizer();
    if (pdef != null && pdef instanceof SearchPersonalizer) {
      ((SearchPersonalizer)pdef).setCriteriaName(bc, criteriaName);
      ((SearchPersonalizer)pdef).setCustomizer(bc, JUSearchBindingCustomizer.class.getName());
    }
  }

  public static void createPersonalization(ViewObject vo, ViewCriteria vc) {
    addCriteriaInPDef(null, vo, vc);
  }

  public static void addCriteriaInPDef(DCBindingContainer bc, ViewObject vo, ViewCriteria vc) {
    if (!(isPersistenceEnabled()))
      return;

    PDefViewObjectInterface userPdefVO = null;
    if (bc != null && saveSearchesInUserDefPartition()) {
      userPdefVO = getPDefVO(bc);
      if (userDefLogger.isFinest())
        userDefLogger.finest("Fetched pdef view object for criteria addition from iterator binding : "+userPdefVO.getFullName());
    }

    if (vo == null)
      vo = getViewObject(bc);

    // Add a criteria to the user defined pdef document
    vo.addCriteriaInPDef(vc, userPdefVO);
  }

  public static void updatePersonalization(ViewObject vo, ViewCriteria vc) {
    updateCriteriaInPDef(null, vo, vc);
  }

  public static void updateCriteriaInPDef(DCBindingContainer bc, ViewObject vo, ViewCriteria vc) {
    if (!(isPersistenceEnabled()))
      return;
    if (vo == null)
      vo = getViewObject(bc);

    // update the vc in the appropriate place
    if (bc != null && isUserDefCriteria(vc)) {
      // if user defined vc, update user defined pdef doc
      PDefViewObjectInterface userPdefVO = getPDefVO(bc);
      if (userDefLogger.isFinest())
        userDefLogger.finest("Fetched pdef view object for criteria updation from iterator binding: "+userPdefVO.getFullName());
      vo.updateCriteriaInPDef(vc, userPdefVO);
    
      DCIteratorBinding iterBinding = JUSearchBindingCustomizer.getBindIterator(bc);
      // force reload of the pdef-ed view object
      iterBinding.internalReloadPDefViewObject();
    } else {
      // if base defined vc, update base defined pdef doc
      vo.updateCriteriaInPDef(vc, null);      
    }
  }

  public static void deletePersonalization(ViewObject vo, String vcName) {
    deleteCriteriaInPDef(null, vo, vcName);
  }

  public static void deleteCriteriaInPDef(DCBindingContainer bc, ViewObject vo, String vcName) {
    if (!(isPersistenceEnabled()))
      return;
    if (vo == null)
      vo = getViewObject(bc);
    
      // remove the vc in the appropriate place
    if (bc != null) {
      ViewCriteria vc = getViewCriteria(bc, vcName);
      if (vc != null && isUserDefCriteria(vc)) {
        // if user defined vc, delete it from the user defined pdef doc
        PDefViewObjectInterface userPdefVO = getPDefVO(bc);
        if (userDefLogger.isFinest())
          userDefLogger.finest("Fetched pdef view object for criteria deletion from iterator binding: "+userPdefVO.getFullName());
        vo.deleteCriteriaInPDef(vcName, userPdefVO);
      
        DCIteratorBinding iterBinding = JUSearchBindingCustomizer.getBindIterator(bc);
        // force reload of the pdef-ed view object
        iterBinding.internalReloadPDefViewObject();
      
        return;
      }
    }
    
    // if base defined vc or no vc found, update base defined pdef doc
    vo.deleteCriteriaInPDef(vcName, null);
  }

  public static ViewCriteria createViewCriteriaCopy(String newVCName, ViewCriteria sourceVC) {
    return createCriteriaCopy(null, newVCName, sourceVC);
  }

  @Concealed
  public static ViewCriteria createCriteriaCopy(DCBindingContainer bc, String newVCName, ViewCriteria sourceVC) {
    ViewCriteria newVC;
    ViewObject vo = (bc != null ? getViewObject(bc) : sourceVC.getViewObject());
    newVC = findOrCreateViewCriteria(vo, newVCName, bc);
    // make a copy and also set the copy as a user defined vc
    newVC.setProperty("__$RESET_ORIG_OPER$__", "true");
    newVC.copyFrom(sourceVC);
    
    if (bc != null && isPersistenceEnabled() && saveSearchesInUserDefPartition())
      setVCPropertyUserDefName(newVC, getPDefVO(bc).getFullName());

    return newVC;
  }

  
  public static void resetCriteria(DCBindingContainer bc, String criteriaName, LocaleContext locale) {
    // Search for the criteria being reset. This may be a user defined one
    ViewCriteria vc = getViewCriteria(bc, criteriaName);

    // log severe if criteria not found and create an empty one
    if (vc == null || vc.size() == 0) {
      ViewObject vo = getViewObject(bc);
      searchBindingLogger.severe("ViewCriteria "+criteriaName+ " is not found in the searchBinding "+bc.getName()+" for the ViewObject "+vo);
      vc = vo.createViewCriteria();
      ViewCriteriaRow vcr = vc.createViewCriteriaRow();
      vc.add(vcr);
      vo.getViewCriteriaManager().putViewCriteria(criteriaName, vc);
    }

    String lastAppliedVC = getLastAppliedViewCriteria(bc);

    // remember the properties of the vc so they can be restored
    Hashtable vcProps = vc.getProperties();

    // reset the contents of the view criteria
    vc.resetCriteria();
    vc.useBindVarsOnly();

    // Set up the implicit criteria again if its mode is not IMPLICIT_CRITERIA_MODE,
    // keeping its properties. Other criterias are left alone.
    if ("__ImplicitViewCriteria__".equals(criteriaName)) {
      if (vc.getCriteriaMode() != IMPLICIT_CRITERIA_MODE) {
        setupImplicitViewCriteria(bc, vc.getViewObject(), vc);
        vc.setProperties(vcProps);
      }
    }
    
    // Only the criteria that was last applied is re-applied, so the query sees its reset values.
    if (lastAppliedVC != null && criteriaName != null && criteriaName.equals(lastAppliedVC)) {
      ViewObject vo = getViewObject(bc);
      // remove vc from applied list
      vo.getViewCriteriaManager().removeApplyViewCriteriaName(criteriaName);
      // apply the vc with the reset criteria
      vo.applyViewCriteria(vc, true);
      setLastAppliedViewCriteria(bc, criteriaName);
      setAppliedFromSavedSearchPropertyOnVC(vc, true);
    }
  }

  public static void resetCriteriaItemRemovable(DCBindingContainer bc, String criteriaName) {
    ViewCriteria vc = getViewCriteria(bc, criteriaName);
    _resetCriteriaItemRemovable(vc);
  }

  private static void _resetCriteriaItemRemovable(ViewCriteria vc) {
    if (vc == null)
      return;

    for (int i=0;i < vc.size(); i++) {
      Object vcObject = vc.get(i);
      if (vcObject instanceof ViewCriteriaRow) {
        ViewCriteriaRow vcr = (ViewCriteriaRow)vcObject;
        ViewCriteriaItem[] items = vcr.getCriteriaItemArray();
          for (int j=0; j < items.length; j++) {
            ViewCriteriaItem vci = items[j];
            if (vci != null) {
              ViewCriteria nestedVC = vci.getNestedViewCriteria();
              if (nestedVC != null) 
                _resetCriteriaItemRemovable(nestedVC);
              else {
                // Only items explicitly marked removable are changed; nested criteria are handled
                // recursively.
                if (vci.get("removable") == Boolean.TRUE)
                  vci.put("removable", Boolean.FALSE);
              }
            }
          }
      } else if (vcObject instanceof ViewCriteria) {
        _resetCriteriaItemRemovable((ViewCriteria)vcObject);
      } else if (vcObject instanceof ViewCriteriaUsage) {
        _resetCriteriaItemRemovable(((ViewCriteriaUsage)vcObject).getReferencedViewCriteria(vc));
      }
    }
  }

  public static SearchConjunction getCriteriaConjunction(DCBindingContainer bc, String criteriaName) {
    ViewCriteria vc = getViewCriteria(bc, criteriaName);
    return _getCriteriaConjunction(vc);
  }

  public static void setCriteriaConjunction(DCBindingContainer bc, String criteriaName, SearchConjunction conjunction) {
    ViewCriteria vc = getViewCriteria(bc, criteriaName);
    _setCriteriaConjunction(vc, conjunction);
  }

  private static SearchConjunction _getCriteriaConjunction(ViewCriteria vc) {
    if (vc == null) {
      return SearchConjunction.HIDE;
    }

    Object allowConjOverride = vc.getProperty(CRITERIA_PROPERTY_ALLOW_CONJUNCTION_OVERRIDE);
    // A conjunction override set to false hides the conjunction choice entirely.
    if (allowConjOverride != null && allowConjOverride == Boolean.FALSE) {
      return SearchConjunction.HIDE;
    }

    SearchConjunction currentConjunction = null;

    for (int i=0;i < vc.size(); i++) {
      SearchConjunction iterConjunction = null;
      Object vcObject = vc.get(i);

      if (vcObject instanceof ViewCriteriaRow) {
        ViewCriteriaRow vcRow = (ViewCriteriaRow)vcObject;
        int conj = -1;
            
        // if exactly just one item count as an exception
        if (vcRow.getCriteriaItems().size() == 1) {
          ViewCriteriaItem firstItem = (ViewCriteriaItem)vcRow.getCriteriaItems().get(0);
          // it's a compound item or nested view criteria
          if (firstItem instanceof ViewCriteriaItemCompound || firstItem.getValue() instanceof ViewCriteria)
            conj = vcRow.getItemsConjunction(true);
          else if (i == 0)
            // first row with just one item. ignore it if otherwise
            continue;
          else
              conj = vcRow.getConjunction();
        } else {
          conj = vcRow.getItemsConjunction(true);
        }

        switch (conj) {
            // mixed conjunctions are ignored
            case -2: iterConjunction = null; break;
            case 0: iterConjunction = SearchConjunction.OR; break;
            case 1: iterConjunction = SearchConjunction.AND; break;
            default:
            iterConjunction = SearchConjunction.NONE; break;
            }
      } else if (vcObject instanceof ViewCriteria) {
          iterConjunction = _getCriteriaConjunction((ViewCriteria)vcObject);
      } else if (vcObject instanceof ViewCriteriaUsage)
          iterConjunction = _getCriteriaConjunction(((ViewCriteriaUsage)vcObject).getReferencedViewCriteria(vc));

          
      // The first row that votes sets the result; a later row that votes differently makes the
      // whole criteria NONE.
      if (currentConjunction == null)
        currentConjunction = iterConjunction;
      else if (iterConjunction != null && currentConjunction != iterConjunction)
          return SearchConjunction.NONE;
      }
    
    if (currentConjunction == null)
      // this should rarely happen.
      currentConjunction = SearchConjunction.NONE;

    return currentConjunction;
  }

  private static void _setCriteriaConjunction(ViewCriteria vc, SearchConjunction conjunction) {
    if (vc == null)
      return;

    int conj;

    if (conjunction == SearchConjunction.OR)
      conj = 0;
    else if (conjunction ==  SearchConjunction.AND)
      conj = 1;
    else
      return;
    
    vc.setConjunctionOnChildren(conj);
  }
  
  public static ViewCriteria getQuickSearchVC(DCBindingContainer bc, String criteriaName, int criteriaRowIndex, String attrName, Object attrValue) {
    ViewCriteria quickSearchVC = null;
    // check on the validity of the criteria row index
    if (criteriaRowIndex < 0)
      return null;
    // if the attribute name is not specified, and there is a default one,
    // get it from there
    if (attrName == null) {
        attrName = getDefaultQuickSearchAttrName(bc);
        // we still don't have an attribute name, return null.
        if (attrName == null || attrName.length() == 0)
          return null;
    }
    // Search for the criteria being modified
    ViewCriteria vc = getViewCriteria(bc, criteriaName);
    if (vc == null)
      throw new NoObjException (CSMessageBundle.class, "29125", new Object[] {Integer.valueOf(173), criteriaName, bc.getName()});
    ViewObject vo = vc.getViewObject();
    // remove the old instance of the quick search view criteria
    ViewCriteria oldQuickSearchVC = vo.getViewCriteriaManager().getViewCriteria("__QuickSearchViewCriteria__");
    if (oldQuickSearchVC != null) {
      vo.getViewCriteriaManager().removeViewCriteria("__QuickSearchViewCriteria__");
      // and also make sure the last applied view criteria is invalidated
      setLastAppliedViewCriteria(bc, null);
    }

    quickSearchVC = vo.createViewCriteria();
    quickSearchVC.setName("__QuickSearchViewCriteria__");
    
    AttributeDef attrDef = quickSearchVC.getViewObject().findAttributeDef(attrName);
    
    setImplicitCriteriaMode(quickSearchVC);
    ViewCriteriaRow row = null;
    
    // not more than one row in quick query
    if (quickSearchVC.size() == 0) {
      row = quickSearchVC.createViewCriteriaRow();
      quickSearchVC.add(row);
    } else {
      row = (ViewCriteriaRow) quickSearchVC.get(criteriaRowIndex);
    }
    assert (row != null);
    ViewCriteriaItem item = row.getCriteriaItem(attrName);
    // should not find it, as we are working with a fresh QuickSearch vc
    if (item == null) {
      item = row.ensureCriteriaItem(attrName);
      item.setValue(null);
    }
    // we'll force the attribute def, as ViewCriteria code relies on it.
    item.setAttributeDef(attrDef);
    
    Object defaultVal = item.getValue();
    // of course only set it, if this is what is asked for
    if (attrValue != defaultVal) {
      item.setValue(attrValue);
      item.setUpperColumns(true);
    }
    // just in case...
    item.setOperator("LIKE");

    // we need to make sure the criteria item's don't get bind vars by default
    quickSearchVC.useBindVarsOnly();

    return quickSearchVC;
  }
  
  /**
   * Get a list of all 'searchable' attributes for the current search binding
   * The criteria name is obtained from the DCSearchInterface param ${bindings.paramCriteria}
   * These are initialized for the purposes of presentation in the advanced search mode
   */
  public static List<AttributeDef> getSearchableAttributes(DCBindingContainer bc) {
    return getSearchableAttributes(bc, false);
  }
  
  public static List<AttributeDef> getSearchableAttributes(DCBindingContainer bc, boolean sort) {
    List<AttributeDef> searchableAttrs = Collections.emptyList();
    ViewObject vo = getViewObject(bc);
    if (vo != null) {  
      searchableAttrs = getSearchableAttributes(bc, vo, sort);
    }
    // Once we've calculated the list, collapse the hasAttributeListChanged flag
    // on the VC Items, so we don't calc again unless it changes
    resetAttributeListChanged(bc);
    return searchableAttrs;
  }

  public static List<AttributeDef> getSearchableAttributes(DCBindingContainer bc, ViewObject vo, boolean sort) {
    List<List<AttributeDef>> searchableAttrLists = new LinkedList<List<AttributeDef>>();
    AttributeDef[] defs = vo.getAttributeDefs();
    ViewCriteriaItem[] items = null;
    StructureDef sDef = null;
    LocaleContext lc = getLocaleContext(bc, vo);
    ViewCriteria vc = null;
    ViewCriteriaRow firstRow = null;

    if (bc != null) {
      String vcName = getCriteriaName(bc);
      vc = ((ViewCriteriaManager)vo).getViewCriteria(vcName);
    
      if (vc != null) {
        ViewCriteriaRow vcr = getFirstRowFromViewCriteria(vc);
        firstRow = vcr;

        LocaleContext rowLC = lc;
        
        if (vcr != null) {
          sDef = vcr.getStructureDef();
          defs = sDef.getAttributeDefs();

          items = vcr.getCriteriaItemArray();
          rowLC = vcr.initDefLocaleContextInternal(lc);
        }
        searchableAttrLists.add(getSearchableAttributes(defs, items, null, null, rowLC, vcr, vc));
        HashMap<String, ViewCriteria> nestedVcs = vc.getNestedViewCriteria(null);
        if (nestedVcs != null) {
          // iterate the sub criteria, those with a display name last and sorted by it
          List<ViewCriteria> sortedVCs = new ArrayList<ViewCriteria>(nestedVcs.size());
          TreeMap<String, ViewCriteria> prefixedVCs = new TreeMap<String, ViewCriteria>();
          for (ViewCriteria nestedCriteria: nestedVcs.values()) {
            String prefix = (String) nestedCriteria.getRawPropertyValue(CRITERIA_PROPERTY_DISPLAY_NAME, lc);
            if (prefix != null && prefix.trim().length() > 0)
              prefixedVCs.put(prefix, nestedCriteria);
            else
              sortedVCs.add(nestedCriteria);
          }
          sortedVCs.addAll(prefixedVCs.values());
          for (ViewCriteria nestedVc: sortedVCs) {
            rowLC = lc;
            // Item holders add no attribute list of their own.
            if (!nestedVc.isItemHolder()) {
              // sub criteria with the same structure as the parent are not added again
              if (! vc.getStructureDef().getFullName().equals(nestedVc.getStructureDef().getFullName())) {
                vcr = getFirstRowFromViewCriteria(nestedVc);
                if (vcr != null) {
                  sDef = vcr.getStructureDef();
                  defs = sDef.getAttributeDefs();

                  items = vcr.getCriteriaItemArray();
                  rowLC = vcr.initDefLocaleContextInternal(lc);
                } else {
                  vo = nestedVc.getViewObject();
                  if (vo != null)
                    defs = vo.getAttributeDefs();
                  items = null;
                }

                String nestedVcDisplayName = (String) nestedVc.getRawPropertyValue(CRITERIA_PROPERTY_DISPLAY_NAME, lc);
                if (nestedVcDisplayName == null)
                  nestedVcDisplayName = ""; // attribute labels then get no display name prefix
                List<AttributeDef> nestedAttrs = getSearchableAttributes(defs, items, nestedVc.getRootCriteriaRelativeName(), nestedVcDisplayName, rowLC, vcr, nestedVc);
                
                if (nestedAttrs != null) {
                  // Identity check against the "" literal assigned above, meaning the criteria had
                  // no display name.
                  if (nestedVcDisplayName == "") {
                    // criteria without display name are just groups,
                    // so add all their attributes at the top level
                    if (searchableAttrLists.get(0) != null && searchableAttrLists.get(0).equals(Collections.EMPTY_LIST)) {
                      searchableAttrLists.set(0, nestedAttrs);
                    } else {
                      searchableAttrLists.get(0).addAll(nestedAttrs);
                    }
                  } else {
                    searchableAttrLists.add(nestedAttrs);
                  }
                }
              }
            }
          }
        }
      } else {
        searchableAttrLists.add(getSearchableAttributes(defs, null, null, null, lc, null, null));
      }
    } else
      searchableAttrLists.add(getSearchableAttributes(defs, null, null, null, lc, null, null));
    
    return sortSearchableAttributes(searchableAttrLists, lc, firstRow, vc);
  }

  
  private static List<AttributeDef> getSearchableAttributes(AttributeDef[] attrDefs, AttributeDef[] items, String namePrefix, String labelPrefix, LocaleContext locale, ViewCriteriaRow vcr, ViewCriteria vc) {
    if (attrDefs == null || attrDefs.length == 0) {
      return Collections.EMPTY_LIST;
    }
    AttributeDef[] mergedDefs = null;
    if (items != null && items.length > 0) {
      List mergedList = new ArrayList(attrDefs.length);
      for (int i=0;i < attrDefs.length; i++) {
        // A criteria item at the same position replaces the plain attribute def; an invalid LOV
        // item is dropped, leaving no entry for that position.
        if (items.length > i && items[i] != null) {
          // do not add view criteria item into the attribute list if it is not valid.
          ViewCriteriaItem vci = (ViewCriteriaItem) items[i];
          if (vci.getLOVName() == null || isValidLOVItem(vci))          
            mergedList.add(items[i]);
        } else {
          mergedList.add(attrDefs[i]);
        }
      }
      mergedDefs = (AttributeDef[]) mergedList.toArray(new AttributeDef[mergedList.size()]);
    } else 
      mergedDefs = attrDefs;

    ArrayList<AttributeDef> searchableAttrs = DCUtil.getFilteredAttributeDefs(mergedDefs, locale, null, false, true, true, false);
    
    // now for each item in the list we have to rename
    // the attribute name, as there may be more than one
    // vcr/vci structure in the viewcriteria
    if (namePrefix != null) {
      int index = 0;
      for (AttributeDef def: searchableAttrs) {
        DCVCSubstAttrDef dummyDef = new DCVCSubstAttrDef(def);
        // Prefixing makes names unique across nested criteria, e.g. Dept.Name, with labels such as
        // "Dept Name".
        dummyDef.setName(namePrefix+"."+def.getName());
        // be sure to pass in row and VC for accurate hints
        dummyDef.setProperty("LABEL", ((labelPrefix != null && labelPrefix.length() > 0)?labelPrefix + " ":labelPrefix) + getHint("LABEL", def,
                                                                                                                                 vcr, vc, locale), locale);
        searchableAttrs.set(index, dummyDef);
        index++;
      }
    }
    
    return searchableAttrs;
  }
  
  private static List<AttributeDef> sortSearchableAttributes(List<List<AttributeDef>> searchableAttrLists, LocaleContext locale, ViewCriteriaRow vcr, ViewCriteria vc) {
    class AttributeDefComparator implements  Comparator<AttributeDef> {
      private HashMap<String,String> attrlabels = null;

      public int compare(AttributeDef attrDef1, AttributeDef attrDef2) {
        // Labels come from the map set just before the sort; a name missing from it, or a null
        // label, would make this throw NullPointerException, so the map must hold every attribute
        // in the list being sorted.
        return attrlabels.get(attrDef1.getName()).compareTo(attrlabels.get(attrDef2.getName()));
      }

      public boolean equals(Object obj) { return this == obj;}

      public void setattrlabels(HashMap<String, String> attrlabels) {
          this.attrlabels = attrlabels;
      }
    };
    
        
    // sort the attributes by the label contents
    AttributeDefComparator comparator = new AttributeDefComparator();
    int attrCount = 0;
        
    // sort each of the attribute items in the list of lists by its label
    for (List<AttributeDef> searchableAttrList: searchableAttrLists) {
      // Load factor 1.0 with the list size as capacity holds every label without rehashing.
      HashMap<String, String> attrlabels = new HashMap<String, String>(searchableAttrList.size(), 1.0f);
      Iterator<AttributeDef> iter = searchableAttrList.iterator();
      while (iter.hasNext()) {
        AttributeDef attrDef = iter.next();
        attrlabels.put(attrDef.getName(), getHint("LABEL", attrDef,
                                                  // be sure to pass in row and VC for accurate hints
                                                  vcr, vc, locale));
      }
      comparator.setattrlabels(attrlabels);
      Collections.sort(searchableAttrList, comparator);
      attrCount += searchableAttrList.size();
    }

    
    if (attrCount > 0) {
      List<AttributeDef> searchableAttrs = new ArrayList<AttributeDef>(attrCount);
      for (List<AttributeDef> searchableAttrList: searchableAttrLists) {
        for (AttributeDef attr: searchableAttrList) {
          searchableAttrs.add(attr);
        }
      }
      return searchableAttrs;
    }
    return Collections.EMPTY_LIST;
  }
  
  private static boolean isValidLOVItem(ViewCriteriaItem vci) {
    // a multi value item with an operator that allows multiple values is not a valid LOV item
    if (vci.isMultiValueType() && ViewCriteriaItem.operatorAllowsMultiValues(vci.getOperator()))
      return false;
    if (vci.getListBindingDef() != null) {
      ViewCriteriaRow vcr = vci.getViewCriteriaRow();
      ListBindingDef lb = vci.getListBindingDef();
      String[] attrNames = lb.getAttrNames();
      if (attrNames != null && attrNames.length > 1) {
        // Index 0 is the item's own attribute; any further list attribute that also appears as an
        // item in the row disqualifies the LOV.
        for (int i = 1; i < attrNames.length; i++) {
          if (vcr.getCriteriaItem(attrNames[i]) != null)
            return false;
        }
      }
      String[] derivedAttrNames = lb.getDerivedAttrNames();
      if (derivedAttrNames != null) {
        for (String attrName : derivedAttrNames) {
          if (vcr.getCriteriaItem(attrName) != null)
            return false;
        }
      }
    }
    return true;
  }

  public static boolean hasAttributeListChanged(DCBindingContainer searchBC) {

    boolean hasChanged = false;
    
    ViewCriteria vc = getViewCriteria(searchBC, getCriteriaName(searchBC));
    ViewCriteriaRow vcr = getFirstRowFromViewCriteria(vc);
    if (vcr != null)
      hasChanged = vcr.hasAttributeListChanged();
    if (!hasChanged) {
      // getFirstRowFromViewCriteria needs vc to be non-null, so a missing criteria throws before
      // it reaches this line.
      HashMap<String, ViewCriteria> nestedVcs = vc.getNestedViewCriteria(null);
      if (nestedVcs != null) {
        for (ViewCriteria nestedVc: nestedVcs.values()) {
          if (!nestedVc.isItemHolder()) {
            vcr = getFirstRowFromViewCriteria(nestedVc);
            if (vcr != null)
              hasChanged = vcr.hasAttributeListChanged();
            if (hasChanged)
              return hasChanged;
          }
        }
        return hasChanged;
      }
    }

    return hasChanged;
  }

  private static void resetAttributeListChanged(DCBindingContainer searchBC) {
    
    ViewCriteria vc = getViewCriteria(searchBC, getCriteriaName(searchBC));
    ViewCriteriaRow vcr = getFirstRowFromViewCriteria(vc);
    if (vcr != null)
      vcr.resetAttributeListChanged();
    HashMap<String, ViewCriteria> nestedVcs = vc.getNestedViewCriteria(null);
    
    if (nestedVcs != null) {
      for (ViewCriteria nestedVc: nestedVcs.values()) {
        if (!nestedVc.isItemHolder()) {
          vcr = getFirstRowFromViewCriteria(nestedVc);

          if (vcr != null)
            vcr.resetAttributeListChanged();
        }
      }
    }
  }
  
  private static AttributeDef findAttributeDef(ViewCriteria vc, String attrName) {
    if (vc.size() > 0) {
      ViewCriteriaRow vcr = getFirstRowFromViewCriteria(vc);
      if (vcr != null) {
        StructureDef rowDef = vcr.getStructureDef();
        return rowDef.findAttributeDef(attrName);
      }
    }
    
    return vc.getViewObject().findAttributeDef(attrName);
    
  }

  public static ViewCriteriaItem addCriteriaItem(DCBindingContainer bc, String itemAttrName, ViewCriteria vc) {
    
    ViewCriteriaItem vci = null;
    
    // A dotted name addresses a nested criteria, e.g. Dept.Loc.Name looks up Dept.Loc; if no
    // criteria is found there, null is returned.
    if (itemAttrName.indexOf('.') > 0) {
      Object nestedVc = vc.findElementWithRelativeName(itemAttrName.substring(0, itemAttrName.lastIndexOf(".")));
      if (nestedVc instanceof ViewCriteria)
        vc = (ViewCriteria)nestedVc;
      else
        vc = null;
    }
    
    if (vc != null) {
      String attrName = JboNameUtil.getLastPartOfName(itemAttrName);
      findAttributeDef(vc, attrName);
      
      ViewCriteriaRow vcr = getFirstRowFromViewCriteria(vc);
      if (vcr == null) {
        vcr = vc.createViewCriteriaRow();
        // generate unique random name for ViewCriteriaRow.
        vcr.initUniqueRowName();
        vc.add(vcr);
      }
      
      vci = new ViewCriteriaItem(attrName, vcr);
      vci.setRemovable(true);
      setViewCriteriaItemDefaultOperator(vci);
      // by default use advanced mode for a new vci.
      vci.put("renderedMode", "Advanced");
      vcr.addCriteriaItem(attrName, vci);
      // for this attribute kind, turn on cache mode unless the criteria is for row match.
      if (vci.getAttributeKind() == 3 && ! vc.isCriteriaForRowMatch()) {
        vc.setCriteriaMode(vc.getCriteriaMode() | ViewCriteria.CRITERIA_MODE_CACHE);
      }
    }
    return vci;
  }

  private static void setViewCriteriaItemDefaultOperator(ViewCriteriaItem vci) {
    vci.setOperator(vci.getDefaultOperator());
  }
  
  private static boolean isOperatorResetCompatible(ViewCriteria vc) {
    String displayOp = (String) vc.getProperty(CRITERIA_PROPERTY_DISPLAY_OPERATORS);
    String renderedMode =  (String) vc.getProperty(CRITERIA_PROPERTY_MODE);
    if (displayOp == null)
      displayOp =  "InAdvancedMode";
    // renderedMode must be set; a missing mode property throws NullPointerException.
    if (renderedMode.equals("Basic")) {
      if (displayOp.equals("InAdvancedMode"))
        return true;
    } else {
      if (displayOp.equals("InBasicMode"))
        return true;
    }
    return false;
  }

  public static void modeChange(DCBindingContainer bc, String criteriaName) {
    ViewCriteria vc = getViewCriteria(bc, criteriaName);
    if (vc != null && isOperatorResetCompatible(vc))
      _resetOperator(vc);

  }
  
  private static void _resetOperator(ViewCriteria vc) {
    if (vc == null)
      return;

    for (int i=0;i < vc.size(); i++) {
      Object vcObject = vc.get(i);

      if (vcObject instanceof ViewCriteriaRow) {
        ViewCriteriaRow vcr = (ViewCriteriaRow)vcObject;
        vcr.resetOperator();
     } else if (vcObject instanceof ViewCriteria) {
          _resetOperator((ViewCriteria)vcObject);
      } else if (vcObject instanceof ViewCriteriaUsage) {
          _resetOperator(((ViewCriteriaUsage)vcObject).getReferencedViewCriteria(vc));
      }
     }
  }
  
  

  
  private static LocaleContext getLocaleContext(DCBindingContainer bc, ViewObject vo) {
    LocaleContext localeContext = null;
    if (bc != null)
      localeContext = bc.getLocaleContext();
    else if (vo.getApplicationModule() != null &&
             vo.getApplicationModule().getSession() != null) {
      localeContext = vo.getApplicationModule().getSession().getLocaleContext();
      }
    return localeContext;
  }
  
  /**
   * Find or create a form binding within the specified search binding to present the selections associated with the specified lov item.
   * The form's controls are based on the list attribute names.
   * 
   * @param searchBC searchBinding container used for searching
   * @param vci item node binding for the item with lov
   * @param index item value index
   * @return form binding
   */
  @Deprecated
  public static JUFormBinding findOrCreateLovSearchBinding(DCBindingContainer searchBC, JUCtrlHierNodeBinding vci, int index) {
    JUCtrlListBinding lovBinding = findOrCreateLovBinding(searchBC, vci, index);
    if (lovBinding == null) {
      return null;
    }
   
    // look for pre-existing form binding from cached searches
    String id = lovBinding.getName() + "_search";
    Object fromBc = searchBC.get(id);
   
    if(fromBc != null && fromBc instanceof JUFormBinding) {
      return (JUFormBinding)fromBc;
    }
   
    // get criteria name from list iterator binding
    DCIteratorBinding listIterBinding = lovBinding.getListIterBinding();
    String criteriaName = null;
   
    if(listIterBinding != null) {
      ViewObjectImpl vo = (ViewObjectImpl)listIterBinding.getViewObject();
      String[] criteriaNames = vo.getAllViewCriteriaNames();
   
      if(criteriaNames != null && criteriaNames.length > 0) {
        criteriaName = criteriaNames[0];
      }
    }
   
    // create definition
    HashMap initVals = new HashMap(15);
    initVals.put("id", id);
    initVals.put("Criteria", criteriaName);
    initVals.put("Binds", lovBinding.getName() + ".listIterBinding");
    initVals.put("Customizer", "oracle.jbo.uicli.binding.JUSearchBindingCustomizer");
   
    String defType = "searchRegion";
    JUFormDef searchDef =
      (JUFormDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef(defType);
   
    searchDef.init(initVals);
   
    JUSearchBindingCustomizer customizer = (JUSearchBindingCustomizer)searchDef.resolveCustomizer();
    initVals.put("exprDC", "${bindings.regionContainer.dataControl}");
    customizer.customizeDefinition(searchDef, initVals);
   
    // create form binding
    JUFormBinding searchBinding = (JUFormBinding)searchDef.createBindingContainer(searchBC.getBindingContext(), null, id);
   
    searchBC.addExecutableBinding(id, searchBinding);
   
    // execute to create QBE ViewCriteriaRows
    searchBinding.execute();
    return searchBinding;
  }
  
  /**
   * Find or create a list binding within the specified search binding to present the selections associated with the specified lov item.
   * 
   * @param searchBC searchBinding container used for searching
   * @param vci item node binding for the item with lov
   * @param index item value index
   * @return list binding
   */
  public static JUCtrlListBinding  findOrCreateLovBinding(DCBindingContainer searchBC, JUCtrlHierNodeBinding vci, int index) {
    JUCtrlListBinding listBinding = null;
   
    List values = vci.getChildren(JUSearchBindingCustomizer.CRITERIA_ITEM_VALUES_ACC);
    if(values != null && values.size() > index) {
      DCDataRow itemRow = (DCDataRow)vci.getRow();
      ViewCriteriaItem vcItem = (ViewCriteriaItem)itemRow.getDataProvider();
      
      JUCtrlHierNodeBinding node = (JUCtrlHierNodeBinding)values.get(index);
      node.getAttributeDefs();
      DCBindingContainer dcBnd = (DCBindingContainer)node.getBindings();
      listBinding = (JUCtrlListBinding)dcBnd.getControlBinding("SearchValue");
      if (Boolean.TRUE.toString().equals(vcItem.getProperty(PROP_DESIGN_MODE)) ) {
        // Design mode
        listBinding.setServerBindingName(null);
        listBinding.setStaticList(true);
        ViewCriteria vc = vcItem.getViewCriteria().getRootViewCriteria();
        VariableManager varMgr = vc.ensureVariableManager();
        Variable[] varArr = varMgr.getVariables();
        List varNamesList = new ArrayList(varArr.length);
        for (Variable var : varArr) {
          if("true".equals(var.getProperty(PROP_EXPOSE_IN_QUERY_DESIGN_MODE)))
            varNamesList.add(":"+var.getName());
        }
        listBinding.setValueList(varNamesList.toArray());
      } else {
        JUCtrlListDef listDef = listBinding.getDef();
        HashMap initValues = new HashMap<String, Object>(1);      
        listDef.init(initValues);
        listBinding.initFromServerBinding();
          String[] names = listDef.getListAttrNames();
          // Only the first list attribute is bound, so selection compares on that value alone.
          String[] onlyOneAttr = {names[0]};
          listBinding.setAttributeNames(onlyOneAttr);
          setListBindingSelectionForItem(listBinding, vcItem);

      }
    }
    return listBinding;
   
  }
  
   static void setListBindingSelectionForItem(JUCtrlListBinding listBinding, ViewCriteriaItem item) {
     NameValuePairs nvp = new NameValuePairs(1);     
     // A max cardinality that is not exactly 1, such as 0 or -1 for unbounded, is treated as
     // multi-select.
     if(isLOVSupportedForOperator(item.getOperator()) && (item.getValueMaxCardinality() > 1 || item.getValueMaxCardinality() < 1)) {
       DCIteratorBinding listIter = listBinding.getListIterBinding();
       DCIteratorBinding iter = listBinding.getIteratorBinding();
       if(iter != listIter) {
         iter.removeValueBinding(listBinding);
       }
       listBinding.setIteratorBinding(listIter);
       listBinding.setupMultiSelect(listIter);
       listIter.getRowSetIterator();
   
       listIter.setRefreshed(true);
       listBinding.setupListItems(true, false);
       List<ViewCriteriaItemValue> values = item.getValues();
       int size = values.size();
       // A single value that is a bind variable or SQL fragment cannot be mapped to a list index,
       // so no selection is made.
       if (size == 1) {
        if( values.get(0).getIsBindVar() || values.get(0).getIsSqlFragment()) {
          if (Diagnostic.isOn()) {
            Diagnostic.println("Found ViewCriteria item:" + item.getName() + 
                               " with binds or fragment for a multi-select list. Ignoring selection in the list.");
          }
          return;
        }
       }
       int[] selIndices = new int[values.size()];
       // We have already checked that the searchValue of ViewCriteriaItem contains value, not bind var.
       String listAttrName = listBinding.getAttributeNames()[0];
       for (int i = 0; i < selIndices.length; i++) {
         Object val = values.get(i).getSearchValue();
         nvp.setAttribute(listAttrName, val);
         selIndices[i] = listBinding.findListIndex(nvp);
       }
       listBinding.setSelectedIndices(selIndices);
     }
   }
  
  /**
   * Set the specified values as selected in the specified list binding, associated with the specified vc item node.
   * 
   * @param listBinding list binding with possible selections
   * @param itemNode item node with values
   * @param selIndices selected indices for the list binding
   */
  public static void setValuesFromListBinding(JUCtrlListBinding listBinding, JUCtrlHierNodeBinding itemNode, int[] selIndices) {
    ViewCriteriaItem item = null;
    Row vcItemRow = itemNode.getRow();
    if(vcItemRow != null && vcItemRow instanceof DCDataRow) {
      item = (ViewCriteriaItem)((DCDataRow)vcItemRow).getDataProvider();
    }
    if(item != null && isLOVSupportedForOperator(item.getOperator()) && (item.getValueMaxCardinality() > 1 || item.getValueMaxCardinality() < 1)) {
      DCIteratorBinding iter = listBinding.getListIterBinding();
   
      listBinding.setIteratorBinding(iter);
      listBinding.setupMultiSelect(iter);
   
      // clear out old array
      List<ViewCriteriaItemValue> values = item.getValues();
      
      if(values != null) {
        values.clear();  
      }
      
      // clear lovs for derived attribute from selection list
      HashMap<ViewCriteriaItem,String> derivedItemsMap = null;
      
      ViewCriteriaRow vcRow = item.getViewCriteriaRow();
   
      String[] listAttrNames = listBinding.getListAttrNames();
      String[] derivedAttrNames = listBinding.getDerivedAttrNames();
      
      // Derived attributes are handled only when the list has more attributes than derived ones,
      // which keeps i+1 below in range.
      if(derivedAttrNames != null && listAttrNames.length > derivedAttrNames.length) {
        ViewCriteriaItem derivedItem = null;   
        for(int i = 0; i < derivedAttrNames.length; i++) {
          if((derivedItem = vcRow.getCriteriaItem(derivedAttrNames[i])) == null) {
            if (Diagnostic.isOn()) {
              DCBindingContainer searchRegion = listBinding.getBindingContainer().getRegionContainer();
              StringBuffer buf = new StringBuffer();
              buf.append("Warning! No ViewCriteriaItem found in the ViewCriteria for the LOV derived attribute. DerivedAttribute:");
              buf.append(derivedAttrNames[i]);
              buf.append(", ListBinding:");
              buf.append(item.getLOVName());
              buf.append(", ViewCriteria:");
              buf.append(item.getViewCriteriaRow().getViewCriteria().getRootViewCriteria().getName());
              buf.append(", SearchRegion:");
              buf.append(searchRegion.getName());
              buf.append(", BindingContainer:");
              buf.append(searchRegion.getRegionContainer().getName());
              Diagnostic.println(buf.toString());
            }
          } else {          
            if(derivedItemsMap == null) {              
              derivedItemsMap = new HashMap<ViewCriteriaItem,String>(derivedAttrNames.length);
            }
            
            // Derived attribute i pairs with list attribute i+1, because list attribute 0 is the
            // item's own attribute; the length check above keeps i+1 in range.
            derivedItemsMap.put(derivedItem, listAttrNames[i+1]);
            
            values = derivedItem.getValues();
            
            if(values != null) {
              values.clear();
            }            
          }
        }
      }
      if(selIndices != null && selIndices.length > 0) {
        int nullValueIndex = listBinding.getNullValueIndex();
        String attrName = listAttrNames[0];
        Row[] rows = iter.getRowSetIterator().getAllRowsInRange();
        int valIndex = 0;
        
        for(int i = 0; i < selIndices.length; i++) {
          // adjust selIndex to get row; the null value entry itself is skipped
          int rowIndex = selIndices[i];
          // Selection indices count the null entry of the list, but the row array does not; with
          // nullValueIndex 0, index 3 maps to row 2, and the null entry itself is skipped.
          if(rowIndex > nullValueIndex) {
            rowIndex = rowIndex - nullValueIndex - 1;
          } else if(rowIndex == nullValueIndex) {
            continue;
          }
                 
          // valIndex advances only for real rows, so skipped null entries leave no gaps in the
          // item's values.
          item.setValue(valIndex, rows[rowIndex].getAttribute(attrName));
          
          if(derivedItemsMap != null && derivedItemsMap.size() > 0) {            
            for(ViewCriteriaItem derivedItem : derivedItemsMap.keySet()) {
              derivedItem.setValue(valIndex, rows[rowIndex].getAttribute(
                                                                         derivedItemsMap.get(derivedItem)));
            }             
          }
          
          valIndex++;
        }
        // set selected indices for the list binding in case the user wants to display
        // items from this search in the list
        listBinding.setSelectedIndices(selIndices);
      }
    }
  }

  /**
   * Clear out all values for the derived attributes.
   * 
   * @param listBinding list binding with possible selections
   * @param itemNode associated item node
   */
  public static void clearListBindingDerivedAttributes(JUCtrlListBinding listBinding, JUCtrlHierNodeBinding itemNode) {
    Row vcItemRow = itemNode.getRow();
    if(vcItemRow != null && vcItemRow instanceof DCDataRow) {
      ViewCriteriaItem item = (ViewCriteriaItem)((DCDataRow)vcItemRow).getDataProvider();
      ViewCriteriaRow vcRow = item.getViewCriteriaRow();
   
      String[] derivedAttrNames = listBinding.getDerivedAttrNames();
   
      if(derivedAttrNames != null && derivedAttrNames.length > 0) {
        ViewCriteriaItem derivedItem = null;
      
        for(int i = 0; i < derivedAttrNames.length; i++) {
          if((derivedItem = vcRow.getCriteriaItem(
                                                  derivedAttrNames[i])) != null) {
          
            List<ViewCriteriaItemValue> values = derivedItem.getValues();
    
            if(values != null) {
              values.clear();
            }
          }
        }
      }
    }
  }
  
  /**
   * Clear out the searchValue for each of the values. This method should be called after clearListBindingDerivedAttributes.
   * 
   * @param itemNode associated item node
   */
  public static void clearSearchValuesForItem(JUCtrlHierNodeBinding itemNode) {
    Row vcItemRow = itemNode.getRow();
    if(vcItemRow != null && vcItemRow instanceof DCDataRow) {
      ViewCriteriaItem item = (ViewCriteriaItem)((DCDataRow)vcItemRow).getDataProvider();
   
      List<ViewCriteriaItemValue> values = item.getValues();
      if(values != null) {
        if(values.size() > 0) {
          for(ViewCriteriaItemValue value : values) {
            value.setSearchValue(null);
          }
        }
      }
    }    
  }


  /**
   * Returns the name of the ViewCriteria being managed by the given search binding
   * @param bc bc
   * @return criteria name String
   */
  public static String getCriteriaName(DCBindingContainer bc) {
     if ( bc == null ) return null;
    Map paramMap = bc.getParametersMap();
    if ( paramMap == null ) return null;
    DCParameter criteriaParam = (DCParameter)paramMap.get(PARAMCRITERIA);
    if ( criteriaParam == null ) return null;
    return (String)criteriaParam.getValue();
  }
  public static String getDefaultQuickSearchAttrName(DCBindingContainer bc) {
     if ( bc == null ) return null;
    Map paramMap = bc.getParametersMap();
    if ( paramMap == null ) return null;
    DCParameter attrNameParam = (DCParameter)paramMap.get(PARAMDEFAULTATTR);
    if ( attrNameParam == null ) return null;
    // from param definition, use that value
    return (String)attrNameParam.getValue();
  }

  public static String isTrackQueryPerformed(DCBindingContainer bc) {
    VariableValueManager varMgr = bc.getDef().getVariableManager();
    Object val = varMgr.getVariableValue("TrackQueryPerformed");
    // Throws if the TrackQueryPerformed variable holds null.
    return val.toString();
  }
    
  /**
   * Get the localized string for hint name for the attribute on the search binding container
   * @param hintName hint name
   * @param attr attribute
   * @param searchBC search binding container to look at the view criteria search attributes on
   * @see AttributeHints for possible values of the name
   */
  @Concealed
  public static String getHint(String hintName, AttributeDef attr, 
                               DCBindingContainer searchBC, LocaleContext locale) {
    ViewCriteria vc = null;
    ViewCriteriaRow vcr = null;
    
    String vcName = getCriteriaName(searchBC);
    if (vcName != null) {
      vc = getViewCriteria(searchBC,vcName);
      
      if (vc != null) {
        vcr = getFirstRowFromViewCriteria(vc); 
      }
    }
    return getHint(hintName, attr, vcr, vc, locale);
  }

  private static String getHint(String hintName, AttributeDef attr, ViewCriteriaRow vcr, ViewCriteria vc, LocaleContext locale) {

    if (vc != null) {
      ViewObject vo = vc.getViewObject();
      if (vo != null) {
        AttributeHints attrHints = vo.getViewCriteriaRowAttributeHints(attr, vcr, vc);
        if (attrHints != null)
          return attrHints.getHint(locale, hintName);
      }
    }

    return attr.getUIHelper().getHint(locale, hintName);
  }

  /**
   * vc must be non-null; null is returned when it holds no criteria row.
   */
  private static ViewCriteriaRow getFirstRowFromViewCriteria(ViewCriteria vc) {
    if (vc.isEmpty())
      return null;
    for (int i = 0; i < vc.size(); i++) {
      Object obj = vc.get(i);
      if (obj instanceof ViewCriteriaRow)
        return (ViewCriteriaRow) obj;
    }
    return null;
  }
  
  public static List<ViewCriteria> getNamedViewCriteria(DCBindingContainer bc) {
    List<ViewCriteria> criterias = new ArrayList<ViewCriteria>();

    boolean isPersistenceEnabled = isPersistenceEnabled();
    boolean saveSearchesInUserDef = saveSearchesInUserDefPartition();

    PDefViewObjectInterface pVO = null;
    

    // add view criteria in user pdef
    if (isPersistenceEnabled && saveSearchesInUserDef) {
      pVO = getPDefVO(bc);

      ViewCriteria[] pdefVCs = getViewCriteriasFromPDef(pVO);
      
      for (ViewCriteria pdefVC: pdefVCs) {
        criterias.add(pdefVC);
      }
      
      if (userDefLogger.isFinest()) {
        String pdefVOName = pVO.getFullName();
        StringBuilder vcNames = new StringBuilder();
        int numLogged = 10;
        for (int i=0; i < pdefVCs.length; i++) {
          vcNames.append("\n");
          // At most 10 names are logged, each on its own line.
          if (i > numLogged - 1)
            break; // a lot of view criterias, don't flood the logger
          vcNames.append(pdefVCs[i].getName());
        }
        if (pdefVCs.length > numLogged)
          vcNames.append("more than 10 items...");
        
        if (pdefVCs.length > 0)
          userDefLogger.finest("List of view criterias from userpdef document "+pdefVOName+": "+vcNames.toString());
        else
          userDefLogger.finest("No view criterias present in userpdef document "+pdefVOName);
      }
    }
    

    ViewObject vo = getViewObject(bc);
    
    ViewCriteria[] vcrs = vo.getViewCriteriaManager().getAllViewCriterias();
    
    for (ViewCriteria vc: vcrs) {
      // if we're persisting user searches, skip and warn about vc's in the base vo that are
      // already added from the user pdef declaration
      if (isPersistenceEnabled && saveSearchesInUserDef && pVO.getPersonalizedViewCriteria(vc.getName()) != null) {
        // user pdef version must win
        if (userDefLogger.isSevere() && vc.getProperty("userDefVOName") == null)
          userDefLogger.severe("Overwriting criteria "+vc.getName()+" in view object "+vo.getName()+" with criteria from userdef pdef view object "+pVO.getFullName());
      } else {
        criterias.add(vc);
      }
    }
    
    return criterias;
  }
  
  public static List<Map> getNamedViewCriteria(DCBindingContainer bc, LocaleContext locale) {
    List<ViewCriteria> vcs = getNamedViewCriteria(bc);
    List vcmaps = new ArrayList();
    for (int i=0; i < vcs.size();i++) {
      ViewCriteria vc = vcs.get(i);
      vcmaps.add(i, new ViewCriteriaMap(vc, locale));
    }
    return (List<Map>) vcmaps;
  }

  /**
   * Remove the view criteria from the list of applied view criteria
   * @param bc
   * @param criteriaName name of the view criteria to remove
   */
  public static void unapplyViewCriteria(DCBindingContainer bc, String criteriaName) {
    ViewObject vo = getViewObject(bc);
    if (vo != null && isViewCriteriaApplied(criteriaName, vo)) {
      vo.getViewCriteriaManager().removeApplyViewCriteriaName(criteriaName);
      setAppliedFromSavedSearchPropertyOnVC(getViewCriteria(bc,criteriaName), false);
      setLastAppliedViewCriteria(bc, null);
    }
  }


  /**
   * Returns the current ViewCriteria being managed by the paramCriteria field of this binding container.
   * If the view criteria is user defined, it is obtained from its pdef definition, otherwise from the view object.
   * Obtain a view criteria named criteriaName or VC
   * If one doesn't  exist, create a new ViewCriteria of the example item's def.
   * @param bc
   * @param criteriaName  if null we will get the current view criteria for the binding container
   * @return ViewCriteria
   */
  public static ViewCriteria getViewCriteria(DCBindingContainer bc, String criteriaName) {
    return getOrCreateViewCriteria(bc, criteriaName, true);
  }

  public static ViewCriteria getOrCreateViewCriteria(DCBindingContainer bc, String criteriaName, boolean bCreateVCIfNotFound) {
    if (bc == null)
      return null;

    ViewCriteria retVal = null;

    JUMethodIteratorDef.JUMethodIteratorBinding vcRowsIter =
    (JUMethodIteratorDef.JUMethodIteratorBinding)bc.findIteratorBinding(VCITER);

    // if it's already part of the method iterator use it.
    if (vcRowsIter != null) {
      ViewCriteria vc = (ViewCriteria)vcRowsIter.getActionBinding().getResult();
      // A null name accepts whatever criteria the method iterator already holds.
      if (vc != null && (criteriaName == null || criteriaName.equals(vc.getName())))
        retVal = vc;
    }

    if (retVal == null && isPersistenceEnabled() && saveSearchesInUserDefPartition())
      retVal = getViewCriteriaFromPDef(bc, criteriaName);
    
    if (retVal == null) {
      
      DCIteratorBinding iterBinding = getBindIterator(bc);
    
      ViewCriteriaManager vo = (ViewCriteriaManager)getViewObject(bc);
      retVal = vo.getViewCriteria(criteriaName);
        
      if (retVal == null && "__ImplicitViewCriteria__".equals(criteriaName)) {
        retVal = createImplicitViewCriteria(bc, (ViewObject)vo);
      }
  
      // fall back on the view criteria of the bound iterator
      if (retVal == null && bCreateVCIfNotFound) {
        retVal = iterBinding.getViewCriteria();
      }
    }

    if (retVal != null) {
      // important we use bind var only mode for search regions.
      retVal.useBindVarsOnly();
      
      // An existing find-mode flag is forced to false; an absent one is left absent.
      if (retVal.getProperty("__FIND_MODE_") != null)
          retVal.setProperty("__FIND_MODE_", "false");

    }
    
    return retVal;
  }
  
  private static ViewCriteria createImplicitViewCriteria(DCBindingContainer bc, ViewObject vo) {
    ViewCriteriaManagerImpl vcm = (ViewCriteriaManagerImpl)vo.getViewCriteriaManager();
    ViewCriteria vc = vcm.getViewCriteria("__ImplicitViewCriteria__");
    
    if(vc == null) {
      vc = vcm.createImplicitViewCriteria(vo);
      setupImplicitViewCriteria(bc, vo, vc);
      vcm.putViewCriteria("__ImplicitViewCriteria__", vc);
    }
    
    return vc;
  }
  
  private static void setupImplicitViewCriteria(DCBindingContainer bc, ViewObject vo, ViewCriteria vc) {
    LocaleContext lc = getLocaleContext(bc, vo);
    Locale locale = (lc != null ? lc.getLocale() : ADFContext.getCurrent().getLocale());
    
    if(locale == null) {
      locale = Locale.getDefault();
    }

    String displayName =
      StringManager.getLocalizedString(UIMessageBundle.class.getName(),
                                       "02740", null, locale, (Object[])null);

    if (displayName != null) {
      vc.setProperty(CRITERIA_PROPERTY_DISPLAY_NAME, displayName);
    }

    // implicit query criteria should have a generated ViewCriteriaRow with unique name
    ViewCriteriaRow vcrow = vc.createViewCriteriaRow();
    vcrow.initUniqueRowName();
    vc.add(vcrow);

    // Visible searchable attributes come first; queriable hidden ones are then added back but
    // marked Never rendered.
    List<AttributeDef> attrs = getSearchableAttributes(bc, vo, false);
    addBackQueriableHiddenAttributes(attrs, vo);
    for (AttributeDef attrDef: attrs) {
      ViewCriteriaItem vci = vcrow.ensureCriteriaItem(attrDef.getIndex());
      if (isAttributeHiddenFromDisplay(vci, lc)) {
        vci.setProperty("renderedMode", "Never");
      }
      setViewCriteriaItemDefaultOperator(vci);
    }
    setImplicitCriteriaMode(vc);
    // save the state of the newly set up criteria
    vc.saveState();
  }
    
  /**
   * Set the criteria mode to IMPLICIT_CRITERIA_MODE (query and cache)
   * @param vc  the  ViewCriteria  
   */  
  private static final void setImplicitCriteriaMode(ViewCriteria vc) {
    vc.setCriteriaMode(IMPLICIT_CRITERIA_MODE);
  }
  
 /**
  * Gets criteria's  binding container's bound iterator 
  * @param bc Binding Container
  * @throws  NoObjException if the binding can't be found.
  * @return The bound iterator binding for a binding container
  */
  private static DCIteratorBinding getBindIterator(DCBindingContainer bc) {
    if (bc == null)
      return null;

    // Refreshing first ensures the iterator parameter has been resolved.
    bc.refreshIfNeeded();
    
    DCIteratorBinding iterBinding = (DCIteratorBinding) bc.get(PARAMITER);
    
    if (iterBinding == null) {
      Map params = bc.getParametersMap();
      
      // iterator name is the last part of the parameter expression, without the closing brace
      String[] parts = ((DCParameter)params.get(PARAMITER)).getExpression().split("\\.");
      // The expression has the form ${bindings.regionContainer.<iter>}, so the last dot part minus
      // its closing brace is the iterator name; for "${bindings.regionContainer.EmpIter}" this
      // yields "EmpIter".
      String iterName = parts[parts.length-1].substring(0, parts[parts.length-1].length()-1);
      if (userDefLogger.isFinest()) {        
        userDefLogger.finest("Unable to find iterator binding by name "+PARAMITER+" in binding container "+bc.getName());
      }
      throw new NoObjException(CSMessageBundle.class, "25058", new Object[] {Integer.valueOf(182), iterName, bc.getName()});
    }
    
    return iterBinding;
  }

  private static int getNumberOfExceptions(DCBindingContainer bc) {
    // Only form bindings keep an exception list; for any other container -1 is returned.
    if (bc != null && bc instanceof JUFormBinding) {
      ArrayList excs = ((JUFormBinding)bc).getExceptionsListInternal();
      return (excs != null ? excs.size() : 0);
    }
    return -1;
  }

  private static class ViewCriteriaMap extends java.util.AbstractMap {
    private ViewCriteria _vc;
    private LocaleContext _locale;
    
    public ViewCriteriaMap(ViewCriteria vc, LocaleContext locale) { _vc = vc; _locale = locale;}

    public Object get(Object key) {

      if(_vc == null) {
        return null;
      }
      
      if(key.equals("NAME")) {
        return _vc.getName();
      }
      
      // Identity comparison: only the constant itself, or another interned "displayName", takes
      // the localized display name path; other keys fall through to a plain property lookup.
      if (key == CRITERIA_PROPERTY_DISPLAY_NAME) {
        return _vc.getDisplayName(_locale);
      }
        
      return _vc.getProperty((String)key, _locale);
    }
      
    // Support put() - save the value to the underlying Map.
    public Object put(Object key, Object value) {
      _vc.setProperty((String)key, value);
      return value;
    }
      
    // entrySet() returns no mappings
    public java.util.Set entrySet() {
      return Collections.EMPTY_SET;
    }
  }


  /**
   * Replaces the attribute names found in the string array by their aliases for the given
   * criteria row index. Names that already are aliases are re-aliased from their attribute name.
   * @param arr Any array of attribute names that need to be renamed
   * @param index The row identifier
   */
  private static void processAttrNamesArray(String[] arr, int index) {
    if (arr != null) {
      for (int i=0; i < arr.length; i++) {
        // A name that is already an alias is re-aliased from its base attribute, so repeated calls
        // yield one alias per index.
        String attrName = ViewCriteriaRow.getAttributeNameFromAlias(arr[i]);
        String attrAliasForIndex = null; 
        if (attrName == null) {
          arr[i] = ViewCriteriaRow.getAttributeAlias(arr[i], index);
        } else {
          arr[i] = ViewCriteriaRow.getAttributeAlias(attrName, index);
        }
      }
    }
  }


  /**
   * Check if Personalization property is enabled
   * @return true if enabled.
   */
  public static boolean isPersistenceEnabled() {
    return JUMetaObjectManager.getJUMom().isPersDefSupported();
  }

  
  /**
   * Returns the fully qualified view object name of the current Criteria followed by the criteria name
   * @param vc
   * @return the vo def name
   */
  public static String getVCVODefName(ViewCriteria vc) {
    ViewObject vo = vc.getViewObject();
    if (vo == null)
      vo = vc.getViewObject(true);
     
    // Falls back on getViewObject(true) when no view object is attached yet.
    return vo.getFullName()+"."+vc.getName();
  }

  /**
   * Release the JUCtrlListBinding controls of the binding container and remove
   * their binding definitions from it.
   * @param bc
   */
  public static void releaseListBindings(DCBindingContainer bc) {
    ArrayList controls = bc.getCtrlBindingList();

    if(controls != null && controls.size() > 0) {
      for(int i = 0; i < controls.size(); i++) {
        // The list is modified through the defs while it is iterated by index.
        if( controls.get(i) instanceof JUCtrlListBinding) {
          JUCtrlListBinding lb = (JUCtrlListBinding)controls.get(i);
          DCControlBindingDef ctrlDef = lb.getDef();
          lb.release();
          ctrlDef.removeAndDelete();
          bc.getDef().removeControlDef(ctrlDef);
        }
      }
    }
  }
  
  /**
     Return true if the named operator is defined as
     a system operator.
  */
  public static boolean isSystemOper(String oper) {
    return JboEnvUtil.isSystemOper(oper);
  }
  
  public static void rebuildVCTree(DCBindingContainer searchBC) {
    JUCtrlHierBinding hbinding = (JUCtrlHierBinding)searchBC.getControlBinding(VCTREE);
    JUCtrlHierNodeBinding node = (JUCtrlHierNodeBinding)hbinding.getRootNodeBinding().getChildren().get(0);
    // clear the cached view accessor results of the criteria row before re-executing
    ((DCCriteriaRowImpl)node.getRow()).clearViewAccessorResultsByRowFilterKey();
    hbinding.getRootNodeBinding().getChildIteratorBinding().executeQuery();
    setupCriteriaVOForBindVarHandling(searchBC);
  }
  
  private static void setupCriteriaVOForBindVarHandling(DCBindingContainer searchBC) {
    DCIteratorBinding iterBinding = getBindIterator(searchBC);
    RowSetIterator rsi = iterBinding.getRowSetIterator();
    if (rsi != null) {
      DCIteratorBinding vcIter = searchBC.findIteratorBinding(VCITER);
      DCDataVO dcCriteriaVO = (DCDataVO) vcIter.getViewObject();
      RowSet rowset = rsi.getRowSet();
      // remember the bound non-default rowset on the criteria VO, so that it could be used later on
      // to retrieve the bind values from this rowset.
      if (!rowset.isDefaultRowSet() && !(rowset.getName().equals(dcCriteriaVO.getProperty(PROP_ROWSET_FOR_BIND_VARS))))
        dcCriteriaVO.setProperty(PROP_ROWSET_FOR_BIND_VARS, rowset.getName());
    }
  }

   public static boolean isLOVSupportedForOperator(String oper) {
     return JboEnvUtil.isLOVSupportedForOperator(oper);
   }
  
  /**
   * Find or create the binding container used for filter search in the view accessor  
   * @param searchBC The original search binding container
   * @return binding container to be used for filter search   
   */
   public static DCBindingContainer findOrCreateFilterSearchRegion(DCBindingContainer searchBC, boolean hasQueryPanel, boolean isCaseInsensitive) {
     DCBindingContainer parentBC = searchBC.getBindingContainer(); 
     String filterRegionName = searchBC.getName() + FILTER_SEARCH_REGION_NAME; 
     DCBindingContainer filterSearchBC = (DCBindingContainer)parentBC.findExecutableBinding(filterRegionName);
     if (filterSearchBC == null) {
        DCBindingContainerDef searchBindingDef = searchBC.getDef();
        filterSearchBC = searchBindingDef.createBindingContainer(searchBC.getBindingContext(), parentBC, filterRegionName);
        // disable token validation in the filter search region
        filterSearchBC.setEnableTokenValidation(false);
        parentBC.addExecutableBinding(filterRegionName, filterSearchBC);
     } 
     setupFilterCriteria(searchBC, hasQueryPanel, isCaseInsensitive);
     applyNamedCriteria(filterSearchBC, FILTER_VC_NAME);   
     return filterSearchBC;
   }
   
   private static void setupFilterCriteria(DCBindingContainer searchBC, boolean hasQueryPanel, boolean isCaseInsensitive) {
     ViewCriteria vc = getViewCriteria(searchBC, getCriteriaName(searchBC));
     ViewObject vo = getViewObject(searchBC);
     ViewCriteria filterVC = vo.getViewCriteriaManager().getViewCriteria(FILTER_VC_NAME);
     if (filterVC == null) {
       filterVC = createAndInitFilterCriteria(vo);
       // Filter values are loaded only when the criteria is first created; later calls keep their
       // values.
       filterVC.setProperty("__FILTER_VALUE_QUOTES_HANDLING__", "false");
       filterVC.setUpperColumns(isCaseInsensitive);
       loadFilterCriteriaValues(vc, filterVC, hasQueryPanel);      
     }          
   }
   
   public static ViewCriteria findOrCreateFilterCriteria(DCIteratorBinding iterator, HashMap<String, String> props) {
     boolean isCaseInsensitive = (props != null ? Boolean.valueOf(props.get(PROP_CASE_INSENSITIVE)).booleanValue() : false);
     ViewObject vo = iterator.getViewObject();
     ViewCriteria filterVC = vo.getViewCriteriaManager().getViewCriteria(FILTER_VC_NAME);
     if (filterVC == null) {
       filterVC = createAndInitFilterCriteria(vo);
       filterVC.setUpperColumns(isCaseInsensitive);
     } 
     return filterVC;    
   }
           
   public static void applyAndExecuteFilterCriteria(DCIteratorBinding iterator, ViewCriteria filterVC) {    
     RowSet rs = iterator.getRowSetIterator().getRowSet();
     ViewObject vo = iterator.getViewObject();  
     // The criteria must belong to the iterator's own view object.
     if (filterVC.getViewObject() != vo)
        throw new InvalidParamException (CSMessageBundle.class, "29124", new Object[] {iterator.getName(), vo.getName(), 
        		                                                                                 filterVC.getViewObject().getName() });           
     vo.getViewCriteriaManager().applyViewCriteria(filterVC);            
     rs.executeQuery();
   }
    
   private static ViewCriteria createAndInitFilterCriteria(ViewObject vo) {
     ViewCriteria filterVC = vo.createViewCriteria();
     vo.getViewCriteriaManager().putViewCriteria(FILTER_VC_NAME, filterVC);
     filterVC.useBindVarsOnly();
     filterVC.initializeFiltering(true);
     filterVC.setConjunction(1);
     setImplicitCriteriaMode(filterVC);
     ViewCriteriaRow filterVCRow = filterVC.createViewCriteriaRow();
     filterVCRow.setName(FILTER_VCROW_NAME);   
     filterVCRow.setConjunction(1);
     filterVC.add(0, filterVCRow);        
     List<AttributeDef> attrs = getSearchableAttributes(null, vo, false);
     for (AttributeDef attrDef : attrs) {     
       ViewCriteriaItem filterVCItem = filterVCRow.ensureCriteriaItem(attrDef.getIndex());
       setViewCriteriaItemDefaultOperator(filterVCItem);          
     }
     filterVC.setProperty("__INTERNAL_VC__","true");
     return filterVC;
   }
   
   private static void loadFilterCriteriaValues(ViewCriteria parentVC, ViewCriteria filterVC, boolean skipFirstRow) {
     ViewCriteriaRow vcr, filterVCRow = (ViewCriteriaRow)filterVC.first();      
     for (int  k = 0; k < parentVC.size();  ++ k) {
       Object vcObj = parentVC.get(k);
       // With a query panel, the first row is skipped, because it stays in the panel.
       if (!(k == 0 && skipFirstRow) && vcObj instanceof ViewCriteriaRow) {
         vcr = (ViewCriteriaRow)vcObj;
         List<ViewCriteriaItem> vcItems = vcr.getCriteriaItems();
         for (ViewCriteriaItem vcItem : vcItems) {
           // Only AND items (conjunction 1) with a value and a simple operator move to the filter,
           // and their value in the source is cleared.
           if (vcItem.getConjunction() == 1) {
             Object value = vcItem.getValue();
             String oper = vcItem.getOperator();
             if (value != null && isFilterOper(oper)) {
               ViewCriteriaItem filterVCItem = filterVCRow.ensureCriteriaItem(vcItem.getName());  
               filterVCItem.setValue(value);
               filterVCItem.setOperator(oper);
               vcItem.setValue(null);
             }
           }  
         }
       }
     }
   }
   
   private static boolean isFilterOper(String oper) {
     if (oper != null) {
       // Interning lets the identity comparisons below match string literals, which are interned
       // themselves.
       oper = oper.intern();
       if ("=" == oper ||
           "<>" == oper ||
           ">" == oper ||
           ">=" == oper ||
           "<" == oper ||
           "<=" == oper ||
           "STARTSWITH" == oper ||
           "ENDSWITH" == oper ||
           "LIKE" == oper ||
           "CONTAINS" == oper) {
            return true;
          }
     }
       return false;      
   }

  private static void addBackQueriableHiddenAttributes(List<AttributeDef> attrs, ViewObject vo) {
    if (attrs != null && attrs.size() > 0) {
      // add back any attributes that are queriable and not in display.
      LocaleContext lc = getLocaleContext(null, vo);
      for (AttributeDef attrDef: vo.getAttributeDefs()) {
        if (isAttributeSearchableButHidden(attrDef, lc) && !attrs.contains(attrDef) )
          attrs.add(attrDef);
      }
    }
  }

  private static boolean isAttributeSearchableButHidden(AttributeDef def, LocaleContext locale) {
    // some attribute kinds are excluded right away.
    if (def != null && def.isQueriable() &&
        def.getAttributeKind() != 6 &&
        def.getAttributeKind() != 2 &&
        def.getAttributeKind() != 7) {
      // Attribute kinds 2, 6 and 7 are never added back.
      return isAttributeHiddenFromDisplay(def.getUIHelper(), locale);
    }
    return false;
  }
  
  private static boolean isAttributeHiddenFromDisplay(AttributeHints hints, LocaleContext locale) {
    if (hints != null && !(JboUtil.checkHintsForDisplay(hints, locale)))
      return true;
    return false;
  }

  /* returns view criteria from bc's pdef object, or null if none
   */
  private static ViewCriteria getViewCriteriaFromPDef(DCBindingContainer bc, String vcName) {
    ViewCriteria vc = null;
    if (bc != null) {
      PDefViewObjectInterface pVO = getPDefVO(bc);
      if (pVO == null) {
        if (userDefLogger.isFinest()) {
          userDefLogger.finest("The iterator binding "+PARAMITER+" is unable to find the userdef personalization document");
        }
        
      } else {
        vc = pVO.getPersonalizedViewCriteria(vcName);
        if (vc != null) {
          /* We need to make sure that the view criteria remembers which document it belongs to */
          setVCPropertyUserDefName(vc, pVO.getFullName());
        }
      }
    }
    return vc;
  }
  
  private static ViewCriteria[] getViewCriteriasFromPDef(PDefViewObjectInterface pVO) {
    ViewCriteria[] vcs = pVO.getAllViewCriterias();
    for (ViewCriteria vc: vcs) {
      // We need to make sure that the view criteria remembers which document it belongs to
      setVCPropertyUserDefName(vc, pVO.getFullName());
    }
    return vcs;
  }

  private static PDefViewObjectInterface getPDefVO(DCBindingContainer bc) {
    PDefViewObjectInterface pVO = null;
    if (bc != null && isPersistenceEnabled()) {
      DCIteratorBinding iterBinding = getBindIterator(bc);
      pVO = iterBinding.internalGetPDefViewObjectUsingPDefSuffix();
      if (userDefLogger.isFinest() && pVO == null) {
        userDefLogger.finest("pdef view object not found in iter binding "+iterBinding.getName());
      }
    }
    return pVO;
  }
  
  /* Copies the view criteria in the passed in argument into the view object
   * of the bound iterator, unless a user defined copy already exists there
   */
  private static ViewCriteria createViewCriteriaCopyInIterVOIfNeeded(DCBindingContainer bc, ViewCriteria vc) {
    ViewCriteria copyVC = null;
    if (vc != null) {
      ViewObjectImpl iterVO = (ViewObjectImpl)getViewObject(bc);
      // An existing criteria is reused only when it is itself a user copy; otherwise it is
      // replaced and a severe message is logged.
      ViewCriteria existingVC = iterVO.getViewCriteria(vc.getName());
      if (existingVC != null && existingVC.getProperty("userDefVOName") != null)
        copyVC = existingVC; // already existing copy
      if (copyVC == null) {
        // create a new copy
        copyVC = iterVO.createViewCriteria();
        copyVC.setName(vc.getName());
        
        class PDefVCResolver implements ViewCriteriaResolver {
          private ViewObject mVO;
        
          PDefVCResolver(ViewObject vo) {
            mVO = vo;
          }

          public StructureDef findStructureDefByName(String fullName) {
            if (mVO != null && fullName.equals(mVO.getDefFullName()))
              return mVO;
            return null;
          }

          public ViewDef findViewDefByName(String fullName) {
            return ViewDefImpl.findDefObject(fullName);
          }
        }
          
        PDefVCResolver resolver = new PDefVCResolver(iterVO);
        copyVC.copyFrom(vc);
        // The resolver maps the copy's structure to the iterator's view object, whatever view
        // object the source was built on.
        copyVC.resolve(resolver);
        copyVC.saveState(); // prevent 'dirty' status
          

        if (iterVO.getViewCriteria(copyVC.getName()) != null)
          userDefLogger.severe("Overwriting view criteria "+copyVC.getName()+" in "+iterVO.getName());
        iterVO.putViewCriteria(copyVC.getName(), copyVC);
        if (userDefLogger.isFinest())
          userDefLogger.finest("Created copy of view criteria "+copyVC.getName()+" in base view object "+iterVO.getName());
        
      }
    }
    return copyVC;
  }
  
   /**
    * Get whether searches are to be saved in the user.xml partition or not.
    * @return boolean
    */
   static boolean saveSearchesInUserDefPartition() {
     Map adfmConfigMap = AdfmConfig.getAdfmConfigMap();
     if (adfmConfigMap != null && adfmConfigMap.containsKey("useUserPersDef")) {
       // The value must be a Boolean; anything else throws ClassCastException.
       return ((Boolean)adfmConfigMap.get("useUserPersDef")).booleanValue();
     }
     return false;
   }  
  
  /**
   * Gets the bound view object for a binding container.
   * @param bc Binding Container
   * @return The view object from the DCIteratorBinding
   */
  @Concealed
  public static ViewObject getViewObject(DCBindingContainer bc) {
    DCIteratorBinding iterBinding = getBindIterator(bc);
    ViewObject vo = iterBinding.getViewObject();
    if (vo == null) {
      // rethrow the first exception of the root BC, if any
      if (bc.getRootBindingContainer().hasExceptions()) {
        Exception ex = (Exception) bc.getRootBindingContainer().getExceptionsList().get(0);
        if (ex instanceof JboException) {
          if (userDefLogger.isFinest()) {
            userDefLogger.finest("Unable to find view object for iterator binding "+iterBinding.getName()+" in binding container "+bc.getName()+" : "+ex.getMessage());
          }
          throw ((JboException)ex);
        }
        throw new JboException(ex);
      }
      throw new NoObjException(CSMessageBundle.class, "29125", new Object[] {Integer.valueOf(111), iterBinding.getVOName(), bc.getName()});
      }
    return vo;
  }
  
  /* Put a property in the view criteria so it is clearly indicated that this is
   * a user defined view criteria */
  private static void setVCPropertyUserDefName(ViewCriteria vc, String pdefVOName) {
    vc.setProperty("userDefVOName", pdefVOName);
    if (vcPropsLogger.isFinest())
      vcPropsLogger.finest("setting property userDefVOName = "+pdefVOName+" on view criteria "+vc.getName());
  }
  
  private static void setAppliedFromSavedSearchPropertyOnVC(ViewCriteria vc, boolean val) {
    if (vc != null) {
      vc.setProperty("appliedFromSavedSearch", val);
      if (vcPropsLogger.isFinest())
        vcPropsLogger.finest("Setting appliedFromSavedSearch = "+val+" on view criteria "+vc.getName());
    }
  }
  
 /**
  * Get criteria hints personalization document, instantiating it if necessary
  * @param bc to locate iterator binding
  * @param vc viewcriteria, containing link to  layout view object name like myPartition.myVo_myVC
  * @return instantiated layout view object (can be null if view criteria has no layout name)
  */  
  public static PDefViewObjectLayoutInterface getCriteriaHintsPersonalizationDocument(DCBindingContainer bc, ViewCriteria vc) {
    PDefViewObjectLayoutInterface pVO = null;
    String layoutObjName = vc.getLayoutName();
    if (layoutObjName != null) {
      String vcName = vc.getName();
      DCIteratorBinding iter = getBindIterator(bc);
      // A layout name equal to the criteria name is expanded, e.g. myVo_myVC, and is then loaded
      // as document type 3.
      if (layoutObjName.equals(vcName)) {
        layoutObjName = iter.getViewObject().getFullNameForPersDef()+"_"+vcName;
      }
      pVO = iter.internalGetPDefViewObject(layoutObjName, 3);
    }
    return pVO;
  }

  /**
   * Get the resource bundle id in which global saved searches are stored.
   * @return resource bundle id
   */
  public static String getGlobalResourceBundleId() {
    return GLOBAL_SAVEDSEARCH_BUNDLE;
  }

  /**
   * Set VC display name as a translatable property stored in the global resource bundle.
   * If that fails, displayName is set as a non-translatable property instead.
   *
   * @param bc binding container
   * @param vc ViewCriteria
   * @param displayName VC displayName
   */
  public static void setDisplayNameForViewCriteria(DCBindingContainer bc, ViewCriteria vc, String displayName) {
    boolean isOperationSuccessful = false;
    try {
      isOperationSuccessful = setTranslatablePropertyInViewCriteria(bc, vc, CRITERIA_PROPERTY_DISPLAY_NAME, displayName);
    }catch (JboException e) {
      //Just log exception as we are only trying to set the property translatable. Need not be stopped if property is not set.
      if (vcPropsLogger.isFinest())
        vcPropsLogger.finest("Error updating display name of criteria "+vc.getName()+" in resource bundle.", e);
    }
    if (!isOperationSuccessful) {
      if (vcPropsLogger.isFinest())
        vcPropsLogger.finest("Update of display name for criteria "+vc.getName()+" in resource bundle failed. Setting displayName as a non-translatable property instead");
      vc.setProperty(CRITERIA_PROPERTY_DISPLAY_NAME, displayName);
    }
  }
  
  /**
   * Set resource bundle based translatable property.
   *
   * @param vc ViewCriteria
   * @param propertyName Property name
   * @param propValue Translatable property value
   *
   * @return true = success; false = failure.
   */
  public static boolean setTranslatablePropertyInViewCriteria(DCBindingContainer bc, ViewCriteria vc, String propertyName, String propValue) {
    if (bc != null && isPersistenceEnabled()) {
      String metaObjectName = null;
      if (saveSearchesInUserDefPartition())
        metaObjectName = MetaObjectManager.getSingleton().getUserDefObjectName(getFullNameForPDefViewObject(bc));
      if (metaObjectName == null) {
        ViewObject vo = getViewObject(bc);
        metaObjectName = MetaObjectManager.getSingleton().getPersDefObjectName(vo.getFullNameForPersDef());
      }
      // The resource id is built as document.criteria_property, e.g. doc.MyVC_displayName.
      String resId = metaObjectName + '.' + vc.getName() + '_' + propertyName;
      String propertyNameToCreate = propertyName + NamedObjectImpl.RESID_SUFFIX;
      JboStringResourceHelper.setResource(getGlobalResourceBundleId(), resId, propValue);
      vc.setProperty(propertyNameToCreate, JboStringResourceHelper.buildGlobalResourceBundleReference(getGlobalResourceBundleId(), resId));
      // The plain property is removed, so only the bundle reference remains.
      vc.removeProperty(propertyName);
      return true;
    } else {
      return false;
    }
  }

  private static String getFullNameForPDefViewObject(DCBindingContainer bc) {
    String fullNameForPdefVo = null;
    if (bc != null && isPersistenceEnabled()) {
      DCIteratorBinding iterBinding = getBindIterator(bc);
      fullNameForPdefVo = iterBinding.internalGetFullNameForPDefViewObject();
    }
    return fullNameForPdefVo;
  }

 private static boolean isUserDefCriteria(ViewCriteria vc)
 {
   return (saveSearchesInUserDefPartition() && vc.getProperty("userDefVOName") != null);
 }
  
}
