package oracle.jbo.server;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.ComponentOperationsManager;
import oracle.jbo.NoDefException;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.OwnerType;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;

/**
 *  Support class for definitions that publish client interfaces and operations.
 */
abstract class RemotableCompDef extends MetaObject implements ComponentOperationsManager {
    private String mComponentInterfaceName;
    private String mClientProxyClassName;

    private OperationDefinitionsImpl mJavaOperationDefs;
    private OperationDefinitionsImpl mModifiedScriptOperationDefs;

    // this bundles the above Java/Modified def's
    ScopeCachedSoftReference<ComponentOperations> mComponentOperations = null;
    // state used during lazy load process:
    private Boolean mHasComponentOperations = null;

    // row-operations, if present
    private OperationDefinitionsImpl mModifiedScriptRowOperationDefs = null;
    private OperationDefinitionsImpl mJavaRowOperationDefs = null;
    // parallel to mComponentOperations
    private java.lang.ref.SoftReference<ViewAnnotations> mAnnotationDef;
    private Boolean mHasAnnotDef;

    private Map<String, CodeSourceImpl> mTempCodeSources = null;
    private Map<String, CodeSourceImpl> mModifiedCodeSources = null;

    private boolean mIsDefResolved = false;

    private final Object mLock = new Object();

    private static final ADFLogger mLogger = ADFLogger.createADFLogger(RemotableCompDef.class.getName());

    RemotableCompDef(int defScope) {
        super(defScope);
    }

    /**
     * Get base class for component instances.
     * @return base class
     */
    public abstract Class getBaseComponentClass();


    /**
     * Get the class for component instances.
     * @return component class, or the base component class if none was set
     */
    @Override
    public Class getComponentClass() {
        return mComponentClass != null ? mComponentClass : getBaseComponentClass();
    }

    /**
     * Set the class for component instances.
     * It is set by the loadFromXML method.
     * @param refClass may not be null.  if set to point to the base proxy class, later calls to getComponentClass will return this class.
     */
    public void setComponentClass(Class refClass) {
        mComponentClass = refClass;
    }

    /**
     * Assign an explicit interface name for client interface.
     *
     * @param interfaceName
     */
    public void setComponentInterfaceName(String interfaceName) {
        mComponentInterfaceName = interfaceName;
    }

    /**
     * Return the fully qualified name of the Client Interface that will be
     * published by this definition.
     *
     * @return fully qualified client interface name.
     */
    public String getComponentInterfaceName() {
        return mComponentInterfaceName;
    }

    /**
     * The name of the class to generate or assign as the data service's proxy wrapper.
     * @return current class name.
     */
    public String getClientProxyClassName() {
        return mClientProxyClassName;
    }
    
    /**
     * Set the name of the class to generate or assign as the data service's proxy wrapper.
     * @param name the proxy class name, may be null.
     */
    public void setClientProxyClassName(String name) {
        mClientProxyClassName = name;
    }
    
    /**
     * Walks the base-definition chain and returns the first proxy class name that was set, or null
     * if none was.
     */
    protected String getEffectiveClientProxyClassName() {
        if (mClientProxyClassName != null) {
            return mClientProxyClassName;
        } else {
            RemotableCompDef base = (RemotableCompDef)getBaseDefObject();
            if (base != null) {
                return base.getEffectiveClientProxyClassName();            
            } 
        }
        return null;
    }
    /**
     * Walks the base-definition chain and returns the first interface name that was set, or null
     * if none was.
     */
    protected String getEffectiveComponentInterfaceName() {
        if (mComponentInterfaceName != null) {
            return mComponentInterfaceName;
        } else {
            RemotableCompDef base = (RemotableCompDef)getBaseDefObject();
            if (base != null) {
                return base.getEffectiveComponentInterfaceName();            
            } 
        }
        return null;
    }

