package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.VariableManagerOwner;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.mom.xml.ListForDefPersistable;

/**
 * The BoundParameters is generic container for all bound-values that are attached to a Business Component definition. The list is 
 * backed by a generic list implementation - ListForDefPersistable.
 * 
 */
public class BoundParameters extends PersistableDefObject {

    /**
     * Created lazily on first add, so it is null until the map holds a parameter. size() reports 0
     * in that case, while getBoundParameterList and getBoundParameters return null.
     */
    private ListForDefPersistable<BoundParameter> mParameterList = null;
    /**
     * Used three ways: as the VariableManagerOwner for new parameters, as the DefPersistable that
     * receives dirty marks, and as the NamedObjectImpl passed to resolve. A non-NamedObjectImpl
     * owner causes a ClassCastException when resolving.
     */
    private Object mOwner = null;
    /**
     * Null until resolve() is called. After that, every newly added parameter is resolved
     * immediately.
     */
    private Object mComponentOperationsManager;

    /**
     * Creates a parameter map.
     * @param defMgr The definition manager.
     * @param defScope The definition scope.
     */
    protected BoundParameters(DefinitionManager defMgr, int defScope) {
        super(defMgr, defScope);
    }

    public BoundParameters(int defScope) {
        super(MetaObjectManager.getSingleton(), defScope);
    }

    void setOwner(Object owner) {
        mOwner = owner;
    }

    Object getOwner() {
        return mOwner;
    }

