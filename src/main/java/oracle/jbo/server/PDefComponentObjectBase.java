/*
 * Keeps the personalization state of a definition object: its own variable manager, personalized
 * variables (held both as an ordered list and by name), operation definitions read from a
 * ClientInterface element, and a companion operations definition named after this object's full
 * name plus "Operations". Most public methods first forward to the edit object when getEditObject
 * returns one, so changes land on that copy rather than on this instance. The operations
 * definition is looked up lazily through the metadata manager singleton, held under a soft
 * reference with a three-state flag, and loaded again once the reference is cleared. Static XML
 * loading builds the object from Variable, PDefVariable and ClientInterface children.
 * writeChildren writes variables against the original object and saves dirty operations as a
 * separate definition, and the diff methods compare and apply variable and operations changes
 * during a merge.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.ComponentOperationsManager;
import oracle.jbo.NoDefException;
import oracle.jbo.Variable;
import oracle.jbo.VariableManager;
import oracle.jbo.VariableManagerOwner;
import oracle.jbo.VariableManagerOwnerBase;
import oracle.jbo.VariableValueManager;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.common.ResourceBundleOwner;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.common.VariableValueManagerImpl;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.DiffChildrenMerge;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;

/******************************************************************************
 *  The base class for personalized definition objects such as PDefRow.
 *  It carries variables, personalized variables and component operations.
 *
 ******************************************************************************
 */