    /**
     * Load extra information from the XML contents of this definition.
     *
     * @param xmlElement may not be null.
     * @param defObj may not be null.
     */
    protected static void loadFromXML(DefElement xmlElement, RemotableCompDef defObj) {
        String value;
        Class<?> mbclass = xmlElement.readClassName("MsgBundleClass");
        if (mbclass!=null) {
            defObj.setMessageBundleClass(mbclass);
            defObj.setResourceBundleDef(defObj.getMsgBundleDef(xmlElement));
        }
        value = xmlElement.readString("ComponentClass");
        if (value!=null) {
            defObj.setComponentClass(JBOClass.findCustomClass(value, defObj.getBaseComponentClass()));
        }

        // Both names are always assigned, so an element without these entries resets them to null.
        defObj.setComponentInterfaceName(xmlElement.readString("ComponentInterface"));            
        defObj.setClientProxyClassName(xmlElement.readString("ClientProxyName"));            

        // Java Operation Definitions
        defObj.loadOperationDefinitions(xmlElement);
    }

    /**
     *  Called when the top-level structure element is encountered while parsing one of the element types defined
     *  in oracle.jbo.mom.xml.  The element passed to this method
     *  is supposed to have non-recursive content.
     *  This method is to be responsible for setting this information into the definition object but WITHOUT referencing
     *  other definitions.
     *  
     * @param element parser element
     * @param fullDefName full package name
     */
    @Override
    public void loadXMLContentsNoResolve(DefElement element, String fullDefName) {
        loadFromXML(element, this);
    }

    @Concealed
    OperationDefinitionsImpl getJavaOperationDefinitions() {
        synchronized(mLock) {
            // Returns a clone so callers cannot change the loaded java operations that
            // populateJavaOperations installs.
            return mJavaOperationDefs == null ? null : mJavaOperationDefs.clone();
        }
    }

    @Concealed
    protected ComponentOperations getComponentOperations() {
        ComponentOperations ret = fetchComponentOperations();
        // Callers get a clone, while the cached instance stays owned by this definition.
        return ret == null ? null : ret.clone();
    }

    @Concealed
    public OperationDefinitionImpl lookupOperationDefinition(String id) {
        ComponentOperations compOps = fetchComponentOperations();
        if (compOps == null) {
            return null;
        }
        return compOps.lookupOperationDefinition(id);
    }

    @Concealed
    public ExprCodeSource lookupCodeSource(String name) {
        ComponentOperations compOps = fetchComponentOperations();
        if (compOps == null) {
            return null;
        }
        return compOps.getCodeSource(name);
    }


    /**
     * Marks this definition as resolved and registers any code sources collected before resolution.
     */
    @Override
    public void resolveDefObject() {
        // The flag is set first so that addCodeSource, and any ensureCodeSource call it triggers,
        // take the resolved path instead of parking sources in mTempCodeSources again.
        mIsDefResolved = true;

        if (mTempCodeSources != null) {
            // Loads the operations before the parked sources are added, so they merge into the
            // persisted set rather than into a new empty one.
            fetchComponentOperations();

            for (CodeSourceImpl codeSource : mTempCodeSources.values()) {
                addCodeSource(codeSource);
            }

            // Clearing the parked map also stops requiresNewComponentOperations from reporting
            // pending changes for sources that have already been registered.
            mTempCodeSources = null;
        }
    }

    @Concealed
    public OperationDefinitionImpl findOperationDefinition(String id) {
        OperationDefinitionImpl op = lookupOperationDefinition(id);
        if (op == null) {
            throw new NoDefException(81, id, getName());
        }
        return op;
    }

    @Override
    public OperationDefinitionsImpl getOperationDefinitions() {
        ComponentOperations compOps = fetchComponentOperations();
        if (compOps == null) {
            return null;
        }
        return compOps.getOperations();
    }

    @Override
    public OperationDefinitionsImpl getRowOperationDefinitions() {
        ComponentOperations compOps = fetchComponentOperations();
        if (compOps != null) {
            return compOps.getRowOperations();
        }
        return null;
    }


