package oracle.adf.model.adapter.dataformat;

import java.util.Hashtable;
import java.util.Map;

import oracle.binding.meta.ArrayListDefinitionContainer;
import oracle.binding.meta.Definition;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.OperationDefinition;
import oracle.binding.meta.OperationReturnDefinition;

/**
 * A mutable method definition of a {@link StructureDef}: parameters and a return.
 */
public class MethodDef implements OperationDefinition {
    /** The operation id of every custom method. */
    public static final int METHOD_OPERATION_ID = -1;

    /**
     * The parent is any definition, and it supplies the prefix of the full name.
     */
    private String mName;
    private Definition mParent;
    private boolean mStatic;
    private ArrayListDefinitionContainer mParams;
    private MethodReturnDef mReturn;
    private String mBindPath;
    private Hashtable mProperties;

    /**
     * Creates a method returning nothing.
     */
    public MethodDef(String name, StructureDef parent) {
        mName = name;
        mParent = parent;
    }

    /**
     * Creates a method returning a plain Java type (null: void).
     */
    public MethodDef(String name, StructureDef parent, String returnType) {
        this(name, parent);
        setReturnType(returnType);
    }

    /**
     * Creates a method; a static one (a constructor) needs no instance to run.
     */
    public MethodDef(String name, StructureDef parent, boolean isStatic) {
        this(name, parent);
        mStatic = isStatic;
    }

    public String getName() {
        return mName;
    }

    public String getFullName() {
        // The full name is the parent's full name, a dot and the method name. When the parent has
        // no full name, it is just the name.
        return StructureDef.childFullName(mParent, mName);
    }

    public int getDefinitionType() {
        return TYPE_OPERATION;
    }

    public Definition getDefinitionParent() {
        return mParent;
    }

    public int getOperationId() {
        // Every custom method reports this same id, so only the name tells methods apart.
        return METHOD_OPERATION_ID;
    }

    public boolean isStatic() {
        return mStatic;
    }

    public Object getProperty(String propertyName) {
        // Reading a property never creates the table; only getProperties and setProperty do.
        return mProperties == null ? null : mProperties.get(propertyName);
    }

    public Map getProperties() {
        if (mProperties == null) {
            mProperties = new Hashtable();
        }
        return mProperties;
    }

    /**
     * Sets a property; a null value removes it.
     */
    public void setProperty(String name, Object value) {
        if (value == null) {
            getProperties().remove(name);
        } else {
            getProperties().put(name, value);
        }
    }

    /**
     * @return the path the method's result is bound to.
     */
    public String getBindPath() {
        return mBindPath;
    }

    public void setBindPath(String bindPath) {
        mBindPath = bindPath;
    }

    protected boolean isParamListEmpty() {
        return mParams == null || mParams.isEmpty();
    }

    /**
     * Adds a parameter.
     */
    public void addParameter(ParamDef param) {
        if (mParams == null) {
            mParams = new ArrayListDefinitionContainer();
        }
        mParams.add(param);
    }

    /**
     * Adds a parameter of a plain Java type.
     */
    public void addParameter(String name, String javaType) {
        // Parameters added by name are always single values of a plain type, never collections or
        // structures.
        addParameter(new ParamDef(name, javaType, this, false));
    }

    public DefinitionContainer getOperationParameters() {
        // Callers always get a container, empty when no parameter was added. isParamListEmpty
        // checks without creating one.
        if (mParams == null) {
            mParams = new ArrayListDefinitionContainer();
        }
        return mParams;
    }

    public OperationReturnDefinition getOperationReturnType() {
        return mReturn;
    }

    /**
     * Sets the return.
     */
    public void setReturnType(MethodReturnDef returnDef) {
        mReturn = returnDef;
    }

    /**
     * Sets a plain Java type return (null: void).
     */
    public void setReturnType(String javaType) {
        setReturnType(javaType, false);
    }

    /**
     * Sets a plain Java type return, or a collection of it.
     */
    public void setReturnType(String javaType, boolean isCollection) {
        // A null type means no return (void) only for a single value. A null type with
        // isCollection set still makes a return object.
        mReturn = (javaType == null && !isCollection) ? null
            : new MethodReturnDef(mName, javaType, this, isCollection);
    }

    /**
     * Sets a structure return.
     */
    public void setReturnType(StructureDef structure) {
        setReturnType(structure, false);
    }

    /**
     * Sets a structure return, or a collection of it.
     */
    public void setReturnType(StructureDef structure, boolean isCollection) {
        // Unlike the Java type form, a null structure still yields a return object.
        mReturn = new MethodReturnDef(mName, structure, this, isCollection);
    }

    @Override
    public String toString() {
        return mName;
    }
}
