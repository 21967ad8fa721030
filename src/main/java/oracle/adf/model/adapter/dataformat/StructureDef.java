package oracle.adf.model.adapter.dataformat;

import java.util.Hashtable;
import java.util.Map;

import oracle.binding.meta.ArrayListDefinitionContainer;
import oracle.binding.meta.DataControlDefinition;
import oracle.binding.meta.Definition;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.NamedDefinition;
import oracle.binding.meta.StructureDefinition;

/**
 * A mutable structure definition: a named structure holding attributes, accessors, methods,
 * constructor methods and criteria. Subclasses that fill the lists lazily call the
 * {@code initXxx()} / {@code isXxxListEmpty()} pair before adding to a list.
 */
public class StructureDef implements StructureDefinition {
    /** The parent of the structure is an accessor. */
    public static final int PARENT_TYPE_ACCESSOR = 1;
    /** The parent of the structure is a method return. */
    public static final int PARENT_TYPE_METHOD_RETURN = 2;

    private String mFullName;
    private String mName;
    private Definition mParent;
    private int mParentType;
    private ArrayListDefinitionContainer mAttributes;
    private ArrayListDefinitionContainer mAccessors;
    private ArrayListDefinitionContainer mMethods;
    private ArrayListDefinitionContainer mConstructors;
    private ArrayListDefinitionContainer mCriteria;
    private Hashtable mProperties;

    /**
     * Creates a structure with the given full (dotted) name.
     * @param fullName the full name; its last segment is the structure name.
     */
    public StructureDef(String fullName) {
        this(fullName, null);
    }

    /**
     * Creates a structure with the given full name under a parent definition.
     */
    public StructureDef(String fullName, Definition parent) {
        mFullName = fullName;
        // The short name is the text after the last dot, e.g. "model.Dept" gives "Dept". A name
        // without a dot is used whole.
        mName = shortName(fullName);
        mParent = parent;
    }

    static String shortName(String fullName) {
        if (fullName == null) {
            return null;
        }
        int idx = fullName.lastIndexOf('.');
        return idx < 0 ? fullName : fullName.substring(idx + 1);
    }

    public String getName() {
        return mName;
    }

    public String getFullName() {
        return mFullName;
    }

    public int getDefinitionType() {
        return TYPE_STRUCTURE;
    }

    public Definition getDefinitionParent() {
        return mParent;
    }

    /**
     * Sets the definition this structure belongs to (a structure, accessor or method return).
     */
    public void setParent(Definition parent) {
        mParent = parent;
    }

    /**
     * Sets the kind of parent ({@link #PARENT_TYPE_ACCESSOR}, {@link #PARENT_TYPE_METHOD_RETURN}).
     */
    public void setParentType(int parentType) {
        mParentType = parentType;
    }

    /**
     * @return the kind of parent set with {@link #setParentType(int)}.
     */
    public int getParentType() {
        // This stays 0 until set, which matches neither parent type constant.
        return mParentType;
    }

    /**
     * Returns the data control definition found by walking up the parents, or null.
     */
    public DataControlDefinition getDataControlDefinition() {
        // The walk starts from the parent, not this structure. Other definitions, such as
        // accessors and method returns, are stepped over. The first structure ancestor takes over
        // the walk, so the chain is followed to its top.
        Definition def = mParent;
        while (def != null) {
            if (def instanceof DataControlDefinition) {
                return (DataControlDefinition)def;
            }
            if (def instanceof StructureDef) {
                return ((StructureDef)def).getDataControlDefinition();
            }
            def = def.getDefinitionParent();
        }
        return null;
    }

    public Object getProperty(String propertyName) {
        return mProperties == null ? null : mProperties.get(propertyName);
    }

    public Map getProperties() {
        if (mProperties == null) {
            mProperties = new Hashtable();
        }
        return mProperties;
    }