    @Override
    public ExprCodeSource ensureCodeSource(ExprDef exprDef) {
        // A null ExprDef or a null code source name maps to the shared name "DynamicCodeSource".
        String name = exprDef != null ? exprDef.getCodeSourceName() : null;
        if (name == null) {
            // A missing name falls back to this shared dynamic code source.
            name = "DynamicCodeSource";
        }
        
        CodeSourceImpl codeSource = null;
        // Before resolveDefObject runs, code sources are only parked in mTempCodeSources by name,
        // because fetching operations then would look up other definitions. A second request for
        // the same name returns the same parked instance.
        if (!mIsDefResolved) {
            if (mTempCodeSources == null) {
                mTempCodeSources = new HashMap<String, CodeSourceImpl>();
            }
            codeSource = mTempCodeSources.get(name);
            if (codeSource == null) {
                codeSource = new CodeSourceImpl(name, ExprCodeSource.Type.Dynamic);
                mTempCodeSources.put(name, codeSource);
            }
            
            return codeSource;
        }
        ComponentOperations ops = fetchComponentOperations();

        if (ops != null) {
            codeSource = ops.getCodeSource(name);
        }
        // A resolved expression that this definition does not hold is delegated to the base
        // definition. If there is no own code source and no base definition, baseDef is null here.
        if (exprDef != null && exprDef.isResolved()) {
            // a resolved expression not held here is taken from the base definition
            RemotableCompDef baseDef = (RemotableCompDef)getBaseDefObject();
            // If there is no own code source, or an own code source lacks the expression, the base
            // definition is used when one exists; otherwise a dynamic code source is created.
            if (baseDef != null && (codeSource == null || !codeSource.hasExpression(exprDef))) {
                codeSource = (CodeSourceImpl) baseDef.ensureCodeSource(exprDef);
            } else if (codeSource == null) {
                codeSource = new CodeSourceImpl(name, ExprCodeSource.Type.Dynamic);
                addCodeSource(codeSource);
            }
        } else if (codeSource == null) {
            codeSource = new CodeSourceImpl(name, ExprCodeSource.Type.Dynamic);
            addCodeSource(codeSource);
        }
        return codeSource;
    }

    @Override
    public ExprCodeSource editCodeSource(ExprCodeSource codeSource) {
        setDirty(true);
        return codeSource;
    }

    @Override
    public ExprDef lookupExprDef(OwnerType type, String path) {
        return null;
    }

    /**
     *  Adds an operation definition to this definition.
     *
     * @param opDef a valid operation definition to be added and not null
     */
    @Concealed
    public void addOperation(OperationDefinitionImpl opDef) {
        if (mLogger.isSevere()) {
            mLogger.severe("Illegal use of addOperation.  Code should not mutate a def.");
        }
        ComponentOperations compOps = fetchComponentOperations();
        if (compOps == null) {
            compOps = createComponentOperations();
        }

        OperationDefinitionsImpl ops = compOps.getScriptOps();
        if (ops == null) {
            // Create a new Interface instance
            ops = new OperationDefinitionsImpl("ScriptMethods", getFullName() + "Operations");
            ops.setDefScope(getDefScope());
            ops.setParent(compOps);
            compOps.setScriptOps(ops);
        }
        ops.addOperation(opDef);

        // Keeping the script operations as the modified overlay lets them be restored if the
        // soft-referenced operations are collected before saving.
        mModifiedScriptOperationDefs = ops;
        setDirty(true);
    }

    /**
     *  Create and add a scripted operation to this definition.
     *  This will create an <code>OperationDefinitionImpl</code>, set the signature as specified
     *  and then call <code>addOperation()</code>.
     */
    @Concealed
    public OperationDefinitionImpl addScriptOperation(String id, String name, String returnType, LinkedHashMap<String, String> params,
                                           String body) {

        OperationDefinitionImpl opDef = new OperationDefinitionImpl(id, name, returnType, params, body);
        opDef.setDefScope(getDefScope());
        addOperation(opDef);
        return opDef;
    }
    