    /**
     * Copy the values from another parameter map.
     * @param source The source parameter map.
     */
    void copyFrom(BoundParameters source) {
        // Each parameter is cloned before it is added, so the two maps do not share instances.
        // Added clones are resolved only if this map is already resolved.
        ArrayList list = source.getBoundParameterList();
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            BoundParameter op = (BoundParameter) list.get(i);
            op = (BoundParameter) op.clone();
            addBoundParameter(op);
        }
    }

    /**
     * Lets the caller know whether or not this MetaObject has changed 
     * since this.clearDirty() was last called.
     * @return Returns true if this object has been modified.
     */
    public boolean isDirty() {
        // Dirtiness of the list is copied into this object's flag, which also marks the owner
        // dirty.
        if (super.isDirty() == true) {
            return true;
        }

        if (mParameterList != null && mParameterList.isDirty() == true) {
            setDirty(true);
            return true;
        }

        return false;
    }

    /**
     * Sets the "dirty" flag for this object.  This should only be called by
     * an internal routine somewhere after state has been written back. 
     * Typically, this should only be called by 
     *   setDirty(false)   -   ("clear the dirty flag")
     *   setDirty(true)    -   ("set the dirty flag")
     * @param dirty True if this object has been modified.
     */
    public void setDirty(boolean dirty) {
        super.setDirty(dirty);
        // Only setting the flag propagates to the owner. Clearing it never clears the owner.
        if (dirty == true && mOwner instanceof DefPersistable) {
            ((DefPersistable) mOwner).setDirty(true);
        }
    }

    /**
     * Returns the name associated with this definition object.  Some objects 
     * don't actually have names, but they might for purposes of uniquely 
     * identifying them.
     */
    public String getName() {
        return getDefXMLElementTag();
    }

    /**
     * Returns the full name of this object's definition.  This may be the 
     * same as getName() for names children, but would be the full path name,
     * e.g., "pkgname.classname.methodname", for objects nested within 
     * a named context, e.g., methods in a class.
     */
    public String getFullName() {
        return null;
    }

    /**
     * Returns the number of parameter in the map.
     * @return The number of available parameter in the map.
     */
    public int size() {
        // Returns 0 both when no list has been created and when it is empty.
        return mParameterList == null ? 0 : mParameterList.size();
    }

    /**
     * Retrieves the ArrayList object that is used to manage the collection of parameters.
     *
     * @return The ArrayList that contains the collection parameters for the Business Component.
     */
    public ArrayList getBoundParameterList() {
        return mParameterList;
    }

    /**
     * Returns the Collection of BoundParameter objects as a read only list.
     * @return The Collection of bound parameters.
     */
    public List<BoundParameter> getBoundParameters() {
        if (mParameterList == null) {
            return null;
        }
        // The view is read-only but live, so later adds and removes show through it.
        return Collections.unmodifiableList(mParameterList);
    }

    /**
     * Creates a blank parameter that has been initialized with resolved information.
     * @return The parameter that has been created.
     */
    BoundParameter createBlankParamInstance() {
        // Every parameter made here gets the owner as its VariableManagerOwner when the owner is
        // one. This is what lets JavaType and SQLType come from the owner's variables.
        BoundParameter bp = createBoundParameter();
        if (mOwner instanceof VariableManagerOwner) {
            bp.setVariableManagerOwner((VariableManagerOwner) mOwner);
        }
        return bp;
    }

    /**
     * Creates the bind parameter. Sub-classes may override this method.
     * @return The parameter that has been created.
     */
    protected BoundParameter createBoundParameter() {
        return new BoundParameter();
    }

    /**
     * Returns the first match by name. A parameter with a null name throws NullPointerException
     * here.
     */
    protected BoundParameter getBoundParameter(String name) {

        if (mParameterList != null && mParameterList.size() > 0) {
            for (BoundParameter bp: mParameterList) {
                if (bp.getName().equals(name)) {
                    return bp;
                }
            }
        }

        return null;
    }

    /**
     * Adds an ParameterDef to the map.
     * @param elem The XML based representation for the parameter.
     */
    @Concealed public BoundParameter addBoundParameter(DefElement elem) {
        BoundParameter bp = createBlankParamInstance();
        bp.loadXMLContents(elem);
        addBoundParameter(bp);
        return bp;
    }

    /**
     * Adds a parameter definition to the map.
     * @param name The name of parameter.
     * @param expr The bound expression for the parameter.
     */
    @Concealed public void addBoundParameter(String name, String expr) {
        addBoundParameterWithExpression(name, expr);
    }

    /**
     * Adds a parameter definition to the map.
     * @param name The name of parameter.
     * @param expr The bound expression for the parameter.
     * @return The BoundParameter that was created.
     */
    @Concealed public BoundParameter addBoundParameterWithExpression(String name, String expr) {
        BoundParameter bp = createBlankParamInstance();
        bp.setName(name);
        // A null expr still goes through ExpressionDef.createBoundParameterExpression.
        bp.setTransientExpression(expr);
        addBoundParameter(bp);
        return bp;
    }

    /**
     * Adds a parameter definition to the map.
     * @param param The parameter.
     */
    @Concealed public void addBoundParameter(VariableImpl param) {
        BoundParameter bp = createBlankParamInstance();
        bp.setName(param.getName());
        bp.setTransientExpression(param.getTransientExpression());
        // Only the name, the expression text and the property map are taken from param.
        bp.setPropertyMap(param.getPropertyMap());
        addBoundParameter(bp);
    }

    /**
     * Adds a parameter definition to the map.
     * @param name The name of parameter.
     * @param exprDef The ExpressionDef representation for the parameter.
     */
    @Concealed public void addBoundParameter(String name, ExpressionDef exprDef) {
        BoundParameter bp = createBlankParamInstance();
        bp.setName(name);
        bp.setTransientExpressionDef(exprDef);
        addBoundParameter(bp);
    }

    /**
     * Adds a parameter to the map.
     * @param param
     */
    public void addBoundParameter(BoundParameter param) {

        // No duplicate check: a second parameter with the same name is appended. Name lookups and
        // removal then act on the first one only.
        if (mParameterList == null) {
            mParameterList = new ListForDefPersistable<BoundParameter>(this, 4);
        }
        mParameterList.add(param);
        if (mComponentOperationsManager != null) {
            param.resolve((oracle.jbo.common.NamedObjectImpl) mOwner, mComponentOperationsManager);
        }
        // Every add marks the map, and through it the owner, dirty. Loading code clears this
        // afterwards.
        setDirty(true);
    }

    /**
     * Keeps the first given ComponentOperationsManager and resolves all parameters
     * in the map against it.
     */
    void resolve(Object componentOperationsManager) {
       // Only the first non-null manager is kept. Parameters already resolved ignore later calls,
       // because their own resolve() is idempotent.
       if (mComponentOperationsManager == null) {
           mComponentOperationsManager = componentOperationsManager;
       }
       if (mParameterList != null) {
           for (BoundParameter param : mParameterList) {
               param.resolve((oracle.jbo.common.NamedObjectImpl) mOwner, mComponentOperationsManager);
           }
       }
    }
    
    /**
     * Removes an ParameterDef to the map.
     * @param name The name of parameter to remove.
     * @return boolean True if it was successful.
     */
    public boolean removeBoundParameter(String name) {
        // Only the first parameter with the name is removed. The map is marked dirty only when
        // something was removed.
        if (mParameterList != null) {
            for (int j = 0; j < mParameterList.size(); j++) {
                if (mParameterList.get(j).getName().equals(name)) {
                    boolean retVal = mParameterList.remove(j) != null;
                    setDirty(true);
                    return retVal;
                }
            }
        }
        return false;
    }

    /**
     * Load the attributes and child objects of this MetaObject object from the
     * given file.
     * This method is performed on a freshly created MetaObject whose type is
     * determined by the names of the tags in the file.  This method and
     * loadChildren has different meanings for XML element objects (which generally 
     * have both attributes and children) vs. XML value objects which have no
     * attributes and only a value xx.
     * @param xmlElement The DocElement object to load the MetaObject contents from.
     * @param fullName The full name of MetaObject object.
     */
    public void loadXMLContents(DefElement xmlElement, String fullName) {
        super.loadXMLContents(xmlElement, fullName);
        setFullName(fullName);

        /* Load the variable children objects here */
        ArrayList dynChildren = xmlElement.getSimilarChildrenList(getVarMapXMLElementTag());
        if (dynChildren != null) {
            for (int j = 0; j < dynChildren.size(); j++) {
                DefElement varItemElem = (DefElement) dynChildren.get(j);
                // addBoundParameter marks the map dirty, so the flags are cleared here and at the
                // end of loading.
                BoundParameter bp = addBoundParameter(varItemElem);
                // freshly loaded parameters are not dirty
                bp.setDirty(false);
            }
        }

        // Cleared after all children are added, since each add set it again.
        setDirty(false);
        setNew(false);
    }

    /**
     * Write any children objects for this MetaObject object, if there are any.
     * @param writer The DocWriter object used to write the MetaObject to the XML file.
     */
    public void writeChildren(DefWriter writer) {
        super.writeChildren(writer);
        if (mParameterList != null) {
            for (int j = 0; j < mParameterList.size(); j++) {
                writer.writeObject(mParameterList.get(j));
            }
        }
    }

    /**
     * @return The complex object tag that is used to persist the MetaObject definition.
     */
    protected String getVarMapXMLElementTag() {
        return "PIMap";
    }

    /**
     * @return The complex object tag that is used to persist the MetaObject definition.
     */
    public String getDefXMLElementTag() {
        return "ParameterMap";
    }

    /**
     * @return The namespace that is used to persist the MetaObject definition.
     */
    public String getDefXMLNameSpace() {
        return "http://xmlns.oracle.com/bc4j";
    }

    /**
     * Diff the child objects for this object
     * @param docDef The current xml document object
     * @param orgDef The corresponding original object
     * @param difDetails The difference details to add differences to
     * @return The difference details
     */
    public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        difDetails = super.diffChildren(docDef, orgDef, difDetails);
        // The list diff runs when either side has a list, and a side that has none is passed as
        // null.
        BoundParameters orgBParams = (BoundParameters) orgDef;

        // Create the DifferLists for children
        if (mParameterList != null || (orgBParams != null && orgBParams.mParameterList != null)) {
            difDetails = DifferChildren.diffChildrenList(docDef, this, getDefXMLElementTag(), getBoundParameterList(), orgBParams == null ? null : orgBParams.getBoundParameterList(),
                                                         difDetails);
        }

        return difDetails;
    }
}