public abstract class PDefComponentObjectBase
  extends PersMetaObject
  implements VariableManagerOwner, ResourceBundleOwner, ComponentOperationsManager {
  /**
   * Variable manager owned by this object, created lazily by ensureVariableManager. Null means no
   * manager was ever created here, which hasVariables treats differently from an empty manager.
   */
  private VariableValueManager mVariableManager=null;
  /**
   * Personalized variables in insertion order. addPersVar creates this list together with the name
   * map, so a null map always means a null list.
   */
  private ArrayList mPersonalizedVars = null;
  /**
   * Name-to-variable index over the list. For a repeated name the map keeps the latest entry while
   * the list holds both.
   */
  private HashMap mPersonalizedVarsMap = null;
  /**
   * Operations read from the ClientInterface XML element. They are returned by the lookups only
   * when no component operations exist, and populateComponentOperations hands them to each
   * operations object.
   */
  private OperationDefinitionsImpl mJavaOperationDefs = null;
  /**
   * Operations copy currently being edited. It is set by getComponentOperationsEdit and by the
   * merge callbacks, and cleared by clearModifiedOperations once the copy has been saved.
   */
  private PDefComponentOperations mComponentOperationsEdit = null;
  /**
   * Loaded component operations, held softly so memory pressure can reclaim them.
   * getComponentOperations reloads them when get() returns null.
   */
  ScopeCachedSoftReference<PDefComponentOperations> mComponentOperations = null;
  /**
   * Three-state lookup flag: null means not yet looked up, false means no operations definition
   * exists, true means mComponentOperations holds one or can reload it.
   */
  private Boolean mHasComponentOperations = null;

  public PDefComponentObjectBase() {
  }

  public PDefComponentObjectBase(DefinitionObject staticDef) {
    super(staticDef);
  }

  /**
   * Returns {@code true} if this component definition has any variable
   * related information.
   * @return whether this definition has variables
   */
  @Override
  public boolean hasVariables() {
    // Forwards to the edit copy. Otherwise an own manager counts as having variables even when it
    // is empty, and only then is the static definition asked.
    PDefComponentObjectBase pEdit =
      (PDefComponentObjectBase)getEditObject();

    if (pEdit != null)
      return pEdit.hasVariables();

    // Check for personalized variables
    if (mVariableManager != null)
      return true;
    // Check for static variables
    DefObject sdef = (DefObject)getStaticDef();
    if (sdef != null && sdef.hasVariables())
      return true;

    return false;
   }

  /**
   *  Returns the variable value manager of this def object, or null if none
   *  has been created yet.
   */
  @Override
  public VariableValueManager getVariableManager() {
    // Answers from the edit copy when one exists, so callers see the manager being edited rather
    // than this object's own.
    PDefComponentObjectBase pEdit =
      (PDefComponentObjectBase)getEditObject();
    if (pEdit != null)
      return pEdit.getVariableManager();
    
    return mVariableManager;
  }

  /**
   * Stores on the edit copy when one exists, keeping reads through getVariableManager consistent
   * with writes.
   */
  protected void setVariableManager(VariableValueManager mgr) {
    PDefComponentObjectBase pEdit =
      (PDefComponentObjectBase)getEditObject();
    if (pEdit != null)
      pEdit.setVariableManager(mgr);
    else
      mVariableManager = mgr;
  }

  /**
   * The new manager is built with this object as its owner and the given managers as parents.
   */
  VariableValueManager createVariableValueManager(VariableManagerOwnerBase owner,
                                                  VariableManager[] varMgrParents) {
    return new VariableValueManagerImpl(this, varMgrParents);
  }

  /**
   *  Ensure that this def object has its own variable value manager
   */
  @Override
  public VariableValueManager ensureVariableManager() {
    PDefComponentObjectBase pEdit =
      (PDefComponentObjectBase)getEditObject();
    if (pEdit != null)
      return pEdit.ensureVariableManager();
    
    // A manager is created only once. The static definition's manager, which is itself ensured
    // first, becomes its only parent. Without a static definition the parent array holds a single
    // null element.
    if (mVariableManager == null) {
      VariableValueManager parentVarMgr = null;

      DefObject sdef = (DefObject)getStaticDef();
      if (sdef != null) {
         parentVarMgr = sdef.ensureVariableManager();
      }
      mVariableManager = createVariableValueManager(this,new VariableValueManager[]{parentVarMgr});
    }
    return mVariableManager;
  }

  @Override
  public Class getMessageBundleClass() {
    // The message bundle, resource bundle and resource prefix all come from the static definition,
    // so a personalized object without one reports null for each.
    MetaObject mo = (MetaObject)getStaticDef();
    return mo != null ? mo.getMessageBundleClass() : null;
  }

  @Override
  public ResourceBundleDef getResourceBundleDef() {
    MetaObject mo = (MetaObject)getStaticDef();
    return mo != null ? mo.getResourceBundleDef() : null;
  }
  
   /**
   * Returns the resource prefix of the static definition of this object,
   * or null if there is no static definition.
   */
   @Override
   public String getResourcePrefix() {
      MetaObject mo = (MetaObject)getStaticDef();
      return mo != null ? mo.getResourcePrefix(): null;
   }

  /**
   * Returns the edit copy's list when one exists. The result is null until the first personalized
   * variable is added.
   */
  public ArrayList getPersonalizedVariables(){
    PDefComponentObjectBase pEdit =
      (PDefComponentObjectBase)getEditObject();
    if (pEdit != null)
      return pEdit.getPersonalizedVariables();
    
    return mPersonalizedVars;
  }

  /**
   * Returns null both when nothing has been personalized yet and when the name is unknown.
   */
  public PDefVariable lookupPersonalizedVariable(String varName) {
    PDefComponentObjectBase pEdit =
      (PDefComponentObjectBase)getEditObject();
    if (pEdit != null)
      return pEdit.lookupPersonalizedVariable(varName);

    PDefVariable pVar = null;
    if (mPersonalizedVarsMap != null) {
      pVar = ((PDefVariable)mPersonalizedVarsMap.get(varName));
    }
    return pVar;
  }

  /**
   * Lazily creates both collections and indexes the variable by its name. It neither checks
   * editability nor forwards to the edit copy, so callers such as personalizeVariable, XML loading
   * and the merge insert handle that themselves.
   */
  void addPersVar(PDefVariable pVar) {
    if (mPersonalizedVarsMap == null) {
      mPersonalizedVars = new ArrayList(10);
      mPersonalizedVarsMap = new HashMap(20);
    }
    mPersonalizedVars.add(pVar);
    mPersonalizedVarsMap.put(pVar.getName(), pVar);
  }

  /**
   * Does nothing when this object has no component operations, even if operDef is not null.
   */
  public void personalizeOperations(ComponentOperations operDef) {
    PDefComponentOperations pdef = getComponentOperations();
    if (pdef == null)
      return;
    pdef.personalize(operDef);
  }

  /**
   * Calling this twice with the same name returns the same PDefVariable, because the map is
   * consulted before a new one is created.
   */
  public PDefVariable personalizeVariable(String varName) {
    checkEditable();
    PDefComponentObjectBase pEdit =
      (PDefComponentObjectBase)getEditObject();
    if (pEdit != null)
      return pEdit.personalizeVariable(varName);

    // Reuse an existing personalized variable, otherwise create one
    PDefVariable pVar = null;
    if (mPersonalizedVarsMap != null) {
      pVar = ((PDefVariable)mPersonalizedVarsMap.get(varName));
    }
    if (pVar == null) {
      pVar = new PDefVariable();
      pVar.setName(varName);
      addPersVar(pVar);
    }
    return pVar;
  }

  /**
   * Fails with NoDefException when the name has no personalized variable, so a caller must not
   * remove the same name twice.
   */
  public void removePersonalizedVariable(String varName) {
    checkEditable();
    PDefRow pEdit =
      (PDefRow)getEditObject();
    if (pEdit != null) {
      pEdit.removePersonalizedVariable(varName);
      return;
    }

    PDefVariable pVar;
    if ((mPersonalizedVarsMap != null) &&
        ((pVar = ((PDefVariable)mPersonalizedVarsMap.get(varName))) != null)) {
      // The entry is dropped from both collections so the list and the map stay in step.
      mPersonalizedVars.remove(pVar);
      mPersonalizedVarsMap.remove(varName);
    } else {
      throw new NoDefException(332, varName, getName());
    }
  }

  // Apply personalized propertes and variables to vo
  void applyVariables(VariableManagerOwner vo) {
    //Apply personalized variables to view object:
    VariableValueManager varMgr = getVariableManager();

    // Copies every variable of this object's manager onto the target, creating the target's
    // manager if needed. Personalizations below then find these variables by name.
    if (varMgr != null) {
      Variable[]  vars = varMgr.getVariables();
      if (vars != null && vars.length > 0) {
        vo.ensureVariableManager().addVariables(vars);
      }
    }

    // For each personalized variable in list order, the same-named variable is looked up in the
    // target's manager and the personalization is applied to it. This reads this instance's list
    // directly rather than the edit copy's.
    if (mPersonalizedVars != null) {
      for (int j = 0; j < mPersonalizedVars.size(); j++) {
        PDefVariable pVar = (PDefVariable) mPersonalizedVars.get(j);
        Variable var =
            vo.ensureVariableManager().findVariable(pVar.getName());
        pVar.applyPersonalization(var);
      }
    }
  }


  @Concealed
  public OperationDefinitionImpl lookupOperationDefinition(String id) {
    // Component operations take precedence. The Java definitions are searched directly only when
    // no operations definition exists at all.
    PDefComponentOperations compOps = getComponentOperations();
    if (compOps != null)
      return compOps.lookupOperationDefinition(id);
    if (mJavaOperationDefs != null)
      return mJavaOperationDefs.lookupOperationDefinition(id);

    return null;
  }
  
  public OperationDefinitionImpl lookupRowOperationDefinition(String name, String returnType, Class[] params) {
    PDefComponentOperations operDef = getComponentOperations();
    if (operDef == null)
      return null;
    return operDef.lookupRowOperationDefinition(name,returnType,params);
  }

  @Concealed
  public OperationDefinitionImpl findOperationDefinition(String id) {
    // Same lookup as lookupOperationDefinition, but a missing id raises NoDefException instead of
    // returning null.
    OperationDefinitionImpl ret = lookupOperationDefinition(id);
    if (ret == null)
      throw new NoDefException(81, id, getName());
    return ret;
  }

  @Concealed
  public ExprCodeSource lookupCodeSource(String name){
    // Code sources live only in the component operations, so without them the result is null.
    PDefComponentOperations compOps = getComponentOperations();
    if (compOps == null)
      return null;
    return compOps.getCodeSource(name);
  }

  private PDefComponentOperations loadComponentOperations() {
    // The operations definition is named after this object, for example a full name of "pkg.MyDef"
    // gives "pkg.MyDefOperations".
    String parentName = getFullName();
    String fullName = parentName + "Operations";
    PDefComponentOperations compOps =
      (PDefComponentOperations)MetaObjectManager.getSingleton().findPersDefObject(fullName,
                                                           291,
                                                           PDefComponentOperations.class,
                                                           true);
    if (compOps != null) {
      // Owner and Java operations are set on every load, because a reload after the soft reference
      // is cleared returns a fresh object.
      compOps.setOwner(this);
      populateComponentOperations(compOps);
      // When the loaded definition reports scope 2 and the def manager supports personalized
      // definitions, it is removed from the metadata manager's cache so the next load reads it
      // again.
      if (compOps.getDefScope() == 2) {
        // Only reload fresh if persDef is supported loading from MDS
       if (compOps.getDefManager().isPersDefSupported()) {
         MetaObjectManager.removePersMetaObject(fullName);
       }
      }
    }
    return compOps;
  }

  /**
   * Called after the edit copy has been saved, so the next getComponentOperationsEdit starts from
   * the current operations.
   */
  void clearModifiedOperations() {
    mComponentOperationsEdit = null;
  }

  @Concealed
  public boolean hasPersonalizedComponentOperations() {
    // The first call triggers a load through getComponentOperations, which also settles
    // mHasComponentOperations.
    return getComponentOperations() != null;
  }

  void populateComponentOperations(PDefComponentOperations compOps) {
    compOps.setJavaOps(mJavaOperationDefs);
  }
  
  private void setJavaOperationDefinitions(OperationDefinitionsImpl ops){  
    mJavaOperationDefs = ops;
  }
  
  private  OperationDefinitionsImpl getJavaOperationDefinitions(){
    return mJavaOperationDefs;
  }

  /**
   * The argument is not read. This requires existing component operations, because
   * getComponentOperations returns null otherwise and the call then fails.
   */
  OperationDefinitionsImpl getScriptOperationDefinitions(OperationDefinitionsImpl ops) {
    return getComponentOperations().getScriptOps();
  }

  /**
   * Returns the remembered edit copy (or its own edit object) if there is one. Otherwise it loads
   * the operations and, when none exist and create is true, builds an empty definition. Whatever
   * it finds is marked editable and remembered. With create false and no operations it returns
   * null.
   */
  PDefComponentOperations getComponentOperationsEdit(boolean create) {
    PDefComponentObjectBase pEdit =
      (PDefComponentObjectBase)getEditObject();
    if (pEdit != null)
      return pEdit.getComponentOperationsEdit(create);

    PDefComponentOperations compOps = null;
    if (mComponentOperationsEdit != null) {
      return mComponentOperationsEdit.getEditObject() != null ? 
             (PDefComponentOperations)mComponentOperationsEdit.getEditObject() : mComponentOperationsEdit;
    }
    compOps = getComponentOperations();
    // Creation requires this object to be editable. The new definition is cached and the flag is
    // set to true, so getComponentOperations finds it without loading from the metadata manager.
    if (compOps == null && create) {
      checkEditable();
      compOps = new PDefComponentOperations();
      compOps.setFullName(getFullName() + "Operations");
      compOps.setOwner(this);
      populateComponentOperations(compOps);
      mComponentOperations = new ScopeCachedSoftReference<PDefComponentOperations>(compOps, this);
      mHasComponentOperations = true;
    }
    // Owner and Java operations are set again because a loaded or cached object may have been
    // built for a different state.
    if (compOps != null) {
      compOps.setEditable(true);
      compOps.setOwner(this);
      populateComponentOperations(compOps);
      mComponentOperationsEdit = compOps;
      return compOps.getEditObject() != null ? (PDefComponentOperations)compOps.getEditObject() : compOps;
    }
    return null;
  }

  /**
   * Walks the three-state flag: on the first call it loads and records whether operations exist,
   * afterwards it only reads the soft reference and reloads when the reference has been cleared.
   */
  PDefComponentOperations getComponentOperations() {
    PDefComponentObjectBase pEdit =
      (PDefComponentObjectBase)getEditObject();
    if (pEdit != null)
      return pEdit.getComponentOperations();

    // We won't hold on to PDefComponentOperations forever
    PDefComponentOperations compOps = null;
    if (mHasComponentOperations == null) {
      compOps = loadComponentOperations();
      // Once the flag is false no lookup happens again until writeChildren resets it to null or
      // getComponentOperationsEdit creates operations.
      if (compOps == null)
        mHasComponentOperations = false;
      else {
        mHasComponentOperations = true;
        mComponentOperations = new ScopeCachedSoftReference<PDefComponentOperations>(compOps, this);
      }
    }

    if (mHasComponentOperations) {
      compOps = mComponentOperations.get();
      if (compOps == null) {
        // The reference was cleared under memory pressure, so the definition is read again under
        // the same name and wrapped in a fresh reference.
        compOps = loadComponentOperations();
        mComponentOperations =
            new ScopeCachedSoftReference<PDefComponentOperations>(compOps, this);
      }

      // When the operations have an edit copy, that copy is returned so readers see pending edits.
      return compOps.getEditObject() != null ? (PDefComponentOperations)compOps.getEditObject() : compOps; 
    }
    return null;
  }

  @Concealed
  public void addOperation(OperationDefinitionImpl opDef) {
    // Requires an editable object. The operations are created on demand, and this object is marked
    // dirty so writeChildren later saves them.
    checkEditable();
    PDefComponentObjectBase pEdit =
      (PDefComponentObjectBase)getEditObject();
    if (pEdit != null) {
      pEdit.addOperation(opDef);
      return;
    }
    getComponentOperationsEdit(true).addScriptOp(opDef);
    setDirty(true);
  }

  public OperationDefinitionImpl addScriptOperation(String id, String name, String returnType,
                                                    LinkedHashMap<String, String> params, String body) {
    checkEditable();
    PDefComponentObjectBase pEdit =
      (PDefComponentObjectBase)getEditObject();
    if (pEdit != null)
      return pEdit.addScriptOperation(id, name, returnType, params, body);

    // The new operation takes this object's definition scope before it is added.
    OperationDefinitionImpl opDef = new OperationDefinitionImpl(id, name, returnType, params, body);
    opDef.setDefScope(getDefScope());
    // Goes through addOperation, which checks editability again and creates the operations if none
    // exist.
    addOperation(opDef);
    return opDef;
  }

  @Concealed
  public void removeOperation(String opId) {
    checkEditable();
    PDefComponentObjectBase pEdit =
      (PDefComponentObjectBase)getEditObject();
    if (pEdit != null) {
      pEdit.removeOperation(opId);
      return;
    }
    // Passing true creates empty operations when none exist, even if the id is then not found.
    // This object becomes dirty only when something was actually removed.
    if (getComponentOperationsEdit(true).removeScriptOp(opId) != null)
      setDirty(true);
  }

  @Override
  public void loadXMLContents(DefElement xmlElement, String fullName) {
    // Drops any cached operations definition for this name so the next getComponentOperations
    // reads it fresh.
    super.loadXMLContents(xmlElement, fullName);
    //Maybe the operations PersDef has already been loaded,
    //remove it so it can be loaded fresh.
    MetaObjectManager.removePersMetaObject(fullName + "Operations");
  }

  /**
   * Builds pDef only when the element has at least one Variable, PDefVariable or ClientInterface
   * child. If pDef is passed as null and none of these are present, null is returned.
   */
  static PDefComponentObjectBase loadXMLComponentObjectContents(PDefComponentObjectBase pDef,
                                                                DefElement xmlElement,
                                                                Class pDefClass) {
    // Declared Variable children are loaded in one batch into the object's own variable manager,
    // which is created with the static definition's manager as parent.
    ArrayList dynChildren = xmlElement.getSimilarChildrenList("Variable");

    if (dynChildren != null && dynChildren.size() > 0) {
      if (pDef == null)
        pDef = (PDefRow) JBOClass.newInstance(pDefClass);

      ((VariableValueManagerImpl) pDef.
                                  ensureVariableManager()).loadFromXML((DefElement[])
                                                                       dynChildren.
                                                                       toArray(new
                                                                               DefElement[dynChildren.
                                                                                          size()]));
    }
   
    // Each PDefVariable child becomes a personalized variable, added in document order.
    dynChildren = xmlElement.getSimilarChildrenList("PDefVariable");
    if (dynChildren != null && dynChildren.size() > 0) {
      if (pDef == null)
        pDef = (PDefRow)JBOClass.newInstance(pDefClass);
      for (int j = 0; j < dynChildren.size(); j++) {
        DefElement childElem = (DefElement)dynChildren.get(j);
        PDefVariable pVar = new PDefVariable();
        pVar.loadXMLContents(childElem, null);
        pDef.addPersVar(pVar);
      }
    }
    
    // Operations from the ClientInterface element take the object's definition scope and the
    // object as parent before they are stored as the Java operation definitions.
    OperationDefinitionsImpl opers =
        OperationDefinitionsImpl.loadOperationDefinitionsFromXML("ClientInterface",
                                                                 xmlElement);
    if (opers != null) {
      if (pDef == null)
        pDef = (PDefRow)JBOClass.newInstance(pDefClass);
      opers.setDefScope(pDef.getDefScope());
      opers.setParent(pDef);
      pDef.setJavaOperationDefinitions(opers);
    }
    return pDef;
  }

  @Override
  public void writeChildren(DefWriter jos) {
    // Writing requires an editable object and is done by the edit copy when one exists.
    checkEditable();
    PDefComponentObjectBase pEdit =
      (PDefComponentObjectBase)getEditObject();
    if (pEdit != null) {
      pEdit.writeChildren(jos);
      return;
    }

    super.writeChildren(jos);

    // Add case of orgObj being null when merging pers defs.
    PDefComponentObjectBase origObject =
      (PDefComponentObjectBase)getOrigObject();
    // Only used when an original exists. The finally block restores the original's editable state
    // even if writing fails.
    boolean oldEditable = true;
    try{
      if ( origObject != null ){
        // Force the copy to not lock its children.
        oldEditable = origObject.isEditable();
        origObject.setEditable(false);
      }

      VariableValueManager varMgr = getVariableManager();
      VariableValueManager origVarMgr = (origObject != null) ? origObject.getVariableManager()
                                                             : null;

      // Only the declared variables of each manager are written. The two lists are compared so
      // that only differences from the original are emitted.
      Variable[] vars = (varMgr != null) ? varMgr.getDeclaredVariables()
                                         : null;
      Variable[] origVars =
        (origVarMgr != null) ? origVarMgr.getDeclaredVariables() : null;
      updateChildrenList(jos, (vars != null) ? Arrays.asList(vars) : null,
                         (origVars != null) ? Arrays.asList(origVars) : null,
                         false, true, false);

      // Reads the original's list field directly instead of calling getPersonalizedVariables, so
      // the call does not forward to any edit copy of the original.
      ArrayList origPersVars =
        (origObject == null) ? null : origObject.mPersonalizedVars;
      updateChildrenList(jos, mPersonalizedVars, origPersVars, false, true,
                         false);
      
      OperationDefinitionsImpl opDefs = getJavaOperationDefinitions();
      if (opDefs != null) {
        opDefs.writeObject(jos);
      }
      // With create false, no operations object is created just for writing.
      PDefComponentOperations compOps = getComponentOperationsEdit(false);
      boolean isMergeContext = getDefManager().isMergeContextMDSSession();
      // Dirty operations are saved as their own definition, except during a merge-context session,
      // where they are not written here.
      if (compOps != null && compOps.isDirty() && !isMergeContext) {
        compOps.writeXMLContents(); // write compOps as an indivual def
        compOps.saveXMLContents();
        clearModifiedOperations();

        //Reset mHasComponentOperations to null so we enforce a reload
        //next time before any client requests the PDefOperationDefinitions
        mHasComponentOperations = null;
      }
    } finally {
      // Restores the editable state saved before the original was locked.
      if (origObject != null) {
        origObject.setEditable(oldEditable);
      }
    }
  }

  /**
   * Writes the contents followed by the version information.
   */
  @Override
  public void writeContents(DefWriter jos) {
    // Version information is written after everything the superclass writes.
    super.writeContents(jos);
    writeVersion(jos);
  }

  @Override
  public void updateMdsKeyFromTip(PersistableDefObject tipObj) {
    // Both objects must be of this class. The operations keys are refreshed only when both sides
    // have operations.
    super.updateMdsKeyFromTip(tipObj);

    PDefComponentOperations ops = getComponentOperations();
    PDefComponentOperations tipOps = ((PDefComponentObjectBase)tipObj).getComponentOperations();
    if (ops != null && tipOps != null) {
      ops.updateMdsKeyFromTip(tipOps);
    }
  }

  // -----------------------------MERGE SUPPORT -------------------------------
  @Override
  public DifferDetails beginDiffObjects(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails){
    // Prepare the edit copy of the component operations, if any, before calling super.
    getComponentOperationsEdit(false /*create*/ );
    return super.beginDiffObjects(docDef, orgDef, difDetails);
   }

  /**
   * Compares only declared variables under the "Variable" key. A side without a manager or without
   * declared variables is passed as a null list.
   */
  DifferDetails diffChildrenVariables(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails){
    List editVars = null;
    List orgVars = null;
    VariableValueManager editMgr = getVariableManager();

    VariableValueManager orgMgr = (orgDef == null)?null:((PDefComponentObjectBase)orgDef).getVariableManager();

    // Diff the declared variables
    if (orgMgr != null) {
      Variable[] varArr = orgMgr.getDeclaredVariables();
      orgVars = (varArr == null) ? null : (Arrays.asList(varArr));
    }
    if (editMgr != null) {
      Variable[] varArr = editMgr.getDeclaredVariables();
      editVars = (varArr == null) ? null : (Arrays.asList(varArr));
    }

    // Diff the variables as children
    difDetails =
        DifferChildren.diffChildrenList(docDef, this, "Variable", editVars, orgVars,
                                        difDetails);
    return difDetails;
  }

  /**
   * Personalized variables are compared under the "PDefVariable" key, each side read through its
   * edit copy when one exists.
   */
  DifferDetails diffChildrenPDefVariables(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails){
    PDefComponentObjectBase orgObj = (PDefComponentObjectBase) orgDef;
    ArrayList editPVars = getPersonalizedVariables();
    ArrayList orgPVars = (orgObj == null)? null : orgObj.getPersonalizedVariables();
    difDetails = DifferChildren.diffChildrenList(docDef, this, "PDefVariable", editPVars,  orgPVars, difDetails);
    return difDetails;
  }

  /**
   * Runs only when this object has operations. They are compared as a single child under
   * "PDefOperationDefinitions" against the original's operations or null.
   */
  protected DifferDetails diffChildrenPDefComponentOperations(DiffMergeable docDef,
                                                              DiffMergeable orgDef,
                                                              DifferDetails difDetails) {

          PDefComponentOperations ops = getComponentOperations();
          if ( ops != null ) {
              PDefComponentOperations orgOps = (orgDef != null)
                                               ? ((PDefComponentObjectBase)orgDef).getComponentOperations(): null;

              difDetails = DifferChildren.diffChild(docDef, this, "PDefOperationDefinitions",
                                                    ops, (orgOps != null)  ? orgOps :null, difDetails);

          }
     return difDetails;
  }

  @Override
  public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails){
    // Order: superclass children, then declared variables, then personalized variables. Operations
    // are not compared in this method.
    difDetails = super.diffChildren(docDef, orgDef, difDetails);

    difDetails = diffChildrenVariables(docDef, orgDef, difDetails);

    difDetails = diffChildrenPDefVariables(docDef, orgDef, difDetails);
    return difDetails;
  }

  /**
   * The merge callbacks only move the mComponentOperationsEdit reference. Inserted or updated
   * operations are marked new, and a removal clears the edit copy.
   */
  protected void applyDiffChildrenPDefComponentOperations(DifferDetails dif,
                                                          DiffResolver resolver) {
    DifferChangeMap detailMap = dif.getDetailMap();
    getVariableManager();

    if ( detailMap != null ) {
      DifferChildren difPCompOpers = (DifferChildren)detailMap.getValue("PDefOperationDefinitions");
      if (difPCompOpers != null) {
        DiffChildrenMerge dm = new DiffChildrenMerge() {
            @Override
            public void insertChild(Object id, Object value) {
              PDefComponentOperations ops = (PDefComponentOperations)value;
              ops.setNew(true);
              mComponentOperationsEdit = ops;
            }
            @Override
            public void updateChild(Object id, Object value, Object oldValue) {
              PDefComponentOperations ops = (PDefComponentOperations)value;
              ops.setNew(true);
              mComponentOperationsEdit = ops;
            }
            @Override
            public void removeChild(Object id) {
              mComponentOperationsEdit = null;
            }
            @Override
            public void applyDiffChanges(Object id, DifferDetails difDetails,
                                         DiffResolver res) {
              // Adjust the difDetails' def to point to the new edit object if created
              if (difDetails.getDef() instanceof PDefComponentOperations &&
                  mComponentOperationsEdit != null)
                difDetails.setDef(mComponentOperationsEdit);
              difDetails.applyDiffChanges(res);
            }
          };
          // Nested changes then apply to the current edit copy through the applyDiffChanges
          // override above.
          difPCompOpers.applyDiffChanges(dm, resolver);
      }
    }
  }
  @Override
  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver){
    // A manager is ensured only when there are variable changes, because inserts need one.
    // Otherwise the existing manager, possibly null, is captured by the callbacks.
    super.applyDiffChildren(dif, resolver);

    // Apply changes to variables
    DifferChangeMap detailMap = dif.getDetailMap();
    VariableValueManager editMgr = (detailMap != null && detailMap.getValue("Variable") != null)
                                   ? ensureVariableManager() : getVariableManager();

    if ( detailMap != null ){
        DifferChildren difVars = (DifferChildren)detailMap.getValue("Variable");
        if( difVars != null ) {
          DiffChildrenMerge dm = new DiffChildrenMerge() {
            @Override
              public void insertChild(Object id, Object value) {
                VariableImpl var = (VariableImpl) value;
                var.setNew(true);
                editMgr.addVariable(var);
              }
              @Override
              public void updateChild(Object id, Object value, Object oldValue) {
                // An update replaces the variable: the old one is removed by id and the new one is
                // added, marked as new.
                editMgr.removeVariable((String)id);
                VariableImpl var = (VariableImpl)value;
                var.setNew(true);
                editMgr.addVariable(var);
              }
              @Override
              public void removeChild(Object id)  {
                editMgr.removeVariable((String) id);
              }
              @Override
              public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res){
                // Nested changes are pointed at the variable now held in this manager, so they
                // modify the merged object rather than the diff's copy.
                VariableImpl var = (VariableImpl)editMgr.lookupVariable((String)id);
                if (var != null) {
                  difDetails.setDef(var);
                }
                difDetails.applyDiffChanges(res);
              }
            };
            difVars.applyDiffChanges(dm,resolver);
        }
        DifferChildren difPVars = (DifferChildren)detailMap.getValue("PDefVariable");
        if( difPVars != null ) {
          DiffChildrenMerge dm = new DiffChildrenMerge() {
            @Override
            public void insertChild(Object id, Object value) {
              PDefVariable pVar = (PDefVariable) value;
              pVar.setNew(true);
              // Insert bypasses the editability check and adds straight into both collections.
              PDefComponentObjectBase.this.addPersVar(pVar);
            }
            @Override
             public void updateChild(Object id, Object value, Object oldValue) {
              // Update goes through removePersonalizedVariable, which requires an editable object
              // and throws if the id has no personalized variable, and then re-adds the value as
              // new.
              PDefComponentObjectBase.this.removePersonalizedVariable((String)id);
              PDefVariable pVar = (PDefVariable)value;
              pVar.setNew(true);
              PDefComponentObjectBase.this.addPersVar(pVar);
             }
              @Override
              public void removeChild(Object id)  {
                PDefComponentObjectBase.this.removePersonalizedVariable((String)id);
              }
              @Override
              public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res){
                PDefVariable pVar =
                  PDefComponentObjectBase.this.lookupPersonalizedVariable((String) id);
                if (pVar != null) {
                  difDetails.setDef(pVar);
                }
                difDetails.applyDiffChanges(res);
              }
            };
            difPVars.applyDiffChanges(dm,resolver);
        }
    }
  }

  @Override
  public void setEditable(boolean editable) {
    // Before an object without an original first becomes editable, the operations are looked up so
    // mHasComponentOperations is settled before the edit copy is made.
    if ( editable && !isEditable() && (getOrigObject() == null) ) {
      // Load the component operations so that mHasComponentOperations is
      // updated before the edit copy is created.
      getComponentOperations();      

    }
    super.setEditable(editable);
  }
  
  /**
   * 
   * Returns the active operation definitions.
   * @return the active operation definitions.
   */
  @Override
  public OperationDefinitionsImpl getOperationDefinitions(){
    // Operations from the component operations win. Otherwise the ClientInterface definitions are
    // returned, which may be null.
    PDefComponentOperations compOps = getComponentOperations();
    if(compOps != null)
      return compOps.getOperations();
    return mJavaOperationDefs;
  }
  
  /**
   * 
   * Returns the active row operation definitions.
   * @return the active row operation definitions.
   */
  @Override
  public OperationDefinitionsImpl getRowOperationDefinitions() {
    // Row operations exist only in component operations, so the result is null without them.
    PDefComponentOperations compOps = getComponentOperations();
    if (compOps != null)
      return compOps.getRowOperations();
    return null;
  }

  /**
   * 
   * Ensure the component definition has a code source of the given expession definition.
   * @param exprDef  the expression definition which depends on the code source.
   * @return the code source for this expression.
   */
  @Override
  public CodeSourceImpl ensureCodeSource(ExprDef exprDef) {
    PDefComponentObjectBase pEdit =
      (PDefComponentObjectBase)getEditObject();
    if (pEdit != null)
      return pEdit.ensureCodeSource(exprDef);

    // When exprDef is null or has no code source name, the fixed name "PersonalizationCodeSource"
    // is used.
    String name = (exprDef != null)?exprDef.getCodeSourceName():null;
    if (name==null)
      name = "PersonalizationCodeSource";

    PDefComponentOperations ops = getComponentOperations();

    CodeSourceImpl codeSource =
      (ops != null) ? ops.getCodeSource(name) : null;
    // A new code source starts not dirty. It is added to the current operations, or to a newly
    // built operations object owned by this one when none exist.
    if (codeSource == null) {
      // No code source currently exists
      codeSource = new CodeSourceImpl(name, ExprCodeSource.Type.Personalization); 
      codeSource.setDirty(false);
      if (ops == null) {
        ops = new PDefComponentOperations();
        ops.setFullName(getFullName() + "Operations");
        ops.setOwner(this);
      }
      ops.addCodeSource(codeSource);
    } 
    return codeSource;
  }
 
  /**
   * 
   * Ensure a code source is in edit state.
   * @param codeSource the source to be made edit state.
   * @return the editable code source.
   */
  @Override
  public  ExprCodeSource editCodeSource(ExprCodeSource codeSource) {
    checkEditable();
    PDefComponentObjectBase pEdit =
      (PDefComponentObjectBase)getEditObject();
    if (pEdit != null)
      return pEdit.editCodeSource(codeSource);
    CodeSourceImpl edit = null;
    // A non-editable source is copied into an editable one that keeps the major-version flag and
    // becomes dirty on a minor-version change. The copy then replaces the source in the edit
    // operations, which are created if missing.
    if (!((CodeSourceImpl)codeSource).isEditable()) {
      CodeSourceImpl orgCodeSource = (CodeSourceImpl)codeSource;
      edit = new CodeSourceImpl(orgCodeSource);
      edit.setEditable(true);
      if (orgCodeSource.isMajorVersionChanged())
        edit.setMajorVersionChanged(true);
      if (orgCodeSource.isMinorVersionChanged())
        edit.setDirty(true);
      
      getComponentOperationsEdit(true).updateCodeSource(edit);
    } else {
      edit = (CodeSourceImpl)codeSource;
    }
    // This object is marked dirty whether a copy was made or the source was already editable.
    setDirty(true);
    return edit;
  }

  /**
   * 
   * Returns the expression definition for the given type and path.
   * Always returns null here.
   * @param type the owner type of the expression.
   * @param path the path string.
   * @return the expression definition
   */
  @Override
  public ExprDef lookupExprDef(OwnerType type, String path) {
    return null;
  }
}