    @Concealed
    public OperationDefinitionImpl addScriptRowOperation(String id, String name, String returnType, LinkedHashMap<String, String> params,
                                           String body) {

        OperationDefinitionImpl opDef = new OperationDefinitionImpl(id, name, returnType, params, body);
        opDef.setDefScope(getDefScope());
        addRowOperation(opDef);
        return opDef;
    }

    /**
     *  Remove the specified operation from this object.
     *
     * @param opDef the operation definition to remove
     */

    @Concealed
    public void removeOperation(OperationDefinitionImpl opDef) {
        ComponentOperations compOps = fetchComponentOperations();
        // fetchComponentOperations can return null here, and this code does not check for it.
        OperationDefinitionsImpl ops = compOps.getScriptOps();
        if (ops != null) {
            ops.removeOperation(opDef.getId());
        }
        setDirty(true);
    }

    /**
     *  Protected method to populate this component with "java" operations.
     *
     * @param xmlElement contains all the contents of this object.
     */
    protected void loadOperationDefinitions(DefElement xmlElement) {
        synchronized(mLock) {
            mJavaOperationDefs = 
                OperationDefinitionsImpl.loadOperationDefinitionsFromXML("ClientInterface", xmlElement);
            if (mJavaOperationDefs != null) {
                mJavaOperationDefs.setDefScope(getDefScope());
                mJavaOperationDefs.setParent(this);
            }

            // load ClientRowInterface
            mJavaRowOperationDefs = 
                OperationDefinitionsImpl.loadOperationDefinitionsFromXML("ClientRowInterface", 
                                                                         xmlElement);
            if (mJavaRowOperationDefs != null) {
                mJavaRowOperationDefs.setDefScope(getDefScope());
                mJavaRowOperationDefs.setParent(this);
            }
        }
    }

    void populateJavaOperations(ComponentOperations compOps) {
        if (compOps == null) {
            return;
        }
        synchronized(mLock) {
            compOps.setJavaOps(mJavaOperationDefs);
            compOps.setJavaRowOps(mJavaRowOperationDefs);
        }
    }

    void clearModifiedOperations() {
        synchronized(mLock) {
            mModifiedScriptOperationDefs = null;
            mModifiedScriptRowOperationDefs = null;
        }
    }

    /**
     * @param compOps may not be null.
     */
    void populateScriptOperations(ComponentOperations compOps) {
        synchronized(mLock) {
            if (mModifiedScriptOperationDefs != null) {
                compOps.setScriptOps(mModifiedScriptOperationDefs);
            }
            if (mModifiedScriptRowOperationDefs != null) {
                compOps.setScriptRowOps(mModifiedScriptRowOperationDefs);
            }
        }
    }

    private void populateCodeSources(ComponentOperations ops) {
        synchronized(mLock) {
            if (mModifiedCodeSources != null) {
                ops.setCodeSources(mModifiedCodeSources);
            }
        } 
    }

    /**
     * True while edits exist that no persisted operations definition holds yet.
     * fetchComponentOperations then creates an instance even when the lookup found nothing.
     */
    private boolean requiresNewComponentOperations() {
        synchronized(mLock) {
            return mModifiedScriptOperationDefs != null || mModifiedScriptRowOperationDefs != null ||
                mModifiedCodeSources != null || mTempCodeSources != null;
        }
    }

    /**
     * @param compOps the operations whose code sources are added; ignored if null.
     */
    void mergeComponentOperations(ComponentOperations compOps) {
        if (compOps == null) {
            return;
        }
        
        // add code sources (this should also include dynamic code sources)
        List<CodeSourceImpl> codeSources = compOps.getCodeSources();
        if (codeSources != null) {
            for (CodeSourceImpl codeSource : codeSources) {
                addCodeSource(codeSource);
            }
        }
    }
    
