/*
 * Turns a shuttle definition into a full binding container definition and wires a runtime listener
 * into it. loadOrCreateCustomDefinition first loads the master <list> element and then builds, in
 * a fixed order, parameters, three iterators, two single-selection lists, method actions, ordering
 * actions and shuttle actions, all pointing back at the master list's iterator through EL
 * expressions. The steps share state through fields: createParameters fills exprDC, exprIter,
 * exprRSI, exprAttr and attrName, which every later step and the listener read, so the call order
 * must be kept. At runtime customizeBinding hooks an AvailableListener onto the AvailableAction
 * binding.
 */
package oracle.jbo.uicli.binding;

import java.util.HashMap;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCBindingContainerDef;
import oracle.adf.model.binding.DCBindingCustomizerInterface;
import oracle.adf.model.binding.DCDefBase;
import oracle.adf.model.binding.DCInvokeMethodEvent;
import oracle.adf.model.binding.DCInvokeMethodListener;
import oracle.adf.model.binding.DCParameterDef;
import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

public class JUShuttleBindingCustomizer  implements DCBindingCustomizerInterface
{

  // Constants for Iterator Def id's
  static final String ROOTITER                  = "rootIterator";

  static final String AVAILITER                 = "availablesIterator";

  static final String SELITER                   = "selectedIterator";

  // Constants for parameter ids
  public static final String PARAMDC            = "paramDC";

  public static final String PARAMITER          = "paramIter";

  public static final String PARAMATTR          = "paramAttr";

  public static final String PARAMLIST          = "paramList";

  public static final String ATTRPARAMREF       =  "${bindings.paramAttr}";
  
  // Shuttle op names
  public static final String ACTION_SELECT      = "Select";

  public static final String ACTION_UNSELECT    = "UnSelect";

  public static final String ACTION_SELECT_ALL  = "SelectAll";

  public static final String ACTION_UNSELECT_ALL = "UnSelectAll";

  public static final String ACTION_MOVE_UP     = "MoveUp";

  public static final String ACTION_MOVE_TO_TOP = "MoveToTop";

  public static final String ACTION_MOVE_DOWN   = "MoveDown";

  public static final String ACTION_MOVE_TO_BOTTOM = "MoveToBottom";

  public static final String ACTION_CANCEL      = "Cancel";

  // Shuttle list ids
  public static final String LIST_SELECTED      = "SelectedList";

  public static final String LIST_AVAILABLE     = "AvailableList";

  // Shuttle list refs
  final static String LIST_AVAILABLE_REF        = "${bindings.AvailableList}";

  final static String LIST_SELECTED_REF         = "${bindings.SelectedList}";

  static final String SHUTTLE_ORG_SEL_LIST      = "_shuttleOrgSelList";

  /**
   * Prefix for the expressions built in createParameters; the master list's iterator binding name
   * and a closing brace are appended to it.
   */
  final static String      CTRBINDINGSDOT       = "${bindings.regionContainer.";

  /**
   * Master list definition loaded by loadMasterList; createParameters and createLists read it, so
   * it must be set first.
   */
  JUCtrlListDef  mListDef;

  /**
   * EL expression for the master iterator's data control, built in createParameters and used as
   * DataControl by every created iterator and action.
   */
  String         exprDC;

  /**
   * EL expression for the master iterator binding itself; it is the first argument of the method
   * actions and is evaluated by the listener.
   */
  String         exprIter;
  
  /**
   * EL expression for the master iterator's row set iterator, used as the Binds value of the root
   * iterator and the paramIter parameter.
   */
  String         exprRSI;

  /**
   * EL string literal wrapping attrName, so that evaluating it as an action argument yields the
   * attribute name.
   */
  String         exprAttr;
  
  /**
   * Name of the selection attribute: taken from the paramAttr XML attribute, otherwise a name
   * built from the container name, and replaced by the listener with the name of the definition it
   * finds or creates.
   */
  String         attrName;

  //--------------------------------------------------------------------------
  /*
   * Listens for the invocation of the AvailableAction. Before the action
   * runs, it ensures the existence of the selection attribute definition
   * in the iterator and, on first use, caches the original selections.
   */
  class AvailableListener implements DCInvokeMethodListener
  {
    /**
     * Binding container whose parameters and control bindings the listener resolves on each
     * invocation.
     */
    DCBindingContainer mBC;

    /**
     * True until the first beforeInvokeMethod call, so the original selection is cached only once
     * per listener, i.e. once per customized container.
     */
    boolean            mToInit  = true;

    AvailableListener(DCBindingContainer bc)
    {
      mBC = bc;
    }