    /**
     * Adds a property; a null value removes it.
     */
    public void addProperty(String name, Object value) {
        // Removing a property that was never set does not create the table.
        if (value == null) {
            if (mProperties != null) {
                mProperties.remove(name);
            }
            return;
        }
        ((Hashtable)getProperties()).put(name, value);
    }

    /**
     * Same as {@link #addProperty(String, Object)}.
     */
    public void setProperty(String name, Object value) {
        addProperty(name, value);
    }

    // ---- attributes

    protected void initAttributes() {
        if (mAttributes == null) {
            mAttributes = new ArrayListDefinitionContainer();
        }
    }

    protected boolean isAttributeListEmpty() {
        return mAttributes == null || mAttributes.isEmpty();
    }

    /**
     * Adds an attribute to this structure.
     */
    public void addAttribute(AttributeDef attr) {
        initAttributes();
        mAttributes.add(attr);
    }

    public DefinitionContainer getAttributeDefinitions() {
        // Getters create an empty container so callers never see null. The isXxxListEmpty checks
        // test for content without that creation.
        initAttributes();
        return mAttributes;
    }

    // ---- accessors

    protected void initAccessors() {
        if (mAccessors == null) {
            mAccessors = new ArrayListDefinitionContainer();
        }
    }

    protected boolean isAccessorListEmpty() {
        return mAccessors == null || mAccessors.isEmpty();
    }

    /**
     * Adds an accessor to this structure.
     */
    public void addAccessor(AccessorDef accessor) {
        initAccessors();
        mAccessors.add(accessor);
    }

    public DefinitionContainer getAccessorDefinitions() {
        initAccessors();
        return mAccessors;
    }

    // ---- methods

    protected void initMethods() {
        if (mMethods == null) {
            mMethods = new ArrayListDefinitionContainer();
        }
    }

    protected boolean isMethodListEmpty() {
        return mMethods == null || mMethods.isEmpty();
    }

    /**
     * Adds a method or built-in operation to this structure.
     */
    public void addMethod(Definition method) {
        initMethods();
        mMethods.add(method);
    }

    /**
     * Returns the operation of the given name already added, without filling the list.
     */
    protected Definition findInOperationDefinitions(String name) {
        // This looks up without initMethods, so a structure with no methods still has no list
        // afterwards.
        return mMethods == null ? null : mMethods.find(name);
    }

    public DefinitionContainer getOperationDefinitions() {
        initMethods();
        return mMethods;
    }

    /**
     * Adds a constructor method.
     */
    public void addConstructorMethod(MethodDef method) {
        if (mConstructors == null) {
            mConstructors = new ArrayListDefinitionContainer();
        }
        mConstructors.add(method);
    }

    public DefinitionContainer getConstructorOperationDefinitions() {
        // Constructors have no init or isEmpty pair; the getter alone creates the list.
        if (mConstructors == null) {
            mConstructors = new ArrayListDefinitionContainer();
        }
        return mConstructors;
    }

    // ---- criteria

    protected void initCriteria() {
        if (mCriteria == null) {
            mCriteria = new ArrayListDefinitionContainer();
        }
    }

    protected boolean isCriteriaListEmpty() {
        return mCriteria == null || mCriteria.isEmpty();
    }

    /**
     * Adds a criteria definition.
     */
    public void addCriteria(Definition criteria) {
        initCriteria();
        mCriteria.add(criteria);
    }

    public DefinitionContainer getCriteriaDefinitions() {
        initCriteria();
        return mCriteria;
    }

    /**
     * Builds the full name of a child of the given parent.
     */
    static String childFullName(Definition parent, String name) {
        // Example: parent full name "model.Dept" and name "find" give "model.Dept.find". A parent
        // that is not a NamedDefinition, or whose full name is null or empty, leaves the plain
        // name.
        if (parent instanceof NamedDefinition) {
            String pn = ((NamedDefinition)parent).getFullName();
            if (pn != null && pn.length() > 0) {
                return pn + "." + name;
            }
        }
        return name;
    }

    @Override
    public String toString() {
        return mFullName;
    }
}