    /**
     * Loads a ComponentOperations from from the persisted ComponentOperations def.
     *
     * @return a newly loaded ComponentOperations.  null if there is none to be loaded.
     */
    private ComponentOperations loadComponentOperations() {
        String parentName = getFullName();
        ComponentOperations compOps = null;
        // The default application module never has a persisted operations definition, so the
        // lookup by name is skipped for it.
        if (!parentName.equals("$DefaultAppModule")) {
          String fullName = parentName + "Operations";        
        
           compOps = ComponentOperations.findDefObjectNoCache(fullName);
        }

      
        synchronized(mLock) {
            // Java client-interface operations declared in this definition's own XML need a holder
            // even when no persisted operations definition exists.
            if (mJavaOperationDefs != null || mJavaRowOperationDefs != null) {
                if (compOps == null) {
                    compOps = createComponentOperations();
                }
                populateJavaOperations(compOps);
            }
            if (compOps != null) {
                compOps.setOwner(this);
            }
            return compOps;
        }
    }

    /**
     * @return newly allocated compOps from an unmanaged source that contains no state.
     * Use {@code getComponentOperations} to fetch this instance
     */
    ComponentOperations createComponentOperations() {
       synchronized(mLock) {
            ComponentOperations compOps = new ComponentOperations(getDefScope());           
            compOps.setFullName(getFullName() + "Operations");
            compOps.setOwner(this);
            populateJavaOperations(compOps);
            populateScriptOperations(compOps);
            populateCodeSources(compOps);
                                         
            mComponentOperations =
                new ScopeCachedSoftReference<ComponentOperations>(compOps, this);
            mHasComponentOperations = Boolean.TRUE;        
            return compOps;
       }
    }


    void setMergedCodeSource(String name, CodeSourceImpl csi) {
        ComponentOperations ops = fetchComponentOperations();
        ops.updateCodeSource(csi);
    }

    /**
     * Retrieves the ComponentOperations from a source that is dependent on scope of the definition.
     *
     * @return a newly loaded ComponentOperations, allowed to be null.
     * A non-null return is guaranteed to be the map for the current Definition.
     */
    private ComponentOperations fetchComponentOperations() {
        // Fast path reads the cache flag without taking mLock; a stale or cleared soft reference
        // falls through to the locked path below, which rechecks everything.
        ComponentOperations compOps = null;
        if (mHasComponentOperations != null) {
            if (mHasComponentOperations) {
                compOps = mComponentOperations.get();
                if (compOps != null) {
                    return compOps;
                }
            } else {
                // we explicitly know this returns null.
            }
        }

        /*
         * either compOps == null or mHasComponentOperations == null
         * In the former case, a compOps tested false so should never be reloaded.
         */
        synchronized(mLock) {
            // A null flag means the operations have never been looked up, or writeChildren reset
            // the flag after saving, so the persisted definition is loaded again.
            if (mHasComponentOperations == null) {
                compOps = loadComponentOperations();
               
                if (compOps == null) {
                    mHasComponentOperations = Boolean.FALSE;
                } else {
                    mHasComponentOperations = Boolean.TRUE;
                    populateJavaOperations(compOps);
                    populateScriptOperations(compOps);
                    populateCodeSources(compOps);

                    mComponentOperations =
                        new ScopeCachedSoftReference<ComponentOperations>(compOps, this);
                }
            }
            // A cleared soft reference is rebuilt from the persisted definition, or from scratch
            // if none exists, and the java, script and code-source overlays are reapplied so
            // unsaved edits held in the modified fields survive garbage collection.
            if (mHasComponentOperations) {
                compOps = mComponentOperations.get();
                if (compOps == null) {
                    compOps = loadComponentOperations();
                    if (compOps == null) {
                        compOps = createComponentOperations();
                    }
                    compOps.setOwner(this);
                    populateJavaOperations(compOps);
                    populateScriptOperations(compOps);
                    populateCodeSources(compOps);
                    
                    mComponentOperations =
                        new ScopeCachedSoftReference<ComponentOperations>(compOps, this);
                }

                return compOps;
            } else if (requiresNewComponentOperations()) {
                 compOps = createComponentOperations();
                return compOps;
            } else {
                // we explicitely know this returns null.
                return null;
            }
    
        }
    }