    public void beforeInvokeMethod(DCInvokeMethodEvent ev)
    {
      // exprIter resolves to the master list's iterator binding, which holds the selection
      // attribute.
      JUIteratorBinding  iter = (JUIteratorBinding)mBC.evaluateParameter(exprIter, false);

      JUCtrlListBinding selList = (JUCtrlListBinding)mBC.findCtrlBinding(LIST_SELECTED);

      // Ensure the selection attribute exists in the iterator
      AttributeDef ad = iter.findOrCreateSelectionAttributeDef(selList, attrName, "java.lang.Integer");

      // Keeps the name of the definition actually found or created, so later calls and the outer
      // class use that name.
      attrName = ad.getName();
      
      if (mToInit)
      {
        // If iterator already has selections
        // we have to remember these orig selections
        mToInit = false;
        // Rows currently in range of the selected list's iterator, which createIterators
        // configures with RangeSize -1.
        Row[] rows = selList.getIteratorBinding().getAllRowsInRange();
        Key[] keys = null;
        // With no rows nothing is cached, and because mToInit is already false the caching is not
        // retried on later invocations.
        if (rows != null)
        {
          keys = new Key[rows.length];
          for (int i=0; i<rows.length; i++)
            keys[i] = rows[i].getKey();
          selList.cacheShuttleOriginalList(keys);
        }

      }
    }

    public void afterInvokeMethod(DCInvokeMethodEvent ev)
    {
    }
  }

  //--------------------------------------------------------------------------

  public void customizeBinding(Object binding)
  {
    DCBindingContainer bc = (DCBindingContainer)binding;

    // AvailableAction is the method action created in createMethodActions; the cast and the
    // listener depend on that definition existing in this container.
    JUCtrlActionBinding action = (JUCtrlActionBinding)bc.getControlBinding("AvailableAction");
    action.addInvokeMethodListener(new AvailableListener(bc));
  }

  //--------------------------------------------------------------------------

  public void loadOrCreateCustomDefinition(DCDefBase defObjectToCustomize, DefElement defElem)
  {
    // The definition being customized must be a JUFormDef, since loadMasterList and
    // createParameters need its form-level methods.
    JUFormDef bcDef = (JUFormDef)defObjectToCustomize;

    // Order matters: mListDef must exist before the expressions are built, and the expressions
    // must exist before any iterator, list or action is defined.
    loadMasterList(bcDef, defElem);
    createParameters(bcDef, defElem);
    createIterators(bcDef);
    createLists(bcDef);
    createMethodActions(bcDef);
    createOrderingActions(bcDef);
    createShuttleActions(bcDef);
  }

  //--------------------------------------------------------------------------
  /**
   * In order to create the other definitions we need to load the master list definition.
   * So we load the <list> section here in order to retrieve the id of the iter
   * and the list of attribute names
   */
  protected void loadMasterList(JUFormDef bcDef, DefElement defElem)
  {
    DefElement controlXML = defElem.findChildElement("list");
    // The master list definition is created from the <list> child, registered as a control, and
    // then given its custom definition from the same element.
    mListDef = (JUCtrlListDef)DCDefBase.createAndLoadFromXML(controlXML, null);
    bcDef.addControlDef(mListDef);
    mListDef.loadCustomDef(controlXML);
  }

  protected void createParameters(JUFormDef bcDef, DefElement defElem)
  {
    // For an iterator binding named EmpIter this yields
    // ${bindings.regionContainer.EmpIter.dataControl}; the next two lines build the binding and
    // rowSetIterator variants the same way.
    exprDC    = CTRBINDINGSDOT + mListDef.getIterBindingName() + ".dataControl}";
    exprIter  = CTRBINDINGSDOT + mListDef.getIterBindingName() + "}";
    exprRSI   = CTRBINDINGSDOT + mListDef.getIterBindingName() + ".rowSetIterator}";

    // One map is reused for all three parameters; id and value are overwritten before each init
    // call.
    HashMap initVals = new HashMap(5);
    DCParameterDef paramDef = new DCParameterDef();
    initVals.put("id", PARAMDC);
    initVals.put("value", exprDC);
    paramDef.init(initVals);
    bcDef.addParameterDef(paramDef);

    paramDef = new DCParameterDef();
    initVals.put("id", PARAMITER);
    initVals.put("value", exprRSI);
    paramDef.init(initVals);
    bcDef.addParameterDef(paramDef);

    paramDef = new DCParameterDef();
    initVals.put("id", PARAMATTR);
    attrName = defElem.getAttribute(PARAMATTR);
    // Default attribute name derived from the binding container name
    if (attrName == null || attrName.length() == 0)
      attrName = "_ShuttleIndex_"+bcDef.getName();
    // For a container named MyPage with no paramAttr the result is ${'_ShuttleIndex_MyPage'},
    // which evaluates to _ShuttleIndex_MyPage.
    exprAttr = "${'" + attrName + "'}";
    initVals.put("value", exprAttr);
    paramDef.init(initVals);
    bcDef.addParameterDef(paramDef);
  }