    /**
     * writes this definition object's additional contents, those that make up the "meat" of its def.
     *  
     * @param jos a stream to write the contents with
     * All subclasses should call super.writeContents(jos) FIRST
     */
    @Override
    public void writeContents(DefWriter jos) {
        super.writeContents(jos);

        DefinitionObject baseDef = getBaseDefObject();
        if (baseDef != null) {
            String value = baseDef.getFullName();
            if (value != null) {
                jos.writeString("Extends", value);
            }
        }
        
        Class cls = getMessageBundleClass();
        if (cls!=null) {
            jos.writeString("MsgBundleClass", cls.getName());
        }
        cls = getComponentClass();
        // The component class is written only when it differs from the base class, because
        // getComponentClass falls back to the base class when none was set.
        if (cls!=null && !getBaseComponentClass().equals(cls)) {
            jos.writeString("ComponentClass", cls.getName());            
        }
        String value = getComponentInterfaceName();
        if (value!=null) {
            jos.writeString("ComponentInterface", value);            
        }
        value = getClientProxyClassName();
        if (value!=null) {
            jos.writeString("ClientProxyName", value);            
        }
    }

    @Override
    public void writeChildren(DefWriter jos) {
        super.writeChildren(jos);

        OperationDefinitionsImpl opDefs = getJavaOperationDefinitions();
        if (opDefs != null) {
            opDefs.writeObject(jos);
        }
        opDefs = getJavaRowOperationDefinitions();
        if (opDefs != null) {
            opDefs.writeObject(jos);
        }

        // Saving the operations definition clears the modified overlays and resets the lookup
        // flag, so the next fetch reloads the saved state instead of reusing cached edits.
        ComponentOperations compOps = fetchComponentOperations();
        if (compOps != null) {
            compOps.writeXMLContents();
            compOps.saveXMLContents();
            clearModifiedOperations();
            mHasComponentOperations = null;
        }
    }

    OperationDefinitionsImpl getJavaRowOperationDefinitions() {
        synchronized(mLock) {
            return mJavaRowOperationDefs == null ? null : mJavaRowOperationDefs.clone();
        }
    }

    /**
     *  Looks up an operation definition by its identifier.
     *
     * @param id the identifier of the operation
     * @return The OperationDefinitionImpl object, or null if there are no operations
     */
    @Concealed
    public OperationDefinitionImpl lookupRowOperationDefinition(String id) {
        ComponentOperations compOps = fetchComponentOperations();
        if (compOps == null) {
            return null;
        }
        // Looks up the id in the operations holder shared with lookupOperationDefinition, not in
        // the row operations specifically.
        return compOps.lookupOperationDefinition(id);
    }

    /**
     *  Return a given row operation definition by its name, return type and parameter types.
     *
     * @param name the operation name
     * @param returnType the operation return type
     * @param params the operation parameter types
     * @return OperationDef found
     */
    public OperationDefinitionImpl lookupRowOperationDefinition(String name, String returnType, 
                                                      Class[] params) {
        // fetchComponentOperations takes mLock again, which is allowed because Java monitors are
        // reentrant.
        synchronized(mLock) {
            ComponentOperations operDef = fetchComponentOperations();
            if (operDef == null) {
                return null;
            }
            return operDef.lookupRowOperationDefinition(name, returnType, params);
        }
    }

    @Concealed
    public OperationDefinitionImpl findRowOperationDefinition(String id) {
        OperationDefinitionImpl op = lookupRowOperationDefinition(id);
        if (op == null) {
            throw new NoDefException(81, id, getName());
        }
        return op;
    }

    /**
     *  Adds a row operation definition to this definition.
     *
     * @param opDef a valid operation definition to be added and not null
     */
    @Concealed
    public void addRowOperation(OperationDefinitionImpl opDef) {
        if (mLogger.isSevere()) {
            mLogger.severe("Illegal use of addRowOperation.  Code should not mutate a def.");
        }
        ComponentOperations compOps = fetchComponentOperations();
        if (compOps == null) {
            compOps = createComponentOperations();
        }

        OperationDefinitionsImpl ops = compOps.getScriptRowOps();
        if (ops == null) {
            // Create a new Interface instance
            ops = new OperationDefinitionsImpl("RowScriptMethods", getFullName() + "RowOperations");
            ops.setDefScope(getDefScope());
            ops.setParent(compOps);
            compOps.setScriptRowOps(ops);
        }
        ops.addOperation(opDef);

        // Kept as the row-script overlay for the same reason as in addOperation.
        mModifiedScriptRowOperationDefs = ops;
        setDirty(true);
    }

    /**
     *  Create and add a scripted row operation.
     *  This will create an <code>OperationDefinitionImpl</code>, set the signature as specified
     *  and then call <code>addRowOperation()</code>.
     */
    @Concealed
    public OperationDefinitionImpl addRowScriptOperation(String id, String name, String returnType, LinkedHashMap<String, String> params,
                                              String body) {

        OperationDefinitionImpl opDef = new OperationDefinitionImpl(id, name, returnType, params, body);
        opDef.setDefScope(getDefScope());
        addRowOperation(opDef);
        return opDef;
    }

    /**
     *  Remove the specified operation from this object.
     *
     * @param opDef the operation definition to remove
     */

    @Concealed
    public void removeRowOperation(OperationDefinitionImpl opDef) {
        ComponentOperations compOps = fetchComponentOperations();
        // fetchComponentOperations can return null here, and this code does not check for it.
        OperationDefinitionsImpl ops = compOps.getScriptRowOps();
        if (ops != null) {
            ops.removeOperation(opDef.getId());
        }
        setDirty(true);
    }

    private void addCodeSource(CodeSourceImpl codeSource) {
        ComponentOperations ops = fetchComponentOperations();
        if (ops == null) {
            ops = createComponentOperations();
        }
        // The returned map becomes the overlay that populateCodeSources reapplies whenever the
        // cached operations are reloaded.
        mModifiedCodeSources = ops.addCodeSource(codeSource);
        setDirty(true);
    }


    ViewAnnotations fetchAnnotationDef() {
        synchronized(mLock) {
            ViewAnnotations annotDef = null ;
            // Like fetchComponentOperations, a cleared soft reference resets the flag to null so
            // the annotations are loaded again. A FALSE flag is final and returns null without
            // another lookup.
            if (mHasAnnotDef == Boolean.TRUE){
                annotDef = mAnnotationDef.get();
                if (annotDef != null) {
                    return annotDef;
                } else {
                    mHasAnnotDef = null;
                }
            }
            if (mHasAnnotDef == null) {
                annotDef = loadAnnotationDef ();
                if (annotDef == null) {
                    mHasAnnotDef = Boolean.FALSE;
                } else {
                    mAnnotationDef = new java.lang.ref.SoftReference<ViewAnnotations>(annotDef);
                    mHasAnnotDef = Boolean.TRUE;
                }
            }
            return annotDef;
        }
    }
    
    private ViewAnnotations loadAnnotationDef() {

        String parentName = getFullName();
        String fullName = parentName + "_Annotations";        
    
        ViewAnnotations annotDef = null;
        try {
            annotDef = ViewAnnotations.findDefObject(fullName);
            if (annotDef != null) {
                // drop the loaded annotations from the cache matching their scope
                if (annotDef.getDefScope() == 4) {
                    MetaObjectManager.removeSiteMetaObject(fullName);
                } else if (annotDef.getDefScope() == 1) {
                    MetaObjectManager.getSingleton().removeSessionMetaObject(fullName);
                } else {
                    MetaObjectManager.removeMetaObject(fullName);
                }
            }
        } catch (NoDefException nde) {
                annotDef = null;
        }
        return annotDef;
    }    
    
}