  protected void createIterators(DCBindingContainerDef bcDef)
  {
    HashMap initVals = new HashMap(15);

    JUIteratorDef rootIter = new JUIteratorDef();
    bcDef.addIterator(rootIter);
    initVals.put("id", ROOTITER);
    initVals.put("CacheResults", Boolean.FALSE);
    // A range size of -1 makes the iterator cover all rows rather than a page of them.
    initVals.put("RangeSize", new Integer(-1));
    initVals.put("DataControl", exprDC);
    initVals.put("Binds", exprRSI);
    rootIter.init(initVals);
    bcDef.addIterator(rootIter);

    JUMethodIteratorDef sIter = new JUMethodIteratorDef();
    initVals.clear();
    initVals.put("RangeSize", new Integer(-1));
    initVals.put("DataControl", exprDC);
    initVals.put("id", SELITER);
    // The selected iterator takes its rows from the result of the SelectedAction method action
    // instead of a collection on the data control.
    initVals.put("Binds", "SelectedAction.result");
    sIter.init(initVals);
    bcDef.addIterator(sIter);

    // initVals is not cleared here, so RangeSize and DataControl carry over from the selected
    // iterator and only id and Binds change.
    sIter = new JUMethodIteratorDef();
    initVals.put("id", AVAILITER);
    initVals.put("Binds", "AvailableAction.result");
    sIter.init(initVals);
    bcDef.addIterator(sIter);
  }

  protected void createLists(DCBindingContainerDef bcDef)
  {
    HashMap initVals = new HashMap(15);
    // Both lists are created through the control definition factory as DCListSingleSel
    // definitions.
    JUCtrlListDef list = (JUCtrlListDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCListSingleSel");

    initVals.put("ListOperMode", new Integer(2));
    initVals.put("id", LIST_AVAILABLE);
    initVals.put("IterBinding", AVAILITER);
    // Both lists show the same attributes as the master list.
    initVals.put("AttrNames", mListDef.getAttrNames());
    list.init(initVals);
    bcDef.addControlDef(list);

    list = (JUCtrlListDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCListSingleSel");
    // The selected list inherits ListOperMode and AttrNames from the available list's map entries
    // and differs only in id and iterator.
    initVals.put("id", LIST_SELECTED);
    initVals.put("IterBinding", SELITER);
    list.init(initVals);
    bcDef.addControlDef(list);
  }

  protected void createMethodActions(DCBindingContainerDef bcDef)
  {
    HashMap initVals = new HashMap(15);

    initVals.put("id", "AvailableAction");
    initVals.put("Action", new Integer(999));
    initVals.put("InstanceName", LIST_AVAILABLE);
    initVals.put("MethodName", "findShuttleAvailableRows");
    // Argument types line up by position with ArgValues: exprIter gives the iterator binding and
    // exprAttr gives the attribute name string.
    initVals.put("ArgTypes", new String[] {"oracle.adf.model.binding.DCIteratorBinding",
            "java.lang.String"});
    initVals.put("ArgValues", new String[] {exprIter, exprAttr});

    initVals.put("DataControl", exprDC);
    initVals.put("IsLocalObjectReference", Boolean.TRUE);

    JUCtrlActionDef action = (JUCtrlActionDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCAction");
    action.init(initVals);
    bcDef.addControlDef(action);

    // SelectedAction reuses every entry of AvailableAction, including InstanceName, arguments and
    // data control, and only the id and method name are changed.
    initVals.put("id", "SelectedAction");
    action = (JUCtrlActionDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCAction");
    initVals.put("MethodName", "findShuttleSelectedRows");
    action.init(initVals);
    bcDef.addControlDef(action);
  }

  protected void createOrderingActions(DCBindingContainerDef bcDef)
  {
    // All four ordering actions share one map; only id and MethodName change, so each one targets
    // the selected list with the same iterator and attribute arguments.
    HashMap initVals = new HashMap(15);

    initVals.put("Action", new Integer(999));
    initVals.put("InstanceName", LIST_SELECTED);
    initVals.put("ArgTypes", new String[] {"oracle.adf.model.binding.DCIteratorBinding",
            "java.lang.String"});
    initVals.put("ArgValues", new String[] {exprIter, exprAttr});
    initVals.put("IsLocalObjectReference", Boolean.TRUE);
    initVals.put("DataControl", exprDC);

    initVals.put("id", ACTION_MOVE_TO_TOP);
    initVals.put("MethodName", "moveToTop");
    JUCtrlActionDef action = (JUCtrlActionDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCAction");
    action.init(initVals);
    bcDef.addControlDef(action);

    initVals.put("id", ACTION_MOVE_UP);
    initVals.put("MethodName", "moveUp");
    action = (JUCtrlActionDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCAction");
    action.init(initVals);
    bcDef.addControlDef(action);

    initVals.put("id", ACTION_MOVE_DOWN);
    initVals.put("MethodName", "moveDown");
    action = (JUCtrlActionDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCAction");
    action.init(initVals);
    bcDef.addControlDef(action);

    initVals.put("id", ACTION_MOVE_TO_BOTTOM);
    initVals.put("MethodName", "moveToBottom");
    action = (JUCtrlActionDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCAction");
    action.init(initVals);
    bcDef.addControlDef(action);
  }

  protected void createShuttleActions(DCBindingContainerDef bcDef)
  {
    HashMap initVals = new HashMap(15);
    initVals.put("Action", new Integer(2));
    initVals.put("id", "ExecuteSelectedIterator");
    initVals.put("IterBinding", SELITER);
    initVals.put("DataControl", exprDC);
    JUCtrlActionDef action = (JUCtrlActionDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCAction");
    action.init(initVals);
    bcDef.addControlDef(action);

    // Clearing drops the IterBinding entry of the execute action so it does not carry into the
    // method actions below.
    initVals.clear();
    initVals.put("DataControl", exprDC);
    initVals.put("Action", new Integer(999));
    // The two booleans and the list binding follow the iterator and attribute name; across the
    // four shuttle actions the first flag is true for Select and SelectAll, and the second is true
    // for SelectAll and UnSelectAll.
    initVals.put("ArgTypes", new String[] {"oracle.adf.model.binding.DCIteratorBinding",
            "java.lang.String", "boolean", "boolean", "oracle.jbo.uicli.binding.JUCtrlListBinding"});
    initVals.put("IsLocalObjectReference", Boolean.TRUE);
    initVals.put("MethodName", "shuttle");
    initVals.put("id", ACTION_SELECT);
    initVals.put("InstanceName", LIST_AVAILABLE);
    // Select moves from the available list, so the last argument references the selected list
    // binding.
    initVals.put("ArgValues", new String[] {exprIter, exprAttr, "${'true'}", "${'false'}",LIST_SELECTED_REF});
    action = (JUCtrlActionDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCAction");
    action.init(initVals);
    bcDef.addControlDef(action);

    initVals.put("id", ACTION_SELECT_ALL);
    initVals.put("ArgValues", new String[] {exprIter, exprAttr, "${'true'}", "${'true'}",LIST_SELECTED_REF});
    action = (JUCtrlActionDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCAction");
    action.init(initVals);
    bcDef.addControlDef(action);

    // The unselect actions switch InstanceName to the selected list and pass the available list
    // reference as the last argument.
    initVals.put("id", ACTION_UNSELECT);
    initVals.put("InstanceName", LIST_SELECTED);
    initVals.put("ArgValues", new String[] {exprIter, exprAttr, "${'false'}", "${'false'}",LIST_AVAILABLE_REF});
    action = (JUCtrlActionDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCAction");
    action.init(initVals);
    bcDef.addControlDef(action);

    initVals.put("id", ACTION_UNSELECT_ALL);
    initVals.put("ArgValues", new String[] {exprIter, exprAttr, "${'false'}", "${'true'}",LIST_AVAILABLE_REF});
    action = (JUCtrlActionDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCAction");
    action.init(initVals);
    bcDef.addControlDef(action);

    // Cancel keeps InstanceName set to the selected list from the unselect actions but calls
    // resetShuttle with three arguments, ending with the available list reference.
    initVals.put("id", ACTION_CANCEL);
    initVals.put("MethodName", "resetShuttle");
    initVals.put("ArgTypes", new String[] {"oracle.adf.model.binding.DCIteratorBinding",
            "java.lang.String", "oracle.jbo.uicli.binding.JUCtrlListBinding"});
    initVals.put("ArgValues", new String[] {exprIter, exprAttr, LIST_AVAILABLE_REF});
    action = (JUCtrlActionDef)JUMetaObjectManager.getJUMom().getControlDefFactory().createControlDef("DCAction");
    action.init(initVals);
    bcDef.addControlDef(action);
  }
}
